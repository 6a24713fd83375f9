/*
 * Checks that the app runs with the test application, its device id and its channel. Then the
 * splash starts MainActivity at 1500 ms and not before, and finishes itself. MainActivity then
 * shows only the welcome row.
 */
package com.bp.gpttool

import com.bp.gpttool.app.ui.MainActivity
import com.bp.gpttool.app.utils.CommonUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun splashOpensMainActivityAfter1500msWithTheDeviceIdKept() {
        assertTrue(RuntimeEnvironment.getApplication() is GptApplication)
        assertEquals(TestGptApplication.ANDROID_ID, CommonUtil.deviceId)
        assertEquals("official", CommonUtil.channelName)

        val splash = AppDriver.launchSplash()
        // At 1400 ms the splash is still open; 100 ms more reaches 1500.
        AppDriver.idle(1400)
        assertFalse(splash.isFinishing)
        AppDriver.idle(100)
        val started = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertTrue(splash.isFinishing)

        val main = AppDriver.startMain(started)
        assertEquals(listOf("AI: 欢迎使用ChatGPT"), AppDriver.rows(main))
        // startMain registered the activity, so it is ended here.
        AppDriver.destroyActivities()
    }
}
