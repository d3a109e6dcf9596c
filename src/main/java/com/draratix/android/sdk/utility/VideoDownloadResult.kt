package com.draratix.android.sdk.utility

sealed class VideoDownloadResult {
    /**
     * The video was stored: [length] bytes, [playable] when it is an mp4 or webm file.
     */
    data class Success(val length: Long, val playable: Boolean) : VideoDownloadResult()

    /**
     * The video was not stored; [retry] tells whether another try may succeed.
     */
    data class Failure(val retry: Boolean) : VideoDownloadResult()
}
