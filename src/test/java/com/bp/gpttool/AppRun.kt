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
            // Each item is typed as given; the app trims it, and refuses a blank one with a toast.
            val questions = System.getProperty("questions").orEmpty().takeIf { it.isNotEmpty() }?.split(";").orEmpty()
            for (question in questions) {
                val toasts = ShadowToast.shownToastCount()
                val rowCount = AppDriver.rowCount(main)
                AppDriver.send(main, question)
                if (ShadowToast.shownToastCount() > toasts && AppDriver.rowCount(main) == rowCount) {
                    println("== refused: \"$question\"")
                    println("== toast: " + ShadowToast.getTextOfLatestToast())
                    continue
                }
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
