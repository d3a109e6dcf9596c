package com.draratix.android.sdk.placement

import androidx.annotation.Keep

/**
 * Placement contains the methods needed to load and display an ad.
 */
@Keep
interface Placement {
    val name: String?
    var type: PlacementType
    fun isAdAvailable(): Boolean
    fun loadAd()

    /**
     * Loads an ad with a specific bid response.
     */
    fun loadAdWithBidResponse(bidResponse: String): Boolean
    /**
     * The listener parameter is nullable, and the method returns a Placement rather than Unit.
     */
    fun setPlacementListener(placementListener: PlacementListener?): Placement
    fun showAd()
}
