/*
 * Writes the SDK's messages to Logcat under the single DraraTix tag at debug, warning or error
 * level, and an error may carry a throwable.
 */
package com.draratix.android.sdk.utility

import android.util.Log

/**
 * The SDK's log, over android.util.Log.
 */
object DraraTixLog {
    private const val TAG = "DraraTix"

    fun d(message: String) {
        Log.d(TAG, message)
    }

    fun w(message: String) {
        Log.w(TAG, message)
    }

    fun e(message: String, throwable: Throwable? = null) {
        Log.e(TAG, message, throwable)
    }
}
