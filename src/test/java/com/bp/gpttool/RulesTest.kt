/*
 * Checks three of the app's rules: which error code AppException gives each kind of failure and
 * which message each code gives, that IResult's onSuccess and onFailure run only for the matching
 * result and hand back that same result, and that Promise's catch_ runs its handler only when the
 * promise holds an error.
 */
package com.bp.gpttool

import com.bp.gpttool.app.data.model.AppException
import com.bp.gpttool.app.domain.IResult
import com.bp.gpttool.app.domain.onFailure
import com.bp.gpttool.app.domain.onSuccess
import com.bp.gpttool.app.ext.Promise
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class RulesTest {

    @Test
    fun appExceptionMapsEachFailureToItsCodeAndEachCodeToItsMessage() {
        val failures = listOf(ConnectException(), SocketTimeoutException(), CancellationException(),
            OutOfMemoryError(), IllegalStateException())
        // IllegalStateException stands for a failure with no code of its own, which is expected to
        // give -1.
        assertEquals(listOf(10001, 10003, 10004, 10005, -1), failures.map { AppException(it).errCode })
        val messages = listOf(10001, 10002, 10003, 10004, 10005, 10006, 1100).map { AppException(it).message }
        // The message for 10004, which a CancellationException gives, is expected to be empty.
        assertEquals(listOf("请检查网络连接", "服务器内部错误", "网络连接超时", "", "设备内存不足", "返回信息为空", "服务错误"), messages)
    }

    @Test
    fun onlyTheMatchingBranchRunsAndTheResultPassesOn() {
        val seen = mutableListOf<Any?>()
        val success = IResult.Success("ok")
        val failure = IResult.Failure(ConnectException())
        assertSame(success, success.onSuccess { seen.add(it) }.onFailure { seen.add(it) })
        assertSame(failure, failure.onSuccess { seen.add(it) }.onFailure { seen.add(it) })
        // Exactly two entries in this order show that each handler ran once, and only on the
        // result it matches.
        assertEquals(listOf("ok", failure.throwable), seen)
    }

    @Test
    fun catchRunsItsHandlerOnlyAfterAnError() {
        val handled = mutableListOf<Throwable>()
        val error = IllegalStateException()
        Promise("data").catch_ { handled += it }
        // This promise is given no data, only the error, so only this handler should run.
        Promise<String>(null, error).catch_ { handled += it }
        assertEquals(listOf<Throwable>(error), handled)
    }
}
