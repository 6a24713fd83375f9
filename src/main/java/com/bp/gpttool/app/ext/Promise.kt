/*
 * Chains transforms on a value that may be null. Once an error is set, each later then passes it
 * along untouched, and catch_ reports it at the end.
 */
package com.bp.gpttool.app.ext

class Promise<T>(var data: T?, private val error: Throwable? = null) {
    fun <K> then(func: (T) -> K): Promise<K> =
        if (error != null) {
            Promise(data = null, error = error)
        } else {
            try {
                // Null data turns into a NullPointerException error, so every later step is
                // skipped.
                data?.let {
                    Promise(data = func.invoke(it), error = null)
                }
                    ?: Promise(data = null, NullPointerException("data is null"))
            } catch (error: Exception) {
                Promise(data = null, error)
            }
        }

    /**
     * Does nothing when there is no error or no handler.
     */
    fun catch_(handlerError: ((Throwable) -> Unit)? = null) {
        error?.let {
            handlerError?.invoke(it)
        }
    }
}
