/*
 * Callback type for OverlayPopupNativeAdManager, with only NativeAdCallback's events.
 */
package com.zalnevik.aar.ads.nativead.overlaypopup

import com.zalnevik.aar.ads.nativead.NativeAdCallback

interface OverlayPopupNativeAdCallback : NativeAdCallback
