/*
 * Callback type for OverlayCollapseReloadNativeAdManager, with only NativeAdCallback's events.
 */
package com.zalnevik.aar.ads.nativead.overlaycollapsereloadbytime

import com.zalnevik.aar.ads.nativead.NativeAdCallback

interface OverlayCollapseReloadNativeAdCallback : NativeAdCallback
