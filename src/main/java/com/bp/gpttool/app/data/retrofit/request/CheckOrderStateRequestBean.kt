package com.bp.gpttool.app.data.retrofit.request

/**
 * 订单状态 请求bean
 */
data class CheckOrderStateRequestBean(
    val userId: String,
    val orderNo: String
)
