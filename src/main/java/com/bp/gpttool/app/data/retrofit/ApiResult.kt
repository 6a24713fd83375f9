package com.bp.gpttool.app.data.retrofit

/**
 * What an OpenApiService call gives instead of throwing: the decoded body, an HTTP error with its
 * status code and message, or the failure that stopped the call.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Error(val code: Int, val message: String?) : ApiResult<Nothing>()
    data class Exception(val throwable: Throwable) : ApiResult<Nothing>()
}
