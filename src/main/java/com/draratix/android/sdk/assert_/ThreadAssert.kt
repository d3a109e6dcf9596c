package com.draratix.android.sdk.assert_

import android.os.Looper

/**
 * Checks that code runs on the thread it was written for.
 */
class ThreadAssert {
    fun runningOnMainThread() {
        check(Looper.getMainLooper().isCurrentThread) { "Expected to run on the main thread" }
    }

    fun runningOnBackgroundThread() {
        check(!Looper.getMainLooper().isCurrentThread) { "Expected to run on a background thread" }
    }
}
