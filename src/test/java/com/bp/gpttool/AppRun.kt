package com.bp.gpttool

import com.bp.gpttool.AppDriver.isAnswering
import com.bp.gpttool.AppDriver.rows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The README's run command: the app in its host (Robolectric) with the backend replacement. It asks
 * each question of -Dquestions="...;..." through MainActivity's views and prints the chat list.
 * Its name is no test class name, so the normal test run skips it.
 */
@RunWith(RobolectricTestRunner::class)
class AppRun {

    @Test
    fun run() {
        val backend = AppDriver.startBackend()
        try {
            val main = AppDriver.launchMain()
            println("== chat list")
            rows(main).forEach(::println)
            val questions = System.getProperty("questions").orEmpty().split(";").map { it.trim() }
            for (question in questions.filter { it.isNotEmpty() }) {
                val toasts = ShadowToast.shownToastCount()
                AppDriver.send(main, question)
                AppDriver.waitUntil("the answer to $question") {
                    !isAnswering(main) && AppDriver.lastRow(main)?.isTyping() == false
                }
                AppDriver.idle(200) // the cursor goes 150 ms after the last character
                println("== chat list after: $question")
                rows(main).forEach(::println)
                if (ShadowToast.shownToastCount() > toasts) println("== toast: " + ShadowToast.getTextOfLatestToast())
            }
        } finally {
            AppDriver.destroyActivities()
            backend.stop()
        }
    }
}
