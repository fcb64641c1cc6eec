/*
 * Hosts a fullscreen native ad in an activity of its own: it reads the alias, layout, duration,
 * orientation, comeback flag and mode from the intent and always passes pause as true. It finishes
 * when the ad closes, or at once when none is queued.
 */
package com.zalnevik.aar.ads.nativead.fullscreen

import android.app.Activity
import android.os.Bundle
import com.zalnevik.aar.ads.bridge.AdsActivityBridge as B

/** Shows FullscreenNativeAdManager's ad for the alias in the mode given; finishes when it closes. */
class FullscreenNativeAdHostActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val alias = intent.getStringExtra(B.EXTRA_FULLSCREEN_ALIAS) ?: ""
        val layout = intent.getStringExtra(B.EXTRA_FULLSCREEN_LAYOUT) ?: ""
        // A duration of 0 makes the countdown show the close mark at once, so one tap closes the
        // ad.
        val duration = intent.getIntExtra(B.EXTRA_FULLSCREEN_DURATION, 0)
        val orientation = intent.getStringExtra(B.EXTRA_FULLSCREEN_ORIENTATION) ?: "auto"
        val comeback = intent.getBooleanExtra(B.EXTRA_ENABLE_AD_COMEBACK, true)
        val m = FullscreenNativeAdManager
        val show = when (intent.getStringExtra(B.EXTRA_FULLSCREEN_MODE)) {
            B.FULLSCREEN_MODE_CTR -> m::showSingleIncreaseCtr
            B.FULLSCREEN_MODE_TRANSPARENT -> m::showSingleTransparent
            else -> m::showSingle
        }
        if (!show(this, alias, layout, duration, orientation, true, comeback, ::finish)) finish()
    }
}
