/*
 * A Retrofit interface for four JSON POST calls, covering order payment, order status and two chat
 * endpoints. Each is a suspend function that sends its request bean as the body and returns the
 * reply wrapped in ApiResult. Retrofit generates the implementation at runtime.
 */
package com.bp.gpttool.app.data.network

import com.bp.gpttool.app.data.retrofit.ApiResult
import com.bp.gpttool.app.data.retrofit.request.ChatRequestBean
import com.bp.gpttool.app.data.retrofit.request.CheckOrderStateRequestBean
import com.bp.gpttool.app.data.retrofit.request.OrderRequestBean
import com.bp.gpttool.app.data.retrofit.request.StreamChatRequestBean
import com.bp.gpttool.app.data.retrofit.response.ChatResponse
import com.bp.gpttool.app.data.retrofit.response.CheckOrderStateResponse
import com.bp.gpttool.app.data.retrofit.response.OrderResponse
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface OpenApiService {

    /**
     * In Retrofit, a path that begins with a slash resolves from the host root, so any path
     * segment in the base URL is dropped.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/order/pay")
    suspend fun getOrder(@Body orderRequestBean: OrderRequestBean): ApiResult<OrderResponse>

    @Headers("Content-Type: application/json")
    @POST("/api/order/status")
    suspend fun checkOrderState(@Body checkOrderStateRequestBean: CheckOrderStateRequestBean): ApiResult<CheckOrderStateResponse>

    /**
     * This call sends a StreamChatRequestBean, while chat below sends a ChatRequestBean to a
     * different path, and both replies parse as ChatResponse.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/openai/StreamChatMessage")
    suspend fun getChatMessage(@Body chatRequestBean: StreamChatRequestBean): ApiResult<ChatResponse>

    @Headers("Content-Type: application/json")
    @POST("/api/openai/streamchat")
    suspend fun chat(@Body chatRequestBean: ChatRequestBean): ApiResult<ChatResponse>
}
