package com.zalnevik.aar.ads.nativead

/** The events that every native ad manager reports for an alias; Unity implements them. */
interface NativeAdCallback {
    fun onAdLoaded(alias: String)
    fun onAdFailedToLoad(alias: String, message: String)
    fun onAdShowed(alias: String)
    fun onAdClicked(alias: String)
    fun onAdClosed(alias: String)
}
