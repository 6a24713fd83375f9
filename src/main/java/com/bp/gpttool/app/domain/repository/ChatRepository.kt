/*
 * Suspend contract for chat messages and payment orders; each call returns its outcome as IResult,
 * and the caller branches on Success or Failure.
 */
package com.bp.gpttool.app.domain.repository

import com.bp.gpttool.app.data.retrofit.response.OrderInfo
import com.bp.gpttool.app.data.retrofit.response.OrderStatus
import com.bp.gpttool.app.domain.IResult

interface ChatRepository {

    suspend fun chat(user_id: String, uuid: String, content: String): IResult<String>

    suspend fun getChatMessage(
        user_id: String,
        uuid: String
    ): IResult<String>


    suspend fun getOrder(userId:String,pkgId:String,payType:String):IResult<OrderInfo>

    suspend fun checkOrderStatus(userId: String,orderNo: String):IResult<OrderStatus>
}
