/*
 * One chat message as text content plus a role string.
 */
package com.bp.gpttool.app.data.retrofit.response

data class Reply(val content: String,val role: String)
