package com.zalnevik.aar.ads.nativead.fullscreen

import com.zalnevik.aar.ads.nativead.NativeAdCallback

interface FullscreenNativeAdCallback : NativeAdCallback {
    /** True when a fullscreen ad that pauses gameplay shows, false when it closes. */
    fun onPauseGameplay(alias: String, pause: Boolean)
}
