package com.bp.gpttool.app.data.retrofit.request

/**
 * 聊天 请求bean
 */
data class ChatRequestBean(
    val userId: String,
    val uuid: String,
    val content: String
)
