/*
 * Keeps a String property in the private SharedPreferences file "gpt_tool" under name; a read
 * returns default when nothing is stored under that name.
 */
package com.bp.gpttool.app.delegate

import android.content.Context
import com.bp.gpttool.app.utils.ContextProvider
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A String property kept in the app's SharedPreferences under [name], so it survives a restart.
 */
class Preference(private val name: String, private val default: String) : ReadWriteProperty<Any?, String> {

    /**
     * Opened lazily on first read or write, so ContextProvider.context only has to be set by then.
     */
    private val prefs by lazy {
        ContextProvider.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): String {
        return prefs.getString(name, default) ?: default
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        // apply writes to disk in the background, but it updates the in-memory map at once, so a
        // read right after sees the value.
        prefs.edit().putString(name, value).apply()
    }

    companion object {
        private const val FILE_NAME = "gpt_tool"
    }
}
