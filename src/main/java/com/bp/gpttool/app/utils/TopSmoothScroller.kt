/*
 * Smooth scroller that stops with the target item's top, or left, edge aligned to the list's
 * start.
 */
package com.bp.gpttool.app.utils

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class TopSmoothScroller(context: Context): LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }
    override fun getHorizontalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
