/*
 * Checks how each ChatUseCase call maps four server outcomes into IResult. A good body gives
 * Success with its value, and a body with another code gives a Failure carrying that code. An HTTP
 * 500 and an unused port each give a fixed AppException code. A local HttpServer answers every
 * path with the status and body held in two fields, which each run sets before its call.
 */
package com.bp.gpttool

import com.bp.gpttool.app.data.model.AppException
import com.bp.gpttool.app.domain.IResult
import com.bp.gpttool.app.domain.usecase.ChatUseCase
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** ChatUseCase as the app builds it, against a local server that answers what each case needs. */
class ChatUseCaseTest {
    /**
     * The handler reads these on the server's thread at each request.
     */
    private var status = 200
    private var body = ""
    /**
     * Port 0 lets the system pick a free port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    @After
    fun stop() {
        server.stop(0)
        System.clearProperty("chat.base.url")
    }

    private fun <T> results(okBody: String, call: suspend (ChatUseCase) -> IResult<T>): List<Any?> {
        // A new use case is built after each change of chat.base.url, here and again for the
        // offline case.
        System.setProperty("chat.base.url", "http://127.0.0.1:${server.address.port}")
        val useCase = ChatUseCase.newInstance()
        fun run(code: Int, text: String) = runBlocking {
            status = code
            body = text
            when (val result = call(useCase)) {
                is IResult.Success -> result.value
                is IResult.Failure -> (result.throwable as AppException).errCode
            }
        }
        // The order is fixed: good body, HTTP 200 with server code 1100, then HTTP 500.
        val answers = listOf(run(200, okBody), run(200, """{"code":1100}"""), run(500, "oops"))
        // Binds a free port and closes it at once, so nothing is listening there when the use case
        // connects.
        val closedPort = ServerSocket(0, 0, server.address.address).use { it.localPort }
        System.setProperty("chat.base.url", "http://127.0.0.1:$closedPort")
        val offline = runBlocking {
            ((ChatUseCase.newInstance().let { call(it) } as IResult.Failure).throwable as AppException).errCode
        }
        return answers + offline
    }

    /**
     * These bodies use 1000 as the success code; reply.content is the value a chat call returns.
     */
    private val reply = """{"code":1000,"reply":{"content":"hello","role":"assistant"}}"""

    @Test
    fun chatMapsSuccessServerCodeHttpErrorAndNoConnection() {
        // 1100 is passed through from the body, 10002 stands for the HTTP 500 and 10001 for the
        // refused connection.
        assertEquals(listOf("hello", 1100, 10002, 10001), results(reply) { it.chat("u", "q", "hi") })
    }

    @Test
    fun fragmentMapsSuccessServerCodeHttpErrorAndNoConnection() {
        assertEquals(listOf("hello", 1100, 10002, 10001), results(reply) { it.getChatMessageFragment("u", "q") })
    }

    @Test
    fun orderMapsSuccessServerCodeHttpErrorAndNoConnection() {
        val order = """{"code":1000,"data":{"AppId":"wx1","Id":1,"UserId":2,"PartnerId":3,"OrderNo":"N1",
            "Status":0,"TimeStamp":4,"Alipay":"pay"}}"""
        val results = results(order) { it.getOrder("u", "pkg", "ali") }
        // results[0] is the decoded OrderInfo; only OrderNo and Alipay are compared.
        assertEquals("N1" to "pay", (results[0] as com.bp.gpttool.app.data.retrofit.response.OrderInfo).let { it.OrderNo to it.Alipay })
        assertEquals(listOf(1100, 10002, 10001), results.drop(1))
    }

    @Test
    fun orderStatusMapsSuccessServerCodeHttpErrorAndNoConnection() {
        val status = """{"code":1000,"data":{"orderno":"N1","status":1}}"""
        val results = results(status) { it.checkOrderStatus("u", "N1") }
        // A status of 1 in the body makes success() true.
        assertEquals(true, (results[0] as com.bp.gpttool.app.data.retrofit.response.OrderStatus).success())
        assertEquals(listOf(1100, 10002, 10001), results.drop(1))
    }
}
