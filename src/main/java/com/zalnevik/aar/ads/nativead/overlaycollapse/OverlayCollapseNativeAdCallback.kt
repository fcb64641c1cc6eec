/*
 * Callback type for OverlayCollapseNativeAdManager, with only NativeAdCallback's events.
 */
package com.zalnevik.aar.ads.nativead.overlaycollapse

import com.zalnevik.aar.ads.nativead.NativeAdCallback

interface OverlayCollapseNativeAdCallback : NativeAdCallback
