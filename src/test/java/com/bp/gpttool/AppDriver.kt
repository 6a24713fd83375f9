package com.bp.gpttool

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import backend.ChatBackend
import com.bp.gpttool.app.ui.MainActivity
import com.bp.gpttool.app.ui.SplashActivity
import com.bp.gpttool.app.ui.recyclerview.BindingViewHolder
import com.bp.gpttool.app.ui.widget.TypeWriterView
import com.bp.gpttool.databinding.ItemChatBinding
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Drives the app as a person would: from the launcher, through MainActivity's own views. */
object AppDriver {

    fun startBackend(freeQuestions: Int = 100, paidQuestions: Int = 100): ChatBackend {
        val backend = ChatBackend(freeQuestions, paidQuestions).start()
        System.setProperty("chat.base.url", backend.baseUrl)
        return backend
    }

    /** Starts the launcher activity from the manifest and lets the splash pass. */
    fun launchSplash(): SplashActivity {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
    }

    private val mains = mutableListOf<ActivityController<MainActivity>>()

    fun launchMain(): MainActivity {
        val splash = launchSplash()
        idle(1500)
        return startMain(shadowOf(splash).nextStartedActivity)
    }

    fun startMain(intent: Intent, state: Bundle? = null): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).run { if (state == null) setup() else setup(state) }
        mains += main
        idle(100)
        return main.get()
    }

    /** Ends [activity] as the system ends a process in the background, and starts it again from its saved state. */
    fun restore(activity: MainActivity): MainActivity {
        val state = Bundle()
        val old = mains.single { it.get() === activity }
        old.pause().stop().saveInstanceState(state).destroy()
        mains -= old
        return startMain(activity.intent, state)
    }

    /** Turns the device to landscape while [activity] shows; returns the activity that shows then. */
    fun rotate(activity: MainActivity): MainActivity {
        RuntimeEnvironment.setQualifiers("+land")
        val controller = mains.single { it.get() === activity }.configurationChange()
        idle(100)
        return controller.get()
    }

    /** Ends each MainActivity, so that its ViewModel leaves the shared LocalBroadcastManager. */
    fun destroyActivities() {
        mains.forEach { it.pause().stop().destroy() }
        mains.clear()
    }

    fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Lets real time (the server, OkHttp) and the app's clock run together until [done]. */
    fun waitUntil(what: String, done: () -> Boolean) {
        repeat(3000) {
            if (done()) return
            Thread.sleep(20)
            idle(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    fun send(activity: MainActivity, text: String) {
        activity.requireViewById<AppCompatEditText>(R.id.et_content).setText(text)
        activity.requireViewById<android.view.View>(R.id.id_iv_send).performClick()
        idle(700)
    }

    fun isAnswering(activity: MainActivity) = activity.requireViewById<android.view.View>(R.id.id_iv_send).alpha < 1f

    fun rowCount(activity: MainActivity) = activity.requireViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount

    /** Each row of the chat list as the screen shows it: who (AI or 我) and the text. */
    fun rows(activity: MainActivity): List<String> {
        val list = activity.requireViewById<RecyclerView>(R.id.recycler_view)
        return (0 until rowCount(activity)).map { position ->
            val row = laidOutRow(list, position)
            val ai = shadowOf(row.idIvHeadimg.drawable).createdFromResId == R.mipmap.ic_ai
            (if (ai) "AI: " else "我: ") + row.idTvContent.text
        }
    }

    /**
     * The row at [position], read as soon as the list has laid it out. The app's own scroll to the
     * last row (onContentHeightChanged) may move the list on meanwhile, so it scrolls back and looks
     * again at each step until the row is there.
     */
    private fun laidOutRow(list: RecyclerView, position: Int): ItemChatBinding {
        repeat(300) {
            @Suppress("UNCHECKED_CAST")
            (list.findViewHolderForAdapterPosition(position) as BindingViewHolder<ItemChatBinding>?)?.let { return it.binding }
            list.scrollToPosition(position)
            idle(5)
        }
        throw AssertionError("row $position of the chat list is never laid out")
    }

    /** The text view of the last row on screen, if it is laid out. */
    fun lastRow(activity: MainActivity): TypeWriterView? {
        val list = activity.requireViewById<RecyclerView>(R.id.recycler_view)
        val last = list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1) ?: return null
        return last.itemView.requireViewById(R.id.id_tv_content)
    }

    fun lastRowText(activity: MainActivity) = lastRow(activity)?.text?.toString().orEmpty()

    fun toastShown(text: String) = ShadowToast.showedToast(text)
}
