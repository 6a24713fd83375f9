/*
 * Runs func and wraps its value, or the caught throwable, in a Promise.
 */
package com.bp.gpttool.app.ext

fun <T> call(func: () -> T): Promise<T> {
    return try {
        Promise(data = func())
    } catch (e: Throwable) {
        e.printStackTrace()
        Promise(data = null, error = e)
    }
}
