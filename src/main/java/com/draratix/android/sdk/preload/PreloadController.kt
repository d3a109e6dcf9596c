package com.draratix.android.sdk.preload

import android.content.Context
import android.util.DisplayMetrics
import com.draratix.android.sdk.analytics.ClientErrorController
import com.draratix.android.sdk.annotation.RetainMethodSignature
import com.draratix.android.sdk.api.data.Ad
import com.draratix.android.sdk.api.data.MraidAd
import com.draratix.android.sdk.core.js.JsEngine
import com.draratix.android.sdk.model.buildPostData
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.ImageCacheManager
import com.draratix.android.sdk.utility.ParseResult
import com.draratix.android.sdk.utility.convertPixelsToDp
import com.draratix.android.sdk.utility.optStringOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

class PreloadController(
    private val jsEngine: JsEngine,
    private val clientErrorController: ClientErrorController,
    private val cacheController: PreloadManager,
    private val mraidController: PreloadedWebViewManager,
    private val imageCacheManager: ImageCacheManager,
    applicationContext: Context,
    displayMetrics: DisplayMetrics = applicationContext.resources.displayMetrics,
    private val viewportWidth: Int = convertPixelsToDp(displayMetrics.widthPixels, applicationContext),
    private val viewportHeight: Int = convertPixelsToDp(displayMetrics.heightPixels, applicationContext),
    private val coroutineScope: CoroutineScope
) : CoroutineScope by coroutineScope {

    init {
        // Exposes this object to the JS engine under the name HYPRCacheListener; the annotated
        // methods are what that name reaches, so renaming it or their signatures breaks the calls.
        jsEngine.addJavascriptInterface(this, "HYPRCacheListener")
    }

    /**
     * @param adId A unique string that identifies the ad
     * @param assetURL the URL of the VAST asset to download and cache
     * @param cancelExistingDownloads Whether or not to cancel existing asset and media downloads
     */
    @RetainMethodSignature
    fun cacheVastAssetForOffer(adId: String, assetURL: String, cancelExistingDownloads: Boolean) {
        DraraTixLog.d("cacheVastAssetForOffer adId=$adId cancelExistingDownloads=$cancelExistingDownloads")
        launch {
            if (cancelExistingDownloads) {
                // This runs before cacheAsset in the same coroutine, so the two always happen in
                // this order.
                cacheController.cancelDownloads(adId = adId)
            }
            cacheController.cacheAsset(url = assetURL, adId = adId)
        }
    }

    /**
     * Removes a preloaded ad for the given placement name.
     *
     * @param placementName Unique identifier for the ad
     */
    @RetainMethodSignature
    fun clearPreloadedMraid(placementName: String) {
        mraidController.removePreloadedAd(placementName, destroyWebView = true)
    }

    /**
     * Commits an asset / offer to the cache after downloading.
     *
     * @param adState a serialized [String] that represents the [org.json.JSONObject]
     * @param adId the id representing the [VastAsset] object
     */
    @RetainMethodSignature
    fun commitVastOffer(
        adState: String,
        adId: String
    ) {
        DraraTixLog.d("commitVastOffer offerState=$adState adId=$adId")
        launch {
            val asset = cacheController.getAsset(adId)
            // getString and getInt throw if identifier or either failure count is missing. The
            // optional fields become null when absent.
            val jsonOffer = JSONObject(adState)
            asset.identifier = jsonOffer.getString("identifier")
            asset.url = jsonOffer.optStringOrNull("url")
            asset.lastParseDate = jsonOffer.optStringOrNull("last_parse_date")
            asset.tagParseFailures = jsonOffer.getInt("tag_parse_failures")
            asset.tagDownloadFailures = jsonOffer.getInt("tag_download_failures")
            asset.vastJSONString = jsonOffer.optStringOrNull("vastJSONString")
            asset.mediaAssetURL = jsonOffer.optStringOrNull("mediaAssetURL")

            // Existing ad data is updated in place. A missing mediaAssetURL keeps the old URL, and
            // a missing failure count becomes 0.
            asset.adPreloader.getAdData(asset.identifier)?.let {
                val mediaUrl = jsonOffer.optStringOrNull("mediaAssetURL")
                if (mediaUrl != null) {
                    it.mediaAssetURL = mediaUrl
                }
                it.mediaDownloadFailures = jsonOffer.optInt("media_download_failures")
            }

            cacheController.storeAsset(adId, asset)
            // Without a media URL the asset is stored and nothing keyed by media URL is touched.
            val url = asset.mediaAssetURL ?: return@launch

            // The entry is looked up and saved again under the same URL after its failure count
            // and URL are updated.
            val adData = cacheController.getAssetData(url)

            val jsonObject = JSONObject(adState)
            adData.mediaDownloadFailures = jsonObject.optInt("media_download_failures")

            val mediaUrl = jsonObject.optStringOrNull("mediaAssetURL")
            if (mediaUrl != null) {
                adData.mediaAssetURL = mediaUrl
            }

            cacheController.saveAdData(url, adData)
        }
    }

    /**
     * Preloads a MRAID offer for the given placement, posting the catalog frame params to the ad URL.
     *
     * @param adJSONString [String] representation of the ad to preload
     * @param placementName placement name tag
     * @param pageHoldTime the amount of time this ad needs to stay on page
     * @param catalogFrameParams key and value pair to add as a POST body
     */
    @RetainMethodSignature
    @Suppress("LongParameterList")
    fun onMraidOfferToPreload(
        adJSONString: String,
        placementName: String,
        pageHoldTime: Long,
        catalogFrameParams: String
    ) {
        launch {
            when (val adResult = Ad.JsonParser.parse(adJSONString, true, clientErrorController)) {
                is ParseResult.Success -> {
                    // Assumes the parsed ad is an MraidAd; any other subtype throws inside the
                    // coroutine. Results other than Success do nothing.
                    val adToPreload = adResult.value as MraidAd
                    val currentPreload = mraidController.mraidWebViews[placementName]
                    if (currentPreload != null) {
                        if (currentPreload.adData?.adDetails?.adKey() == adToPreload.adDetails.adKey()) {
                            // Already have the same offer, we just reset the page hold time
                            // and return
                            val ad = currentPreload.adData ?: return@launch
                            // The timer restarts from the existing ad's own hold time, not the
                            // pageHoldTime argument: 30 seconds becomes 30000 ms.
                            val pageHoldTimeMilliSecond = ad.adDetails.pageHoldTimeSeconds().times(1000)
                            currentPreload.startPageHoldTimer(pageHoldTimeMilliSecond)
                            return@launch
                        } else { // ad key is different, so we need to remove the old preloaded ad
                            // A different offer for the same placement replaces the old one, which
                            // is removed with its assets first.
                            mraidController.removePreloadedAd(placementName, destroyWebView = true)
                        }
                    }

                    // pageHoldTime goes to the factory, while the timer below uses the ad's own
                    // pageHoldTimeSeconds.
                    val mraidWebView = mraidController.mraidWebViewFactory.create(
                        mraidController.applicationContext, placementName, pageHoldTime, mraidController, mraidController.scope
                    )

                    // The web view is registered before loading, so a repeat call for this
                    // placement sees it and only resets the timer.
                    mraidController.mraidWebViews[placementName] = mraidWebView

                    DraraTixLog.d("preloadMraidOffer for placement ${mraidWebView.placementName}")
                    mraidWebView.adData = adToPreload
                    // Stays false until the page reports ready through the callback.
                    mraidWebView.pageReady = false

                    mraidWebView.startPageHoldTimer(adToPreload.adDetails.pageHoldTimeSeconds().times(1000))
                    mraidWebView.webView.initialize(mraidWebView.placementName)
                    val postData = buildPostData(catalogFrameParams).toByteArray()
                    val callback = PageReadyCallback(mraidWebView)
                    mraidWebView.webView.webView.postUrl(adToPreload.url, postData)
                    mraidWebView.webView.pageReadyCallback = callback
                }
            }
        }
    }

    /**
     * Requests the cache fetch a portrait image
     *
     * @param portraitUrl A [String] URL of the image to cache
     */
    @Suppress("UNUSED_PARAMETER")
    @RetainMethodSignature
    fun preloadPortraitImage(
        portraitUrl: String,
        width: Int,
        height: Int,
        fullscreenMode: Boolean?
    ) {
        launch {
            // Only the URL is used; the size and mode arguments are ignored.
            imageCacheManager.cacheImage(portraitUrl)
        }
    }

    /**
     * Requests the cache fetch an image
     *
     * @param url A [String] URL of the image to cache
     */
    @RetainMethodSignature
    @Suppress("UNUSED_PARAMETER")
    fun preloadUIImage(
        url: String,
        width: Int,
        height: Int,
        scale: Float?,
        fullscreenMode: Boolean?,
        portraitWidth: Int?,
        portraitHeight: Int?
    ) {
        launch {
            imageCacheManager.cacheImage(url = url)
        }
    }

    /**
     * Requests the controller remove an asset from
     * the WebView cache
     *
     * @param adId A [String] that identifies the asset/VAST offer
     */
    @RetainMethodSignature
    fun removeVastOffer(adId: String) {
        launch {
            cacheController.removeAsset(adId)
        }
    }

    /**
     * Resets the VAST cache, blocking until it completes
     */
    @RetainMethodSignature
    fun resetVastCache(): Boolean {
        DraraTixLog.d("resetVastCache")
        // This is the only method here that blocks. The calling thread waits until clearCache()
        // finishes, and clearCache()'s result is returned.
        return runBlocking(Dispatchers.IO) {
            cacheController.clearCache()
        }
    }

    /**
     * Retrieves an asset from the cache and calls the callback function to pass the VAST offer data
     *
     * @param adToPreload [String] JSON representation of the ad
     */
    @RetainMethodSignature
    fun retrieveVastOffer(adToPreload: String) {
        launch {
            val offer = JSONObject(adToPreload)
            // A missing "id" throws, and no directive is sent back to JS.
            val adId = offer.getString("id")
            val vastAsset = cacheController.getAsset(adId)

            val vastTagUrl = offer.optString("vast_tag_url")
            // optString gives "" when the key is absent, so a missing tag URL never overwrites the
            // stored one. The asset is stored only when the URL changes.
            if (vastTagUrl.isNotEmpty() && vastTagUrl != vastAsset.url) {
                vastAsset.url = vastTagUrl
                cacheController.storeAsset(adId, vastAsset)
            }

            val commandString = vastAsset.toDirective()

            // The offer is inserted as its JSON text, and the directive string is inserted
            // unchanged.
            jsEngine.evaluate("HYPRPreloadController.cachedVastOfferWithDirective($offer, $commandString)")
        }
    }
}
