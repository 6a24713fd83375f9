/*
 * An error that carries a numeric code, built either from a code given directly or from a caught
 * throwable's type; message turns the code into Chinese text for the user.
 */
package com.bp.gpttool.app.data.model

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

class AppException : Throwable {
    var errCode: Int = -1

    constructor(errorCode: Int) {
        errCode = errorCode
    }

    /**
     * For example, a SocketTimeoutException gives 10003, and any unlisted type gives -1, which
     * falls to the default message.
     */
    constructor(throwable: Throwable) {
        errCode =
            if (throwable is ConnectException) { //连接网络错误
                10001
            } else if (throwable is SocketTimeoutException) {   //网络超时
                10003
            } else if (throwable is CancellationException) {
                10004
            } else if (throwable is OutOfMemoryError) {
                10005
            } else {
                -1
            }
    }

    override val message: String
        get() {
            return when (errCode) {
                // Codes 10002 and 10006 come only from the Int constructor.
                10001 -> "请检查网络连接"
                10002 -> "服务器内部错误"
                10003 -> "网络连接超时"
                10004 -> ""
                10005 -> "设备内存不足"
                10006 -> "返回信息为空"
                else -> "服务错误"
            }
        }

}
