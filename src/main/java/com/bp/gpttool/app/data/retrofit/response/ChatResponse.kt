/*
 * Base response carrying a single chat Reply with content and role.
 */
package com.bp.gpttool.app.data.retrofit.response

data class ChatResponse(val reply: Reply) : BaseResponse()
