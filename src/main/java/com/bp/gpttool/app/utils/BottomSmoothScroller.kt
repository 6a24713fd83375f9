/*
 * Smooth scroller that stops with the target item's bottom, or right, edge aligned to the list's
 * end.
 */
package com.bp.gpttool.app.utils

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class BottomSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_END
    }

    override fun getHorizontalSnapPreference(): Int {
        return SNAP_TO_END
    }
}
