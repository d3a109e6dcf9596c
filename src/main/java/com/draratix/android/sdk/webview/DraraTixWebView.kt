package com.draratix.android.sdk.webview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.draratix.android.sdk.utility.DraraTixLog

/**
 * The web view that shows an ad's page. The page calls `DraraTixPage.pageReady()` once it is ready.
 */
class DraraTixWebView(context: Context) {
    val webView = WebView(context)

    /**
     * Called on the main thread when the page reports that it is ready.
     */
    var pageReadyCallback: (() -> Unit)? = null

    @SuppressLint("SetJavaScriptEnabled")
    fun initialize(placementName: String) {
        DraraTixLog.d("Initializing web view for $placementName")
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(PageBridge(), "DraraTixPage")
    }

    fun destroy() {
        webView.destroy()
    }

    private inner class PageBridge {
        @JavascriptInterface
        fun pageReady() {
            // The preloaded view is not attached to a window, so its own post() would wait.
            Handler(Looper.getMainLooper()).post { pageReadyCallback?.invoke() }
        }
    }
}
