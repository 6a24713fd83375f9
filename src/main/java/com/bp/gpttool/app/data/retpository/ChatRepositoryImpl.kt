/*
 * Adapts each OpenApiService call to the domain's IResult type, for chat replies and payment
 * orders. Every method builds a request bean from its arguments and awaits the suspend service
 * call. It then maps the three ApiResult cases the same way: a Success body that fails ok()
 * becomes a Failure with the body's code, an ok body yields its payload, Error becomes a Failure
 * with the fixed code 10002, and Exception wraps the throwable. The class holds no state beyond
 * the injected service, so its methods need no particular call order.
 */
package com.bp.gpttool.app.data.retpository

import com.bp.gpttool.app.data.model.AppException
import com.bp.gpttool.app.data.network.OpenApiService
import com.bp.gpttool.app.data.retrofit.ApiResult
import com.bp.gpttool.app.data.retrofit.request.ChatRequestBean
import com.bp.gpttool.app.data.retrofit.request.CheckOrderStateRequestBean
import com.bp.gpttool.app.data.retrofit.request.OrderRequestBean
import com.bp.gpttool.app.data.retrofit.request.StreamChatRequestBean
import com.bp.gpttool.app.data.retrofit.response.OrderInfo
import com.bp.gpttool.app.data.retrofit.response.OrderStatus
import com.bp.gpttool.app.domain.IResult
import com.bp.gpttool.app.domain.repository.ChatRepository

class ChatRepositoryImpl(private val openApiService: OpenApiService) : ChatRepository {

    /**
     * Returns only reply.content as the result and drops the rest of the response body.
     */
    override suspend fun chat(user_id: String, uuid: String, content: String): IResult<String> {
        val apiResult = openApiService.chat(
            ChatRequestBean(user_id, uuid, content)
        )
        return when (apiResult) {
            is ApiResult.Success -> {
                // ok() is checked before reply is read, so a body the server marks as failed
                // reports its own code instead of content.
                if (!apiResult.data.ok()) {
                    IResult.Failure(AppException(apiResult.data.code))
                } else {
                    IResult.Success(apiResult.data.reply.content)
                }
            }

            is ApiResult.Error -> {
                // Error carries no detail into the result, so every such case gives the same fixed
                // code, unlike Success bodies that report their own.
                IResult.Failure(AppException(10002))
            }

            is ApiResult.Exception -> {
                // The throwable is kept inside AppException so the caller can still see the cause.
                IResult.Failure(AppException(apiResult.throwable))
            }
        }
    }

    /**
     * Same mapping as chat, but the request has no content and asks for a reply by user_id and
     * uuid alone.
     */
    override suspend fun getChatMessage(user_id: String, uuid: String): IResult<String> {
        val apiResult = openApiService.getChatMessage(
            StreamChatRequestBean(user_id, uuid)
        )
        return when (apiResult) {
            is ApiResult.Success -> {
                if (!apiResult.data.ok()) {
                    IResult.Failure(AppException(apiResult.data.code))
                } else {
                    IResult.Success(apiResult.data.reply.content)
                }
            }

            is ApiResult.Error -> {
                IResult.Failure(AppException(10002))
            }

            is ApiResult.Exception -> {
                IResult.Failure(AppException(apiResult.throwable))
            }
        }
    }

    /**
     * On success, returns the body's data field as the OrderInfo. userId, pkgId and payType pass
     * into the request unchanged.
     */
    override suspend fun getOrder(userId: String, pkgId: String, payType: String): IResult<OrderInfo> {
        val apiResult = openApiService.getOrder(
            OrderRequestBean(userId, pkgId, payType)
        )
        return when (apiResult) {
            is ApiResult.Success -> {
                if (!apiResult.data.ok()) {
                    IResult.Failure(AppException(apiResult.data.code))
                } else {
                    IResult.Success(apiResult.data.data)
                }
            }

            is ApiResult.Error -> {
                IResult.Failure(AppException(10002))
            }

            is ApiResult.Exception -> {
                IResult.Failure(AppException(apiResult.throwable))
            }
        }
    }

    /**
     * Calls checkOrderState on the service and maps the result as getOrder does, returning the
     * body's data as the OrderStatus.
     */
    override suspend fun checkOrderStatus(userId: String, orderNo: String): IResult<OrderStatus> {
        val apiResult = openApiService.checkOrderState(CheckOrderStateRequestBean(
            userId, orderNo))
        return when (apiResult) {
            is ApiResult.Success -> {
                if (!apiResult.data.ok()) {
                    IResult.Failure(AppException(apiResult.data.code))
                } else {
                    IResult.Success(apiResult.data.data)
                }
            }

            is ApiResult.Error -> {
                IResult.Failure(AppException(10002))
            }

            is ApiResult.Exception -> {
                IResult.Failure(AppException(apiResult.throwable))
            }
        }
    }
}
