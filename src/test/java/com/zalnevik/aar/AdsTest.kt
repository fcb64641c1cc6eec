/*
 * Gives Robolectric tests a resumed activity, a switch for the shadowed network's internet
 * capability, helpers that run or advance the main looper, and one recorder that implements every
 * callback type. Tests set up an alias through prepare, drive time with idle and pass, and find
 * the ad by scanning the content view for the top NativeAdView.
 */
package com.zalnevik.aar

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAdView
import com.zalnevik.aar.ads.bridge.AdsActivityBridge
import com.zalnevik.aar.ads.nativead.banner.BannerNativeAdCallback
import com.zalnevik.aar.ads.nativead.fullscreen.FullscreenNativeAdCallback
import com.zalnevik.aar.ads.nativead.model.Environment
import com.zalnevik.aar.ads.nativead.overlaycollapse.OverlayCollapseNativeAdCallback
import com.zalnevik.aar.ads.nativead.overlaycollapsereloadbytime.OverlayCollapseReloadNativeAdCallback
import com.zalnevik.aar.ads.nativead.overlaypopup.OverlayPopupNativeAdCallback
import java.time.Duration
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Helpers shared by the tests: an activity, the network switch, the looper and a recording callback. */
@RunWith(RobolectricTestRunner::class)
abstract class AdsTest {
    protected lateinit var activity: Activity
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    protected val events = mutableListOf<String>()
    protected val callback = Recorder()
    protected val config = """{"adUnitIds":["ca-app-pub-1/1","ca-app-pub-1/2"]}"""

    /**
     * One instance serves every manager; each event becomes a short string, for example
     * pause=true.
     */
    inner class Recorder : FullscreenNativeAdCallback, BannerNativeAdCallback, OverlayPopupNativeAdCallback,
        OverlayCollapseNativeAdCallback, OverlayCollapseReloadNativeAdCallback {
        override fun onAdLoaded(alias: String) { events += "loaded" }
        override fun onAdFailedToLoad(alias: String, message: String) { events += "failed" }
        override fun onAdShowed(alias: String) { events += "showed" }
        override fun onAdClicked(alias: String) { events += "clicked" }
        override fun onAdClosed(alias: String) { events += "closed" }
        override fun onPauseGameplay(alias: String, pause: Boolean) { events += "pause=$pause" }
    }

    @Before
    fun setUpActivity() {
        // Setup takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AdsActivityBridge.environment = Environment.RELEASE
        online(true)
    }

    protected fun online(up: Boolean) {
        val cm = activity.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        if (up) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Capabilities without the internet flag make NetworkUtils report offline.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Configures the alias from [config] and preloads all its ids. */
    protected fun prepare(alias: String, create: (Activity, String, String) -> Unit, preloadAll: (String, Activity) -> Unit) {
        create(activity, alias, config)
        preloadAll(alias, activity)
        // Runs pending main-thread work before events are cleared, so tests see only what follows.
        idle()
        events.clear()
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Advances the looper clock and runs every delayed post that falls due, such as reload and
     * countdown timers.
     */
    protected fun pass(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    protected val unit = "ca-app-pub-1/1"

    /** The ad view on top of the activity's content, if any. */
    protected fun adView(a: Activity = activity): NativeAdView? {
        val content = a.findViewById<ViewGroup>(android.R.id.content)!!
        // Takes the last NativeAdView child, which is the one added most recently; null when there
        // is none.
        return (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<NativeAdView>().lastOrNull()
    }

    /**
     * Throws when no ad is up or the id is missing from its layout.
     */
    protected fun view(id: Int, a: Activity = activity) = adView(a)!!.findViewById<TextView>(id)!!

    protected fun text(id: Int) = view(id).text.toString()

    /**
     * performClick fires the click listener, for example the close view's countdown listener.
     */
    protected fun tap(id: Int, a: Activity = activity) = view(id, a).performClick()
}
