/*
 * Builds the preload SDK's parts with a shared ClientErrorController, which goes to the cache, the
 * web view manager and the controller. A shared NetworkController goes to the cache and the image
 * cache. The cache is started before its listener is set and the PreloadController is built.
 */
package com.draratix.android.sdk.preload

import android.content.Context
import com.draratix.android.sdk.analytics.ClientErrorController
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.core.js.JsEngine
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.utility.ImageCacheManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * Starts the preload SDK: opens its cache and registers its [PreloadController] with [jsEngine].
 * Call it on the main thread.
 */
suspend fun startPreloadController(
    context: Context,
    jsEngine: JsEngine,
    scope: CoroutineScope = MainScope()
): PreloadController {
    // The application context outlives any activity passed in, and the long-lived parts keep only
    // this context.
    val appContext = context.applicationContext
    val clientErrorController = ClientErrorController()
    val networkController = NetworkController()
    val cacheController = CacheController(
        clientErrorController, appContext, networkController, scope = scope, assert = ThreadAssert()
    )
    // start is awaited first, so the stored cache is loaded before the JS listener can receive
    // changes.
    cacheController.start()
    cacheController.setListener(JsVastCacheStateUpdater(jsEngine))
    // scope defaults to MainScope, so these parts launch their work on the main dispatcher unless
    // another scope is passed.
    return PreloadController(
        jsEngine,
        clientErrorController,
        cacheController,
        PreloadedWebViewManager(appContext, clientErrorController = clientErrorController, scope = scope),
        ImageCacheManager(networkController),
        appContext,
        coroutineScope = scope
    )
}
