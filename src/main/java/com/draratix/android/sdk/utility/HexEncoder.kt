package com.draratix.android.sdk.utility

object HexEncoder {
    /**
     * Two lowercase hex digits for a byte.
     */
    val byteToHex: (Byte) -> CharSequence = { "%02x".format(it) }
}
