/*
 * Replaces WebView's postUrl under Robolectric so that the posted URL and the body, decoded as
 * UTF-8, can be read back; every shadow adds itself to a shared list.
 */
package testsupport

import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import java.util.concurrent.CopyOnWriteArrayList

/** Robolectric's web view, which also keeps what was posted to it. */
@Implements(WebView::class)
class RecordingWebView : ShadowWebView() {
    var postedUrl: String? = null
    var postedData: String? = null

    init {
        instances.add(this)
    }

    /**
     * Only records, so no page is loaded.
     */
    @Implementation
    protected fun postUrl(url: String, postData: ByteArray) {
        postedUrl = url
        postedData = String(postData)
    }

    companion object {
        val instances = CopyOnWriteArrayList<RecordingWebView>()
    }
}
