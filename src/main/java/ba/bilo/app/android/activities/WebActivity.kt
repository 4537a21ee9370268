/*
 * Maps the "type" extra to a bundled HTML page and loads it in a WebView from the app's assets.
 */
package ba.bilo.app.android.activities

import android.os.Bundle
import android.webkit.WebView
import ba.bilo.app.android.R
import base.BaseActivity

/**
 * Shows one of the app's own pages (terms of use, privacy policy), shipped in its assets, so it
 * opens offline. The "type" extra tells which.
 */
class WebActivity : BaseActivity() {

    enum class Type(val page: String) { CGU("cgu.html"), PDC("pdc.html") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        // The extra is required: the cast is non-null, so callers must put a Type under "type".
        val type = intent.getSerializableExtra("type") as Type
        findViewById<WebView>(R.id.web_view).loadUrl("file:///android_asset/" + type.page)
    }
}
