package com.zalnevik.aar.ads.nativead.overlaycollapsereloadbytime

import android.app.Activity
import com.zalnevik.aar.ads.bridge.AdsActivityBridge
import com.zalnevik.aar.ads.nativead.NativeAdManager

/** Bottom panels whose ad is replaced every timeReload seconds while enableReload is on. */
object OverlayCollapseReloadNativeAdManager :
    NativeAdManager<OverlayCollapseReloadNativeAdCallback>("OverlayCollapseReload") {
    /** 45 % of the height; every timeClickToReload-th click on the ad loads a new one at once. */
    @JvmStatic
    fun showOverlayTime45(
        alias: String, activity: Activity, layoutName: String, timeClose: Int, timeReload: Int,
        enableReload: Boolean, timeClickToReload: Int
    ) {
        val layout = AdsActivityBridge.resolveLayout(activity, layoutName)
        if (!present(activity, alias, layout, panel(activity, 0.45), timeClose, reload = if (enableReload) timeReload else 0)) return
        var clicks = 0
        slot(alias).onClick = { if (timeClickToReload > 0 && ++clicks % timeClickToReload == 0) swap(alias) }
    }

    /** 35 % of the height; the panel closes on the closeThreshold-th tap of the close view. */
    @JvmStatic
    fun showOverlayTime35(
        alias: String, activity: Activity, layoutName: String, timeClose: Int, timeReload: Int,
        enableReload: Boolean, closeThreshold: Int
    ) {
        val layout = AdsActivityBridge.resolveLayout(activity, layoutName)
        present(activity, alias, layout, panel(activity, 0.35), timeClose, reload = if (enableReload) timeReload else 0, closeTaps = closeThreshold)
    }
}
