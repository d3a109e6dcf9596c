package com.draratix.android.sdk.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.io.InputStream

/**
 * The SDK's HTTP client.
 */
class NetworkController(private val client: OkHttpClient = OkHttpClient()) {
    /**
     * Sends a GET to [url] and hands the status and the body to [read], on the IO dispatcher.
     */
    @Throws(IOException::class)
    suspend fun <T> get(url: String, read: suspend (status: Int, body: InputStream) -> T): T =
        withContext(Dispatchers.IO) {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                read(response.code, response.body!!.byteStream())
            }
        }
}
