/*
 * Holds a ViewBinding as a RecyclerView holder and can hide its root so it takes no space,
 * swapping in zero-size layout params and restoring the saved ones when shown again.
 */
package com.bp.gpttool.app.ui.recyclerview

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class BindingViewHolder<T : ViewBinding>(val binding: T) :
    RecyclerView.ViewHolder(binding.root) {
    private var cacheParams: ViewGroup.LayoutParams? = binding.root.layoutParams

    fun setGone(value: Boolean) {
        // Params are cached only while the shared GONE_PARAMS object is not in place, so repeated
        // setGone(true) calls never overwrite the saved params.
        if (binding.root.layoutParams != GONE_PARAMS) {
            cacheParams = binding.root.layoutParams
        }
        binding.root.layoutParams = if (value) GONE_PARAMS else cacheParams
        binding.root.visibility = if (value) View.GONE else View.VISIBLE
    }

    fun isGone(): Boolean {
        return binding.root.visibility == View.GONE
    }

    companion object {
        private val GONE_PARAMS = ViewGroup.LayoutParams(0, 0)
    }
}
