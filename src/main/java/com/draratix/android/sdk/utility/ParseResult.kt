/*
 * Outcome of a parse: Success holds a value, and Failure, typed Nothing, fits any result type.
 */
package com.draratix.android.sdk.utility

abstract class ParseResult<out T> {
    class Success<out T>(val value: T) : ParseResult<T>()

    class Failure(val message: String?) : ParseResult<Nothing>()
}
