/*
 * Narrows NativeAdCallback to the banner manager without adding any event.
 */
package com.zalnevik.aar.ads.nativead.banner

import com.zalnevik.aar.ads.nativead.NativeAdCallback

interface BannerNativeAdCallback : NativeAdCallback
