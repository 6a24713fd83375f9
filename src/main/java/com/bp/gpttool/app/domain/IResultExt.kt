package com.bp.gpttool.app.domain

/**
 * Failure passes through untouched; onResult runs only on Success and may return a Failure.
 */
fun <T> IResult<T>.mapSuccess(onResult: (IResult.Success<T>) -> IResult<T>) = when (this) {
    is IResult.Success -> onResult(this)
    else -> this
}

/**
 * Runs [action] with the value only on Success; the result passes on, so calls chain.
 */
inline fun <T> IResult<T>.onSuccess(action: (T) -> Unit): IResult<T> {
    if (this is IResult.Success) action(value)
    return this
}

/**
 * Runs [action] with the throwable only on Failure; the result passes on, so calls chain.
 */
inline fun <T> IResult<T>.onFailure(action: (Throwable?) -> Unit): IResult<T> {
    if (this is IResult.Failure) action(throwable)
    return this
}
