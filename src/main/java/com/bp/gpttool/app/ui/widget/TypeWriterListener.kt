/*
 * Callbacks that a typing text view fires as it starts, types, ends, resizes or is cut short.
 */
package com.bp.gpttool.app.ui.widget

interface TypeWriterListener {
    fun onTypingStart(text: String)
    fun onCharacterTyped(text: String, position: Int)
    fun onTypingEnd(text: String)
    fun onTypingRemoved(text: String)
    fun onContentHeightChanged()
}
