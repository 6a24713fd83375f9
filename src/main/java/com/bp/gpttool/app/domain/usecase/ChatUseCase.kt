/*
 * Forwards each chat and order call unchanged to a ChatRepository. newInstance builds the whole
 * chain: an OkHttp client with connection retry and 120-second timeouts, then Retrofit with a
 * Moshi converter and the ApiResultAdapterFactory call adapter, then the Retrofit-made
 * OpenApiService wrapped in ChatRepositoryImpl.
 */
package com.bp.gpttool.app.domain.usecase

import com.bp.gpttool.app.data.network.OpenApiService
import com.bp.gpttool.app.data.retpository.ChatRepositoryImpl
import com.bp.gpttool.app.data.retrofit.ApiResultAdapterFactory
import com.bp.gpttool.app.data.retrofit.response.OrderInfo
import com.bp.gpttool.app.data.retrofit.response.OrderStatus
import com.bp.gpttool.app.domain.IResult
import com.bp.gpttool.app.domain.repository.ChatRepository
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class ChatUseCase(private val chatRepository: ChatRepository) {

    suspend fun chat(userId: String, uuid: String, content: String): IResult<String> {
        return chatRepository.chat(userId, uuid, content)
    }

    /**
     * Despite the name, this only forwards to getChatMessage with the same two ids.
     */
    suspend fun getChatMessageFragment(
        userId: String,
        uuid: String
    ): IResult<String> {
        return chatRepository.getChatMessage(userId, uuid)

    }

    suspend fun getOrder(userId:String,pkgId: String,payType: String): IResult<OrderInfo> {
        return chatRepository.getOrder(userId,pkgId,payType)

    }

    suspend fun checkOrderStatus(userId:String,orderNo: String): IResult<OrderStatus> {
        return chatRepository.checkOrderStatus(userId,orderNo)

    }

    companion object {
        private const val BASE_URL = "https://chat-service.example"

        fun newInstance(): ChatUseCase {
            val httpClient = OkHttpClient.Builder()
            // 失败后是否重试
            httpClient.retryOnConnectionFailure(true)
            // 设置请求超时
            val timeout = 120L
            // Connect, read and write each get their own 120-second limit, so one whole request
            // can run longer than 120 seconds.
            httpClient.connectTimeout(timeout, TimeUnit.SECONDS)
            httpClient.readTimeout(timeout, TimeUnit.SECONDS)
            httpClient.writeTimeout(timeout, TimeUnit.SECONDS)

            // When the chat.base.url system property is set, it overrides BASE_URL.
            val retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("chat.base.url") ?: BASE_URL)
                .addConverterFactory(MoshiConverterFactory.create())
                .addCallAdapterFactory(ApiResultAdapterFactory())
                .client(httpClient.build())
                .build()
            // ApiResultAdapterFactory supplies the call adapter for the service's return types.
            return ChatUseCase(ChatRepositoryImpl(retrofit.create(OpenApiService::class.java)))
        }
    }
}
