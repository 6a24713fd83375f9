/*
 * Stages of a chat message: loading, appending and completed.
 */
package com.bp.gpttool.app.data.model

enum class ChatState {
    LOADING, APPENDING, COMPLETED
}
