/*
 * End-to-end chat tests that work only through MainActivity's views. Each case starts a
 * ChatBackend, goes through the splash, and tears both down in @After. They cover an answer typed
 * out in fragments while it streams, the chat kept across rotation, the two refusals (blank input,
 * and a send while answering), a request to a stopped server, and keyboard show and hide.
 */
package com.bp.gpttool

import android.content.Context
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import backend.ChatBackend
import com.bp.gpttool.AppDriver.isAnswering
import com.bp.gpttool.AppDriver.rows
import com.bp.gpttool.AppDriver.send
import com.bp.gpttool.AppDriver.toastShown
import com.bp.gpttool.AppDriver.waitUntil
import com.bp.gpttool.app.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatFlowTest {
    private lateinit var backend: ChatBackend
    private lateinit var main: MainActivity

    @Before
    fun start() {
        // startBackend sets chat.base.url, so it has to run before the app is launched.
        backend = AppDriver.startBackend()
        main = AppDriver.launchMain()
    }

    @After
    fun stop() {
        AppDriver.destroyActivities()
        backend.stop()
    }

    @Test
    fun eachQuestionGetsItsAnswerTypedOutFromFragments() {
        val input = main.requireViewById<AppCompatEditText>(R.id.et_content)
        val questions = listOf("今天天气怎么样", "what is kotlin")
        questions.forEachIndexed { i, question ->
            send(main, question)
            // The input field is cleared once a question is accepted.
            assertEquals("", input.text.toString())
            // Row 0 is the welcome row; question i sits at 1 + 2i and its answer at 2 + 2i, so the
            // second question is at index 3.
            assertEquals("我: $question", rows(main)[1 + 2 * i])
            // compose gives the full answer the backend sends for this question.
            val answer = backend.compose(question)
            val typed = mutableListOf<String>()
            waitUntil("the answer to $question") {
                // Samples the last row only while the request is still running and the row already
                // begins with the answer's first characters, so the loading row is left out.
                AppDriver.lastRowText(main).let { if (isAnswering(main) && it.startsWith("关于")) typed += it }
                !isAnswering(main)
            }
            // A fragment was typed out, with its cursor, before the whole answer arrived.
            assertTrue(typed.any { it.endsWith("_") && answer.startsWith(it.dropLast(1)) && it.length < answer.length })
            // Typing may go on after the request ends, so this waits for the whole text.
            waitUntil("typing to end") { AppDriver.lastRowText(main) == answer }
            assertEquals("AI: $answer", rows(main).last())
        }
        // The welcome row, two questions and two answers make 5 rows.
        assertEquals(5, rows(main).size)
    }

    @Test
    fun turningTheDeviceKeepsTheChat() {
        send(main, "hello")
        waitUntil("the answer to be typed") { AppDriver.lastRowText(main) == backend.compose("hello") }
        val chat = rows(main)
        // rotate returns the activity shown after the configuration change; the old instance is
        // gone.
        main = AppDriver.rotate(main)
        assertEquals(chat, rows(main))
    }

    @Test
    fun emptyInputAndASendWhileAnsweringAreRefused() {
        // Blank text is refused with a toast and adds no row, so only the welcome row remains.
        send(main, "   ")
        assertTrue(toastShown("请输入聊天内容"))
        assertEquals(1, rows(main).size)

        send(main, "first question")
        // send waits only 700 ms, so the first question is still being answered; this one is
        // refused and its text stays in the input.
        send(main, "second question")
        assertTrue(toastShown("正在回答中,请稍后"))
        assertEquals("second question", main.requireViewById<AppCompatEditText>(R.id.et_content).text.toString())
        waitUntil("the first answer") { !isAnswering(main) }
        // Only the first exchange was added: welcome, question, answer.
        assertEquals(3, rows(main).size)
    }

    @Test
    fun noServerGivesAToastAndRemovesTheLoadingRow() {
        // With the server stopped, the request cannot connect.
        backend.stop()
        send(main, "hello")
        waitUntil("the failure") { toastShown("请求聊天失败") }
        // The extra 500 ms gives the loading row time to be removed before the rows are read.
        AppDriver.idle(500)
        assertEquals(listOf("AI: 欢迎使用ChatGPT", "我: hello"), rows(main))
    }

    @Test
    fun tapOnTheInputShowsTheKeyboardAndTouchingTheListHidesIt() {
        val imm = shadowOf(main.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        main.requireViewById<AppCompatEditText>(R.id.et_content).performClick()
        assertTrue(imm.isSoftInputVisible)
        val list = main.requireViewById<RecyclerView>(R.id.recycler_view)
        // An ACTION_DOWN on the list is enough to hide the keyboard.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertFalse(imm.isSoftInputVisible)
    }
}
