/*
 * Inflate signature like BindingAdapter's creator, but yielding a plain View.
 */
package com.bp.gpttool.app.ui.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

typealias LayoutCreator = (inflater: LayoutInflater, parent: ViewGroup, attachToRoot: Boolean) -> View
