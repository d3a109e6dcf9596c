package com.draratix.android.sdk.placement

/**
 * Hears of a [Placement]'s ad events.
 */
interface PlacementListener
