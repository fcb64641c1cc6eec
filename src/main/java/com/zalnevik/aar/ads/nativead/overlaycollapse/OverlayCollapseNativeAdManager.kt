package com.zalnevik.aar.ads.nativead.overlaycollapse

import android.app.Activity
import com.zalnevik.aar.ads.bridge.AdsActivityBridge
import com.zalnevik.aar.ads.nativead.NativeAdManager

/** Full-screen ads and bottom panels whose close view counts down timeClose. */
object OverlayCollapseNativeAdManager : NativeAdManager<OverlayCollapseNativeAdCallback>("OverlayCollapse") {
    @JvmStatic
    fun showFullScreen(alias: String, activity: Activity, layoutName: String, timeClose: Int, orientation: String) {
        present(activity, alias, AdsActivityBridge.resolveLayout(activity, layoutName, orientation), fullScreen(), timeClose)
    }

    /** A panel of 45 % of the height that closes itself after timeAutoClose seconds. */
    @JvmStatic
    fun showOverlayCollapse45(
        alias: String, activity: Activity, layoutName: String, timeClose: Int, timeAutoClose: Int, orientation: String
    ) {
        val layout = AdsActivityBridge.resolveLayout(activity, layoutName, orientation)
        present(activity, alias, layout, panel(activity, 0.45), timeClose, timeAutoClose)
    }

    /** A panel of 25 % of the height that closes itself after timeAutoClose seconds. */
    @JvmStatic
    fun showOverlayCollapse25(alias: String, activity: Activity, layoutName: String, timeClose: Int, timeAutoClose: Int) {
        val layout = AdsActivityBridge.resolveLayout(activity, layoutName)
        present(activity, alias, layout, panel(activity, 0.25), timeClose, timeAutoClose)
    }
}
