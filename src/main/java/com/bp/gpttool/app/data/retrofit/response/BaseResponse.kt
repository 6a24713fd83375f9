package com.bp.gpttool.app.data.retrofit.response

/**
 * The server's own result code, carried by every response; only ApiErrCode.SUCCESS is ok.
 */
open class BaseResponse {
    var code: Int = 0

    fun ok(): Boolean = code == ApiErrCode.SUCCESS
}
