/*
 * Order number and status; success() is true only when status is 1.
 */
package com.bp.gpttool.app.data.retrofit.response

data class OrderStatus(val orderno: String, val status: Int) {
    fun success(): Boolean = 1 == status
}
