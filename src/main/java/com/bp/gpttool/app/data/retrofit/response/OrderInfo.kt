/*
 * Order details carried by OrderResponse; Noncestr, PrepayId, Sign and Alipay may be null and
 * default to null.
 */
package com.bp.gpttool.app.data.retrofit.response

data class OrderInfo(
    val AppId: String,
    val Id: Int,
    val UserId: Int,
    val PartnerId: Int,
    val Noncestr: String? = null,
    val OrderNo: String,
    val PrepayId: String? = null,
    val Sign: String? = null,
    val Status: Int,
    val TimeStamp: Int,
    val Alipay: String? = null
)
