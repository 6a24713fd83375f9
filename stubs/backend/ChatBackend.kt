/*
 * Working replacement for the app's own backend (the server behind ChatUseCase's base URL, which
 * can't be had here): an HTTP server on 127.0.0.1 serving OpenApiService's four paths. It counts
 * each user's questions against the free and paid allowances, releases each answer in pieces
 * under its uuid, and keeps orders per user. Billing is not rebuilt: orders stay unpaid until a
 * test's own call to confirmPaid. The language model is a plain stand-in that composes the answer
 * from the question it got.
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

class ChatBackend(private val freeQuestions: Int, private val paidQuestions: Int) {

    private class User(val id: Int) {
        var asked = 0
        var member = false
        var paidLeft = 0
    }

    private class Answer {
        val produced = StringBuffer()
        var sent = 0
    }

    class Order(val orderNo: String, val userId: String, val payType: String) {
        @Volatile
        var paid = false
    }

    private val gson = Gson()
    private val users = ConcurrentHashMap<String, User>()
    private val answers = ConcurrentHashMap<String, Answer>()
    private val orders = ConcurrentHashMap<String, Order>()
    private val executor = Executors.newCachedThreadPool()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val baseUrl: String
        get() = "http://127.0.0.1:${server.address.port}"

    /** The newest order made, for a test to look at and confirm. */
    @Volatile
    var lastOrder: Order? = null
        private set

    init {
        server.executor = executor
        route("/api/openai/streamchat", ::chat)
        route("/api/openai/StreamChatMessage", ::fragment)
        route("/api/order/pay", ::pay)
        route("/api/order/status", ::status)
    }

    fun start(): ChatBackend = apply { server.start() }

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }

    /** Billing's confirmation, called only by a test: the order is paid and its user a member. */
    fun confirmPaid(orderNo: String) {
        val order = orders.getValue(orderNo)
        order.paid = true
        user(order.userId).apply {
            member = true
            paidLeft = paidQuestions
        }
    }

    private fun route(path: String, handler: (JsonObject) -> Map<String, Any?>) {
        server.createContext(path) { exchange ->
            val request = try {
                gson.fromJson(exchange.requestBody.reader(Charsets.UTF_8), JsonObject::class.java)
            } catch (e: Exception) {
                null
            }
            val response = try {
                request?.let(handler)
            } catch (e: IllegalArgumentException) {
                null
            }
            if (response == null) {
                reply(exchange, 400, """{"message":"bad request"}""")
            } else {
                reply(exchange, 200, gson.toJson(response))
            }
        }
    }

    private fun reply(exchange: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun JsonObject.text(name: String): String =
        get(name)?.takeIf { it.isJsonPrimitive }?.asString ?: throw IllegalArgumentException(name)

    private fun user(userId: String) = users.computeIfAbsent(userId) { User(users.size + 1) }

    private fun chat(request: JsonObject): Map<String, Any?> {
        val userId = request.text("userId")
        val uuid = request.text("uuid")
        val question = request.text("content")
        val user = user(userId)
        synchronized(user) {
            when {
                user.member && user.paidLeft <= 0 -> return mapOf("code" to RENEWAL)
                !user.member && user.asked >= freeQuestions -> return mapOf("code" to OPEN_VIP)
            }
            user.asked++
            if (user.member) user.paidLeft--
        }
        val text = compose(question)
        val answer = Answer()
        answers[uuid] = answer
        // Released two characters every 100 ms (20 a second), as a model writes it.
        for (start in text.indices step 2) {
            Thread.sleep(100)
            answer.produced.append(text, start, minOf(start + 2, text.length))
        }
        return mapOf("code" to SUCCESS, "reply" to mapOf("content" to text, "role" to "assistant"))
    }

    /** The language model's stand-in: an answer composed from the question. */
    fun compose(question: String): String {
        val words = question.split(Regex("\\s+")).filter { it.isNotEmpty() }
        return "关于「$question」：你的问题有 ${question.length} 个字、${words.size} 段，" +
            "倒过来读是「${question.reversed()}」，最长的一段是「${words.maxByOrNull { it.length }}」。"
    }

    private fun fragment(request: JsonObject): Map<String, Any?> {
        request.text("userId")
        val answer = answers[request.text("uuid")]
        val piece = answer?.let {
            synchronized(it) {
                val produced = it.produced.toString()
                produced.substring(it.sent).also { _ -> it.sent = produced.length }
            }
        } ?: ""
        return mapOf("code" to SUCCESS, "reply" to mapOf("content" to piece, "role" to "assistant"))
    }

    private fun pay(request: JsonObject): Map<String, Any?> {
        val userId = request.text("userId")
        val payType = request.text("payType")
        request.text("pkgId")
        val user = user(userId)
        val orderNo = UUID.randomUUID().toString().replace("-", "")
        val timeStamp = (System.currentTimeMillis() / 1000).toInt()
        val info = mutableMapOf<String, Any?>(
            "Id" to orders.size + 1, "UserId" to user.id, "OrderNo" to orderNo, "Status" to 0,
            "TimeStamp" to timeStamp, "PartnerId" to PARTNER_ID
        )
        // The payment fields here only take the shape of real ones. The WeChat Sign is the hex of
        // a Java String hash code over the app id, order number and time stamp, with no merchant
        // key, whereas WeChat Pay signs an app payment request with the merchant's key. The Alipay
        // string carries no sign at all, whereas Alipay's order strings carry a signature. The
        // PayTask stub ignores the string it is given anyway.
        when (payType) {
            "wx" -> info += mapOf(
                "AppId" to WX_APP_ID, "PrepayId" to "wx$orderNo",
                "Noncestr" to UUID.randomUUID().toString().replace("-", ""),
                "Sign" to "%08X".format("$WX_APP_ID$orderNo$timeStamp".hashCode())
            )
            "ali" -> info += mapOf(
                "AppId" to ALI_APP_ID,
                "Alipay" to "app_id=$ALI_APP_ID&out_trade_no=$orderNo&timestamp=$timeStamp"
            )
            else -> return mapOf("code" to UN_KNOW)
        }
        val order = Order(orderNo, userId, payType)
        orders[orderNo] = order
        lastOrder = order
        return mapOf("code" to SUCCESS, "data" to info)
    }

    private fun status(request: JsonObject): Map<String, Any?> {
        val userId = request.text("userId")
        val orderNo = request.text("orderNo")
        val order = orders[orderNo]?.takeIf { it.userId == userId } ?: return mapOf("code" to UN_KNOW)
        return mapOf(
            "code" to SUCCESS,
            "data" to mapOf("orderno" to orderNo, "status" to if (order.paid) 1 else 0)
        )
    }

    companion object {
        // The app's ApiErrCode values.
        private const val SUCCESS = 1000
        private const val UN_KNOW = 1001
        private const val OPEN_VIP = 1100
        private const val RENEWAL = 1101

        private const val WX_APP_ID = "wx0000000000000000"
        private const val ALI_APP_ID = "2021000000000000"
        private const val PARTNER_ID = 1000001
    }
}
