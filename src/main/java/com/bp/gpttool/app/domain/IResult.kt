/*
 * Result type where Success holds a value and Failure holds an optional throwable.
 */
package com.bp.gpttool.app.domain

sealed interface IResult<out T> {

    data class Success<out T>(val value: T) : IResult<T>
    data class Failure(val throwable: Throwable? = null) : IResult<Nothing>
}
