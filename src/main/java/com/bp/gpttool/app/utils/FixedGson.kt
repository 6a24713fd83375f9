/*
 * Builds Gson instances that read JSON into TreeMap-based trees through GsonTypeAdapter,
 * registered for TreeMap<String?, Any?>. Each access to gson creates a new instance. Reading
 * recurses through read: objects become TreeMap with keys in sorted order, arrays become
 * ArrayList, and numbers become Long when whole or Double otherwise.
 */
package com.bp.gpttool.app.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.util.TreeMap

object FixedGson {
    val gson: Gson
        get() {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapter(
                object : TypeToken<TreeMap<String?, Any?>?>() {}.type,
                GsonTypeAdapter()
            )
            gsonBuilder.disableHtmlEscaping()
            return gsonBuilder.create()
        }

    class GsonTypeAdapter : TypeAdapter<Any>() {
        override fun write(out: JsonWriter, value: Any?) {
        }

        override fun read(`in`: JsonReader): Any? {
            return when (`in`.peek()) {
                JsonToken.BEGIN_ARRAY -> {
                    val list: MutableList<Any?> = ArrayList()
                    `in`.beginArray()
                    while (`in`.hasNext()) {
                        list.add(read(`in`))
                    }
                    `in`.endArray()
                    list
                }

                JsonToken.BEGIN_OBJECT -> {
                    val map: MutableMap<String, Any?> =
                        TreeMap()
                    `in`.beginObject()
                    while (`in`.hasNext()) {
                        map[`in`.nextName()] = read(`in`)
                    }
                    `in`.endObject()
                    map
                }

                JsonToken.STRING -> `in`.nextString()
                // Whole numbers that fit a Long come back as Long, so 3 and 3.0 both give 3L,
                // while 2.5 stays a Double; values above Long.MAX_VALUE return as Double before
                // any conversion.
                JsonToken.NUMBER -> {
                    val number = `in`.nextDouble()
                    if (number > Long.MAX_VALUE) {
                        return number
                    }
                    val result = number.toLong()
                    if (number == result.toDouble()) result else number
                }

                JsonToken.BOOLEAN -> `in`.nextBoolean()
                JsonToken.NULL -> {
                    `in`.nextNull()
                    null
                }

                else -> throw IllegalStateException()
            }
        }
    }
}
