/*
 * Base response whose data field holds one OrderInfo.
 */
package com.bp.gpttool.app.data.retrofit.response

data class OrderResponse(val data: OrderInfo) : BaseResponse()
