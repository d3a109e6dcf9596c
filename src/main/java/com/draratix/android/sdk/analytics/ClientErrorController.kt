package com.draratix.android.sdk.analytics

import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.ErrorType

/**
 * Takes the errors that the SDK reports.
 */
class ClientErrorController {
    fun logError(type: ErrorType, message: String, severity: Int) {
        DraraTixLog.e("$type (severity $severity): $message")
    }
}
