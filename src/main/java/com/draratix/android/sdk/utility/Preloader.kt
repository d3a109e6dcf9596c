package com.draratix.android.sdk.utility

import android.content.Context
import com.draratix.android.sdk.analytics.ClientErrorController
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.preload.FileStorage
import kotlinx.coroutines.CoroutineScope

/**
 * What a media download needs: the network and the disk cache it stores into.
 */
class Preloader(
    val appContext: Context,
    val clientErrorController: ClientErrorController,
    val networkController: NetworkController,
    val fileStorage: FileStorage,
    val scope: CoroutineScope
)
