/*
 * Generic RecyclerView adapter: creator inflates a ViewBinding that is wrapped in a
 * BindingViewHolder, and converter gets that holder, the position and the list item at that
 * position to fill it.
 */
package com.bp.gpttool.app.ui.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import java.util.ArrayList

class BindingAdapter<I, V : ViewBinding>(
    val creator: (LayoutInflater, ViewGroup, Boolean) -> V,
    private val list: List<I> = ArrayList(),
    val converter: (BindingViewHolder<V>, Int, I) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<V>>() {

    /**
     * The id is just the position, so it belongs to the slot rather than to the item in it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): BindingViewHolder<V> {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        val viewBinding: V = creator(inflater, parent, false)
        return BindingViewHolder(viewBinding)
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<V>,
        position: Int
    ) {
        converter(holder, position, list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
