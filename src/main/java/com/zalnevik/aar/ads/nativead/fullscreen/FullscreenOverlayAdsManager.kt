package com.zalnevik.aar.ads.nativead.fullscreen

/** Fullscreen ads shown straight over the calling activity. */
object FullscreenOverlayAdsManager : FullscreenAdsManager("FullscreenOverlay")
