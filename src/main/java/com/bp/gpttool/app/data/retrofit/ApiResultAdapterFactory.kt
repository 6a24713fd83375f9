/*
 * Adapts any Retrofit method whose declared return is Call<ApiResult<T>>. The factory tells
 * Retrofit to decode only T, and then wraps the real call so that each response or failure comes
 * back as an ApiResult. Both enqueue and execute report through Response.success, so a caller
 * never sees an HTTP error or an exception as such. Every other Call method forwards to the
 * wrapped call, which holds all request state.
 */
package com.bp.gpttool.app.data.retrofit

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Lets a suspend function of OpenApiService return ApiResult<T>: Retrofit sees Call<ApiResult<T>>,
 * and every outcome of the call is delivered as a value, never thrown.
 */
class ApiResultAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null makes Retrofit try the next factory for any other return type; the
        // ParameterizedType check must pass before a type argument can be read.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val resultType = getParameterUpperBound(0, returnType)
        if (getRawType(resultType) != ApiResult::class.java || resultType !is ParameterizedType) return null
        // bodyType is the type the converter decodes: for Call<ApiResult<String>>, the converter
        // decodes a String.
        val bodyType = getParameterUpperBound(0, resultType)
        return object : CallAdapter<Any, Call<ApiResult<Any>>> {
            override fun responseType(): Type = bodyType

            override fun adapt(call: Call<Any>): Call<ApiResult<Any>> = ApiResultCall(call)
        }
    }

    private class ApiResultCall<T : Any>(private val delegate: Call<T>) : Call<ApiResult<T>> {

        override fun enqueue(callback: Callback<ApiResult<T>>) {
            delegate.enqueue(object : Callback<T> {
                override fun onResponse(call: Call<T>, response: Response<T>) {
                    // A non-2xx status still arrives in onResponse, and toResult turns it into
                    // Error.
                    callback.onResponse(this@ApiResultCall, Response.success(toResult(response)))
                }

                override fun onFailure(call: Call<T>, t: Throwable) {
                    // A connection or decoding failure is handed to onResponse as an Exception
                    // value, not to onFailure, so a suspend caller gets it back instead of having
                    // it thrown.
                    callback.onResponse(this@ApiResultCall, Response.success(ApiResult.Exception(t)))
                }
            })
        }

        /**
         * Whatever delegate.execute throws, I/O errors included, is caught and wrapped, so execute
         * never throws.
         */
        override fun execute(): Response<ApiResult<T>> = try {
            Response.success(toResult(delegate.execute()))
        } catch (t: Throwable) {
            Response.success(ApiResult.Exception(t))
        }

        private fun toResult(response: Response<T>): ApiResult<T> {
            val body = response.body()
            return when {
                // The status is checked before the body: a 500 gives Error(500, message) even
                // though body() is null there, while a 2xx with no body becomes an Exception.
                !response.isSuccessful -> ApiResult.Error(response.code(), response.message())
                body == null -> ApiResult.Exception(IllegalStateException("Response body is null"))
                else -> ApiResult.Success(body)
            }
        }

        /**
         * The copy wraps a clone of the delegate, so it is adapted too and can run again.
         */
        override fun clone(): Call<ApiResult<T>> = ApiResultCall(delegate.clone())

        override fun isExecuted(): Boolean = delegate.isExecuted

        override fun cancel() = delegate.cancel()

        override fun isCanceled(): Boolean = delegate.isCanceled

        override fun request(): Request = delegate.request()

        override fun timeout(): Timeout = delegate.timeout()
    }
}
