package com.bp.gpttool

import androidx.recyclerview.widget.RecyclerView
import com.bp.gpttool.AppDriver.isAnswering
import com.bp.gpttool.AppDriver.rows
import com.bp.gpttool.app.ui.widget.TypeWriterView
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
                    val list = main.requireViewById<RecyclerView>(R.id.recycler_view)
                    val last = list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)
                    val typing = last?.itemView?.findViewById<TypeWriterView>(R.id.id_tv_content)?.isTyping() ?: true
                    !isAnswering(main) && !typing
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
