/*
 * Covers the fullscreen native ad path: preloading into an alias, the single, transparent,
 * increase-CTR and overlay show variants, the close countdown, ad-comeback click handling, cached
 * callbacks and the host activity. The stub AdLoader derives the headline, body and call-to-action
 * from the unit id, so the tests can check which ad is bound. The expected events fix the callback
 * order: showed, then pause=true, and on close, closed and then pause=false. Loads that finish in
 * between appear as "loaded".
 */
package com.zalnevik.aar

import android.content.Intent
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import com.zalnevik.aar.ads.bridge.AdsActivityBridge as B
import com.zalnevik.aar.ads.nativead.fullscreen.FullscreenNativeAdHostActivity
import com.zalnevik.aar.ads.nativead.fullscreen.FullscreenNativeAdManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class FullscreenTest : AdsTest() {
    /**
     * Registers the callback, loads one ad for the alias and then clears the events, so a test
     * sees only what its show produces.
     */
    private fun ready(alias: String) {
        B.setFullscreenOverlayCallback(alias, activity, callback)
        B.preloadFullscreenAd(alias, unit, activity)
        idle()
        events.clear()
    }

    @Test
    fun preloadMakesReadyAndRefusedIdsFail() {
        B.preloadFullscreenAd("p1", unit, activity)
        B.createFullscreenOverlayInstance(activity, "p2", config)
        B.preloadAllFullscreenOverlayAds("p2", activity)
        B.setFullscreenOverlayCallback("p3", activity, callback)
        // p3 gets an id the stub loader refuses, so only p3 fails, and the single event is its
        // failure; p1 and p2 have no callback and report nothing.
        B.preloadFullscreenAd("p3", "not-a-unit", activity)
        idle()
        assertTrue(B.isFullscreenReady("p1") && B.isFullscreenOverlayReady("p2"))
        assertFalse(B.isFullscreenReady("p3"))
        assertEquals(listOf("failed"), events)
    }

    @Test
    fun singleShowsFullScreenCountsDownAndCloses() {
        // An alias with no loaded ad cannot show, so the call returns false.
        assertFalse(B.showSingleOverlayAd(activity, "none", "fs_multi_01", 2))
        ready("s")
        // With duration 2, the close view shows the remaining seconds; the tap before pass(2)
        // leaves the ad up, and only the tap after it removes the ad.
        assertTrue(B.showSingleOverlayAd(activity, "s", "fs_multi_01", 2, "portrait", true, true))
        assertTrue(text(R.id.ad_headline).endsWith("of $unit"))
        // The stub builds the call-to-action from the part of the id after the slash, so a unit
        // ending in /1 yields "Open 1".
        assertEquals("Body of $unit" to "Open 1", text(R.id.ad_body) to text(R.id.ad_call_to_action))
        assertEquals(MATCH_PARENT to MATCH_PARENT, adView()!!.layoutParams.let { it.width to it.height })
        assertEquals("2", text(R.id.ad_close))
        tap(R.id.ad_close)
        pass(2)
        assertNotNull(adView())
        tap(R.id.ad_close)
        assertNull(adView())
        // The "loaded" between pause=true and closed is a load that finishes while the ad is still
        // on screen.
        assertEquals(listOf("showed", "pause=true", "loaded", "closed", "pause=false"), events)
        events.clear()
        B.showSingleAdWithPauseOption(activity, "s", "fs_multi_01", 0, false, "auto", true)
        idle()
        B.showSingleAd(activity, "s", "fs_multi_01", 0, "auto", false)
        B.closeFullscreenOverlay("s")
        // Two shows produce two "showed" events but only one pause=true/pause=false pair, so their
        // boolean arguments decide whether gameplay is paused.
        assertEquals(listOf("showed", "showed", "pause=true", "closed", "pause=false"), events.filter { it != "loaded" })
    }

    @Test
    fun transparentClearsTheBackgroundAndCtrMakesTheWholeAdClickable() {
        ready("t")
        // Transparent layouts and transparent show calls leave the ad view with no background, and
        // a tap on the root is not reported as a click.
        for (show in listOf<() -> Any>(
            { B.showSingleAd(activity, "t", "fs_ctr_transparent_01", 0) },
            { B.showSingleAdTransparent(activity, "t", "fs_multi_01", 0) },
            { B.showSingleOverlayAdTransparent(activity, "t", "fs_multi_01", 0) }
        )) {
            show()
            idle()
            assertNull(adView()!!.background)
            adView()!!.performClick()
            assertFalse(events.contains("clicked"))
        }
        // The CTR variants keep a background and make a tap anywhere on the ad view report exactly
        // one click.
        for (show in listOf<() -> Any>(
            { B.showSingleAd(activity, "t", "fs_ctr_01", 0) },
            { B.showSingleAdIncreaseCTR(activity, "t", "fs_multi_01", 0) },
            { B.showSingleOverlayAdIncreaseCTR(activity, "t", "fs_multi_01", 0) }
        )) {
            show()
            idle()
            assertNotNull(adView()!!.background)
            events.clear()
            adView()!!.performClick()
            assertEquals(listOf("clicked"), events)
        }
    }

    @Test
    fun adComebackDecidesWhetherAClickCloses() {
        ready("k")
        // With ad comeback on, tapping the call-to-action reports the click but leaves the ad up;
        // with it off, the same tap also closes the ad.
        B.showSingleOverlayAd(activity, "k", "fs_multi_01", 5, enableAdComeback = true)
        tap(R.id.ad_call_to_action)
        assertNotNull(adView())
        idle()
        B.showSingleOverlayAd(activity, "k", "fs_multi_01", 5, enableAdComeback = false)
        tap(R.id.ad_call_to_action)
        assertNull(adView())
        assertEquals(listOf("showed", "pause=true", "clicked", "showed", "pause=true", "clicked", "closed", "pause=false"),
            events.filter { it != "loaded" })
    }

    @Test
    fun cachedCallbackIsAttachedOnShowKeptByCloseAndDroppedByClear() {
        // setFullscreenCallback takes no activity, and the load reports nothing, because the
        // stored callback is attached only when an ad is shown.
        B.setFullscreenCallback("c", callback)
        B.preloadFullscreenAd("c", unit, activity)
        idle()
        assertTrue(events.isEmpty())
        B.showSingleAd(activity, "c", "fs_multi_01", 0, "auto")
        B.closeFullscreenOverlay("c")
        idle()
        // After the close, the cached callback is still attached, and a show from the reloaded
        // pool reports showed again.
        assertTrue(B.showSingleOverlayAd(activity, "c", "fs_multi_01", 0))
        assertEquals(listOf("showed", "pause=true", "closed", "pause=false", "showed"), events.filter { it != "loaded" }.take(5))
        // clearFullscreen removes the ad on screen, the pool and the cached callback, so the
        // reload and show that follow produce no events at all.
        B.clearFullscreen("c")
        idle()
        assertNull(adView())
        assertFalse(B.isFullscreenReady("c") || B.showSingleOverlayAd(activity, "c", "fs_multi_01", 0))
        events.clear()
        B.preloadFullscreenAd("c", unit, activity)
        idle()
        B.showSingleAd(activity, "c", "fs_multi_01", 0, "auto")
        assertNotNull(adView())
        assertTrue(events.isEmpty())
    }

    @Test
    fun hostActivityShowsItsPoolsAdAndFinishesWhenClosedOrNoneReady() {
        // The pool is filled through the manager and the callback is added afterwards; the host
        // activity reads its alias, mode, layout and duration from the Intent extras.
        FullscreenNativeAdManager.preloadOne("h", unit, activity)
        B.setFullscreenCallback("h", callback)
        idle()
        fun host(alias: String) = Robolectric.buildActivity(FullscreenNativeAdHostActivity::class.java,
            Intent(activity, FullscreenNativeAdHostActivity::class.java).putExtra(B.EXTRA_FULLSCREEN_ALIAS, alias)
                .putExtra(B.EXTRA_FULLSCREEN_MODE, B.FULLSCREEN_MODE_TRANSPARENT).putExtra(B.EXTRA_FULLSCREEN_LAYOUT, "fs_multi_01")
                .putExtra(B.EXTRA_FULLSCREEN_DURATION, 0)).setup().get()
        val shown = host("h")
        // The transparent mode extra leaves the hosted ad view without a background.
        assertNull(adView(shown)!!.background)
        assertFalse(shown.isFinishing)
        tap(R.id.ad_close, shown)
        assertTrue(shown.isFinishing && events.contains("closed"))
        // An alias with no ready ad makes the host finish straight after setup.
        assertTrue(host("empty").isFinishing)
    }
}
