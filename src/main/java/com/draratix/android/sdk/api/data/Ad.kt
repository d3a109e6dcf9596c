package com.draratix.android.sdk.api.data

import com.draratix.android.sdk.analytics.ClientErrorController
import com.draratix.android.sdk.utility.ErrorType
import com.draratix.android.sdk.utility.ParseResult
import org.json.JSONException
import org.json.JSONObject

class AdDetails(private val adKey: String, private val pageHoldTimeSeconds: Long) {
    fun adKey(): String = adKey

    fun pageHoldTimeSeconds(): Long = pageHoldTimeSeconds
}

abstract class Ad(val adDetails: AdDetails) {
    object JsonParser {
        /**
         * Reads an ad from JSON with the keys "ad_key", "page_hold_time_seconds" and "url"; a malformed
         * ad is reported to [clientErrorController] and gives a failure.
         */
        fun parse(
            json: String,
            @Suppress("UNUSED_PARAMETER") isPreload: Boolean,
            clientErrorController: ClientErrorController
        ): ParseResult<Ad> = try {
            val ad = JSONObject(json)
            val details = AdDetails(ad.getString("ad_key"), ad.getLong("page_hold_time_seconds"))
            ParseResult.Success(MraidAd(details, ad.getString("url")))
        } catch (e: JSONException) {
            clientErrorController.logError(ErrorType.HYPRErrorTypeJSONParsingFailure, "Unable to parse ad: ${e.message}", 3)
            ParseResult.Failure(e.message)
        }
    }
}

/**
 * An ad whose page is loaded from [url].
 */
class MraidAd(adDetails: AdDetails, val url: String) : Ad(adDetails)
