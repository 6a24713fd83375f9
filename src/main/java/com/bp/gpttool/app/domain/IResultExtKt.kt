package com.bp.gpttool.app.domain

/**
 * Failure passes through untouched; onResult runs only on Success and may return a Failure.
 */
fun <T> IResult<T>.mapSuccess(onResult: (IResult.Success<T>) -> IResult<T>) = when (this) {
    is IResult.Success -> onResult(this)
    else -> this
}
