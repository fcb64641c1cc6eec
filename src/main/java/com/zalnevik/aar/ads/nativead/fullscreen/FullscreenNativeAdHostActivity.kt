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
        val duration = intent.getIntExtra(B.EXTRA_FULLSCREEN_DURATION, 0)
        val orientation = intent.getStringExtra(B.EXTRA_FULLSCREEN_ORIENTATION) ?: "auto"
        val comeback = intent.getBooleanExtra(B.EXTRA_ENABLE_AD_COMEBACK, true)
        val m = FullscreenNativeAdManager
        val shown = when (intent.getStringExtra(B.EXTRA_FULLSCREEN_MODE)) {
            B.FULLSCREEN_MODE_CTR -> m.showSingleIncreaseCtr(this, alias, layout, duration, orientation, true, comeback, ::finish)
            B.FULLSCREEN_MODE_TRANSPARENT -> m.showSingleTransparent(this, alias, layout, duration, orientation, true, comeback, ::finish)
            else -> m.showSingle(this, alias, layout, duration, orientation, true, comeback, ::finish)
        }
        if (!shown) finish()
    }
}
