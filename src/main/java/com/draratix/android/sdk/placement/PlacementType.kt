package com.draratix.android.sdk.placement

/**
 * The kind of ad a [Placement] shows.
 */
interface PlacementType
