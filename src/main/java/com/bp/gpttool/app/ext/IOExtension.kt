/*
 * Runs a suspend block on Dispatchers.Default and returns its result.
 */
package com.bp.gpttool.app.ext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <T> ioExecute(func: suspend () -> T): T =
    withContext(Dispatchers.Default) {
        func.invoke()
    }
