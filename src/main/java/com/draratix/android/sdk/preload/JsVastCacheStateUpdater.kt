/*
 * Forwards VAST cache state into the JS engine by evaluating a call to
 * HYPRRequestParameterManager.updateVastCacheState; both callbacks reuse that path.
 */
package com.draratix.android.sdk.preload

import com.draratix.android.sdk.core.js.JsEngine
import org.json.JSONObject

/**
 * Passes the VAST cache state to the JS request parameter manager.
 */
internal class JsVastCacheStateUpdater(val jsEngine: JsEngine) : VastCacheStateUpdater, PreloadCallback {
    override suspend fun updateVastCacheState(jsonData: String) {
        jsEngine.evaluate("HYPRRequestParameterManager.updateVastCacheState($jsonData);")
    }

    override suspend fun onAdCached(json: String) = updateVastCacheState(json)

    /**
     * Quoting turns the ad id into a JSON string literal inside the script.
     */
    override suspend fun onPreloaded(adId: String) = updateVastCacheState(JSONObject.quote(adId))
}
