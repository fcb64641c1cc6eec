/*
 * Builds a scrollable text snapshot of the environment, the network state and recent log lines
 * when the activity is created; it does not refresh while open.
 */
package com.zalnevik.aar.utils.debug

import android.app.Activity
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import com.zalnevik.aar.ads.bridge.AdsActivityBridge
import com.zalnevik.aar.utils.NetworkUtils

/** Shows the environment, whether the network is up and the latest Logger lines. */
class DebugOverlayActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this).apply {
            id = android.R.id.text1
            // Logger.lines copies under its lock, so later logging does not change this text.
            text = "Environment: ${AdsActivityBridge.environment}\n" +
                "Internet: ${NetworkUtils.isInternetAvailable(this@DebugOverlayActivity)}\n\n" +
                Logger.lines().joinToString("\n")
        }
        setContentView(ScrollView(this).apply { addView(text) })
    }
}
