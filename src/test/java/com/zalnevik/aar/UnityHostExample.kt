/*
 * Runs a whole session the way the host game would. It marks the Robolectric network as online,
 * switches to staging, creates fullscreen and banner pools from inline JSON, attaches one callback
 * to both, preloads, and drains the main looper so the stub loads finish. It then shows a
 * collapsed banner and a single fullscreen ad. It prints the callback events, readiness and, for
 * each NativeAdView attached directly to the content view, its size and visible texts. The
 * callbacks are set before preloading so that the load results are printed.
 */
package com.zalnevik.aar

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAdView
import com.zalnevik.aar.ads.bridge.AdsActivityBridge as B
import com.zalnevik.aar.ads.nativead.banner.BannerNativeAdCallback
import com.zalnevik.aar.ads.nativead.fullscreen.FullscreenNativeAdCallback
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The start: plays the Unity game's part (Unity is the host and is not rebuilt) and prints what the
 * player would see. Run it with `mvn -B test -Dtest=UnityHostExample`; it asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
class UnityHostExample {
    /** Stands for Unity's player activity. */
    class UnityPlayerActivity : Activity()

    /**
     * One object implements both callback interfaces so the banner and fullscreen pools can share
     * it; each method only prints the event.
     */
    private val callback = object : FullscreenNativeAdCallback, BannerNativeAdCallback {
        override fun onAdLoaded(alias: String) = println("callback: $alias loaded")
        override fun onAdFailedToLoad(alias: String, message: String) = println("callback: $alias failed: $message")
        override fun onAdShowed(alias: String) = println("callback: $alias showed")
        override fun onAdClicked(alias: String) = println("callback: $alias clicked")
        override fun onAdClosed(alias: String) = println("callback: $alias closed")
        override fun onPauseGameplay(alias: String, pause: Boolean) = println("callback: $alias pause gameplay: $pause")
    }

    @Test
    fun run() {
        val game = Robolectric.buildActivity(UnityPlayerActivity::class.java).setup().get()
        val cm = game.getSystemService(ConnectivityManager::class.java)!!
        // Gives the active network the internet capability, since offline the bridge's shows and
        // preloads do nothing.
        val online = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NET_CAPABILITY_INTERNET) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, online) // Robolectric's device starts without internet
        B.setEnvironment("staging")
        // The ids match the form the stub loader accepts, so every preload succeeds; the banner
        // pool gets two units.
        B.createFullscreenInstance(game, "fullscreen", """{"adUnitIds":["ca-app-pub-1000/2001"]}""")
        B.setFullscreenOverlayCallback("fullscreen", game, callback)
        B.createBannerInstance(game, "banner", """{"adUnitIds":["ca-app-pub-1000/3001","ca-app-pub-1000/3002"]}""")
        B.setBannerCallback("banner", game, callback)
        B.preloadAllFullscreenAds("fullscreen", game)
        B.preloadAllBannerAds("banner", game)
        // The stub AdLoader posts its results to the main looper, so the readiness printed next
        // depends on idling the looper here.
        shadowOf(Looper.getMainLooper()).idle()
        println("ready: fullscreen=${B.isFullscreenReady("fullscreen")} banner=${B.isBannerReady("banner")}")
        B.showBannerCollapsed(game, "banner", "fs_multi_01", 30)
        B.showSingleAd(game, "fullscreen", "fs_multi_01", 5, "auto")
        val content = game.findViewById<ViewGroup>(android.R.id.content)!!
        // Only direct children of the content view that are NativeAdView are examined; for each,
        // the visible headline, body, call-to-action and close texts are printed with the layout
        // size.
        for (ad in (0 until content.childCount).map(content::getChildAt).filterIsInstance<NativeAdView>()) {
            val shown = listOf(R.id.ad_headline, R.id.ad_body, R.id.ad_call_to_action, R.id.ad_close)
                .map { ad.findViewById<TextView>(it)!! }.filter { it.visibility == View.VISIBLE }.map { it.text }
            println("on screen (${ad.layoutParams.width} x ${ad.layoutParams.height}): $shown")
        }
    }
}
