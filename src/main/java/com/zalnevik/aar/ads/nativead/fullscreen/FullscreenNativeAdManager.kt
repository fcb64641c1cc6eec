package com.zalnevik.aar.ads.nativead.fullscreen

/** Fullscreen ads with a pool of their own, shown by FullscreenNativeAdHostActivity. */
object FullscreenNativeAdManager : FullscreenAdsManager("FullscreenNative") {
    @JvmStatic
    fun setCallback(alias: String, callback: FullscreenNativeAdCallback) = setCallback(alias, null, callback)
}
