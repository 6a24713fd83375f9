/*
 * Base response carrying an order's number and status from a check.
 */
package com.bp.gpttool.app.data.retrofit.response

data class CheckOrderStateResponse(val data: OrderStatus):BaseResponse()
