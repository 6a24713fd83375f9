/*
 * One chat message with its sender, text, loading state and text to append.
 */
package com.bp.gpttool.app.data.model

data class ChatBean(
    val sender: Int,
    var content: String,
    var chatState: ChatState = ChatState.COMPLETED,
    var appendText: String = ""
) {
    fun isAI(): Boolean {
        // Only sender 0 counts as AI.
        return sender == 0
    }

    fun isLoading(): Boolean {
        return chatState == ChatState.LOADING
    }
}
