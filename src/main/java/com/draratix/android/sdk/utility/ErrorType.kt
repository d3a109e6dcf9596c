package com.draratix.android.sdk.utility

/**
 * The kinds of error that the SDK reports to its ClientErrorController.
 */
enum class ErrorType {
    HYPRErrorTypeCacheJournal,
    HYPRErrorTypeJSONParsingFailure
}
