/*
 * Shows a full-screen native ad for an alias in three styles, all through one private show that
 * passes the duration to present as the close countdown. After a successful present it installs
 * the slot's click and close hooks, which present has just reset. It also reports gameplay pause
 * around the ad's life.
 */
package com.zalnevik.aar.ads.nativead.fullscreen

import android.app.Activity
import com.google.android.gms.ads.nativead.NativeAdView
import com.zalnevik.aar.ads.bridge.AdsActivityBridge
import com.zalnevik.aar.ads.nativead.NativeAdManager

/** Full-screen native ads over the game, with the close view counting down the duration. */
open class FullscreenAdsManager(tag: String) : NativeAdManager<FullscreenNativeAdCallback>(tag) {
    fun showSingle(
        activity: Activity, alias: String, layout: String, duration: Int, orientation: String,
        pauseGameplay: Boolean, enableAdComeback: Boolean, onClose: () -> Unit = {}
    ) = show(activity, alias, layout, duration, orientation, pauseGameplay, enableAdComeback, onClose) {}

    /** The layout's background is cleared, so the game shows through. */
    fun showSingleTransparent(
        activity: Activity, alias: String, layout: String, duration: Int, orientation: String,
        pauseGameplay: Boolean, enableAdComeback: Boolean, onClose: () -> Unit = {}
    ) = show(activity, alias, layout, duration, orientation, pauseGameplay, enableAdComeback, onClose) {
        it.background = null
    }

    /** The whole ad is the call to action. */
    fun showSingleIncreaseCtr(
        activity: Activity, alias: String, layout: String, duration: Int, orientation: String,
        pauseGameplay: Boolean, enableAdComeback: Boolean, onClose: () -> Unit = {}
    ) = show(activity, alias, layout, duration, orientation, pauseGameplay, enableAdComeback, onClose) {
        // Style runs after bind, so the whole view replaces the call-to-action text view that bind
        // set.
        it.setCallToActionView(it)
    }

    private fun show(
        activity: Activity, alias: String, layout: String, duration: Int, orientation: String,
        pause: Boolean, comeback: Boolean, onClose: () -> Unit, style: (NativeAdView) -> Unit
    ): Boolean {
        val id = AdsActivityBridge.resolveLayout(activity, layout, orientation)
        if (!present(activity, alias, id, fullScreen(), duration, style = style)) return false
        val s = slot(alias)
        // Set after present, because present clears both hooks; with comeback off, any click on
        // the slot's ads closes it.
        s.onClick = { if (!comeback) close(alias) }
        s.onClose = {
            if (pause) s.callback?.onPauseGameplay(alias, false)
            onClose()
        }
        // On the UI thread present has already added the view, so onAdShowed comes before
        // pause=true.
        if (pause) s.callback?.onPauseGameplay(alias, true)
        return true
    }
}
