package com.bp.gpttool

import android.provider.Settings

/**
 * Robolectric creates this in place of GptApplication: a device always has an ANDROID_ID, which
 * Robolectric leaves unset, so it is given before GptApplication.onCreate reads it.
 */
class TestGptApplication : GptApplication() {
    override fun onCreate() {
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, ANDROID_ID)
        super.onCreate()
    }

    companion object {
        const val ANDROID_ID = "5f1c2d3e4a5b6c7d"
    }
}
