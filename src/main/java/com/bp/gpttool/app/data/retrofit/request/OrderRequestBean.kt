package com.bp.gpttool.app.data.retrofit.request

/**
 * 下单 请求bean
 */
data class OrderRequestBean(
    val userId: String,
    val pkgId: String,
    val payType: String
)
