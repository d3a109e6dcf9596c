package com.draratix.android.sdk.preload

/**
 * Notify the listener about a state change of the ad identified by [adId].
 */
internal suspend fun CacheController.notifyAdStateChange(adId: String) {
    // With no listener set, the state change is silently skipped.
    listener?.onPreloaded(adId) ?: return
}
