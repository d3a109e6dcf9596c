package com.draratix.android.sdk.preload

import com.draratix.android.sdk.core.js.JsEngine

/**
 * Passes the VAST cache state to the JS request parameter manager.
 */
internal class JsVastCacheStateUpdater(val jsEngine: JsEngine) : VastCacheStateUpdater {
    override suspend fun updateVastCacheState(jsonData: String) {
        // jsonData is pasted verbatim into the script, so it must already be a valid JS literal.
        jsEngine.evaluate("HYPRRequestParameterManager.updateVastCacheState($jsonData);")
    }
}
