package com.zalnevik.aar.ads.nativead.overlaypopup

import android.app.Activity
import android.view.Gravity
import android.widget.FrameLayout
import com.zalnevik.aar.ads.bridge.AdsActivityBridge
import com.zalnevik.aar.ads.nativead.NativeAdManager

/** A popup of the given size in dp with its top left at (xDp, yDp), reloaded every timeReload s. */
object OverlayPopupNativeAdManager : NativeAdManager<OverlayPopupNativeAdCallback>("OverlayPopup") {
    /** The close view counts down timeShow. */
    @JvmStatic
    fun showManualCloseAtCoordinate(
        alias: String, activity: Activity, layoutName: String, timeShow: Int, timeReload: Int,
        xDp: Float, yDp: Float, adWidthDp: Float, adHeightDp: Float
    ) = show(alias, activity, layoutName, timeShow, timeReload, xDp, yDp, adWidthDp, adHeightDp, true)

    /** No close view; the popup closes itself after timeShow seconds. */
    @JvmStatic
    fun showAutoCloseAtCoordinate(
        alias: String, activity: Activity, layoutName: String, timeShow: Int, timeReload: Int,
        xDp: Float, yDp: Float, adWidthDp: Float, adHeightDp: Float
    ) = show(alias, activity, layoutName, timeShow, timeReload, xDp, yDp, adWidthDp, adHeightDp, false)

    private fun show(
        alias: String, activity: Activity, layoutName: String, timeShow: Int, timeReload: Int,
        x: Float, y: Float, w: Float, h: Float, manual: Boolean
    ) {
        val d = activity.resources.displayMetrics.density
        val params = FrameLayout.LayoutParams((w * d).toInt(), (h * d).toInt(), Gravity.TOP or Gravity.START)
        params.leftMargin = (x * d).toInt()
        params.topMargin = (y * d).toInt()
        val layout = AdsActivityBridge.resolveLayout(activity, layoutName)
        present(activity, alias, layout, params, if (manual) timeShow else null, if (manual) 0 else timeShow, timeReload)
    }
}
