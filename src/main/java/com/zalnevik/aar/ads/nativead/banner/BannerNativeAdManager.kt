/*
 * Puts one collapsed native banner per alias along the bottom through NativeAdManager's present,
 * and expands it by showing its body view, with an optional timer that collapses it again.
 */
package com.zalnevik.aar.ads.nativead.banner

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import com.zalnevik.aar.R
import com.zalnevik.aar.ads.bridge.AdsActivityBridge
import com.zalnevik.aar.ads.nativead.NativeAdManager

/** A collapsed banner along the bottom; a new ad replaces it every timeReload seconds. */
object BannerNativeAdManager : NativeAdManager<BannerNativeAdCallback>("Banner") {
    @JvmStatic
    fun show(alias: String, activity: Activity, layoutName: String, timeReload: Int) {
        // Full width, height taken from the layout, pinned to the bottom.
        val params = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM)
        present(activity, alias, AdsActivityBridge.resolveLayout(activity, layoutName), params, null, reload = timeReload) {
            // The body starts hidden, and swap only rebinds the texts, so reloads keep whatever
            // state expand left.
            body(it, View.GONE)
        }
    }

    /** Shows the body; it collapses again after timeCollapsed seconds (0: stays expanded). */
    @JvmStatic
    fun expand(alias: String, timeCollapsed: Int) = ui {
        val v = view(alias) ?: return@ui
        body(v, View.VISIBLE)
        // This timer is posted without the slot as token, so hide, stop and close leave it
        // pending, and it acts on the view it captured.
        if (timeCollapsed > 0) main.postDelayed({ body(v, View.GONE) }, timeCollapsed * 1000L)
    }

    private fun body(v: View, visibility: Int) { v.findViewById<View>(R.id.ad_body)!!.visibility = visibility }
}
