/*
 * Small View helpers: showing or hiding a view with VISIBLE or GONE, opening and closing the soft
 * keyboard through InputMethodManager, and a click listener that goes through an ActionDebouncer.
 */
package com.bp.gpttool.app.ext

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun View.setVisible(visible: Boolean) {
    // GONE, not INVISIBLE, so a hidden view takes no space in the layout.
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.showKeyboard() {
    // Focus comes first, since the keyboard is shown for the focused view.
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Taps within ActionDebouncer's 600 ms count once.
 */
fun View.setOnDebouncedClickListener(action: () -> Unit) {
    // Each call makes its own debouncer, so each view has its own window.
    val debouncer = ActionDebouncer(action)
    setOnClickListener { debouncer.notifyAction() }
}
