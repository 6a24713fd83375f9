/*
 * Hands out the same MutableLiveData instance, typed as read-only LiveData.
 */
package com.bp.gpttool.app.ext

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> {
    return this
}
