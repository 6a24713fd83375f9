/*
 * Keeps one Context and the screen size captured when init runs, for toasts and string lookups;
 * init must run first, since context is lateinit and both sizes stay 0 until then.
 */
package com.bp.gpttool.app.utils

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

@SuppressLint("StaticFieldLeak")
object ContextProvider {
    lateinit var context: Context
    var screenWidth: Int = 0
    var screenHeight: Int = 0
    fun init(context: Context) {
        this.context = context
        val displayMetrics = context.resources.displayMetrics
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels

    }

    fun toast(err: String) {
        Toast.makeText(context, err, Toast.LENGTH_SHORT).show()
    }

    fun toast(@StringRes res: Int) {
        toast(context.getString(res))
    }

    fun getString(@StringRes res: Int): String {
        return context.getString(res)
    }
}
