/*
 * Robolectric tests of single app pieces on the paused main looper, where AppDriver.idle moves the
 * clock forward. They check ActionDebouncer's 600 ms window, TypeWriterView's step timing, that it
 * stops when detached, WeChatResult's Parcel round trip, and Preference persistence.
 */
package com.bp.gpttool

import android.app.Activity
import android.os.Looper
import android.os.Parcel
import android.view.View
import com.bp.gpttool.app.data.model.WeChatResult
import com.bp.gpttool.app.delegate.Preference
import com.bp.gpttool.app.ext.ActionDebouncer
import com.bp.gpttool.app.ui.widget.TypeWriterView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AndroidRulesTest {

    @Test
    fun debouncerIgnoresANotifyWithin600msEvenAfterASkippedOne() {
        var runs = 0
        val debouncer = ActionDebouncer { runs++ }
        AppDriver.idle(1000)
        // At 1000 ms this notify runs, giving runs = 1; the notify at 1500 is skipped.
        debouncer.notifyAction()
        AppDriver.idle(500)
        debouncer.notifyAction()
        AppDriver.idle(500)
        // This comes 1000 ms after the one that ran but only 500 ms after the skipped one, and it
        // is still ignored, so the window restarts at every notify, skipped ones included.
        debouncer.notifyAction()
        assertEquals(1, runs)
        // 601 ms after the last notify, just past the window, so the next one runs.
        AppDriver.idle(601)
        debouncer.notifyAction()
        assertEquals(2, runs)
    }

    @Test
    fun typeWriterTypesOneCharacterAStepAppendsAndCompletes() {
        val view = TypeWriterView(RuntimeEnvironment.getApplication())
        val shown = mutableListOf<String>()
        view.animateText("ab")
        repeat(2) {
            AppDriver.idle(100)
            shown += view.text.toString()
        }
        // Passing isTyping() (true here, with only "a" shown) adds "cd" to the text still being
        // typed instead of starting over, so typing goes on with b and then c.
        view.animateText("cd", view.isTyping())
        repeat(2) {
            AppDriver.idle(100)
            shown += view.text.toString()
        }
        // The first 100 ms step shows only the cursor; each later step adds one character before
        // it.
        assertEquals(listOf("_", "a_", "ab_", "abc_"), shown)
        view.setComplete("abcdef")
        AppDriver.idle(2000)
        assertEquals("abcdef", view.text.toString())
        // Once typed out, the same text again has nothing left to type.
        view.setComplete("abcdef")
        AppDriver.idle(2000)
        assertEquals("abcdef", view.text.toString())
    }

    @Test
    fun typeWriterStopsOnceOffTheScreenAndGoesOnWhenBack() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = TypeWriterView(activity)
        activity.setContentView(view)
        view.animateText("ab")
        AppDriver.idle(1000) // typed; the cursor blinks on, as no setComplete came
        activity.setContentView(View(activity))
        AppDriver.idle(1000)
        // Duration.ZERO means nothing is queued on the main looper, so a detached view schedules
        // neither blinks nor typing steps.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)

        activity.setContentView(view)
        view.animateText("abc")
        // Detached 150 ms into typing, part way through the text.
        AppDriver.idle(150)
        activity.setContentView(View(activity))
        AppDriver.idle(1000)
        activity.setContentView(view)
        AppDriver.idle(1000)
        // After it is attached again, typing finishes. Only a prefix is checked, because a cursor
        // may still follow the text.
        assertTrue(!view.isTyping() && view.text.startsWith("abc"))
    }

    @Test
    fun weChatResultKeepsEveryFieldThroughAParcel() {
        val result = WeChatResult(5, -2, "code", "openId", "cancelled")
        val parcel = Parcel.obtain()
        result.writeToParcel(parcel, 0)
        // Writing leaves the position at the end, so the parcel is rewound before it is read back.
        parcel.setDataPosition(0)
        assertEquals(result, WeChatResult.createFromParcel(parcel))
        parcel.recycle()
    }

    @Test
    fun preferenceValueIsReadBackByANewDelegateOnTheSameName() {
        var written by Preference("key", "")
        written = "value"
        // A new delegate with another default reads "value", which shows the value comes from
        // storage and not from the first delegate object.
        val read by Preference("key", "default")
        val other by Preference("other", "default")
        assertEquals("value" to "default", read to other)
    }
}
