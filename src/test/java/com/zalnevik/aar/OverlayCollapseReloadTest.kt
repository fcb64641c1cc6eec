/*
 * Checks the collapse panel that reloads its ad. The 45 and 35 variants take that share of the
 * screen height, swap to a fresh ad after the reload interval or after a set number of taps, and
 * can be stopped, hidden or cleared. Each test starts from the pool prepared in @Before. Every
 * stub ad carries a new number in its headline, so a changed headline shows that a reload
 * happened.
 */
package com.zalnevik.aar

import com.zalnevik.aar.ads.bridge.AdsActivityBridge as B
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class OverlayCollapseReloadTest : AdsTest() {
    private val alias = "reload"

    @Before
    fun preload() {
        prepare(alias, B::createOverlayCollapseReloadInstance, B::preloadAllOverlayCollapseReloadAds)
    }

    /**
     * Panel height as a fraction of the screen height, for example 0.45 for the 45 variant.
     */
    private fun height() = adView()!!.layoutParams.height / activity.resources.displayMetrics.heightPixels.toDouble()

    @Test
    fun panel45ReloadsByTimeAndByClicks() {
        // Reload interval 5, tap counting on, threshold 2: the first CTA tap keeps the ad, and the
        // second brings a new one.
        B.showOverlayCollapseReload45(alias, activity, "fs_multi_01", 0, 5, true, 2)
        assertEquals(0.45, height(), 0.01)
        var shown = text(R.id.ad_headline)
        pass(5)
        assertNotEquals(shown, text(R.id.ad_headline))
        shown = text(R.id.ad_headline)
        tap(R.id.ad_call_to_action)
        assertEquals(shown, text(R.id.ad_headline))
        tap(R.id.ad_call_to_action)
        assertNotEquals(shown, text(R.id.ad_headline))
        // With the flag false, no timed reload is expected even after twice the interval.
        B.showOverlayCollapseReload45(alias, activity, "fs_multi_01", 0, 5, false)
        shown = text(R.id.ad_headline)
        pass(10)
        assertEquals(shown, text(R.id.ad_headline))
    }

    @Test
    fun panel35ClosesOnTheThresholdTap() {
        // Close delay 2, reload every 4, threshold 3: the panel is still up after three close taps
        // and goes away on the fourth; the first tap falls inside the close delay.
        B.showOverlayCollapseReload35(alias, activity, "fs_multi_01", 2, 4, true, 3)
        assertEquals(0.35, height(), 0.01)
        val shown = text(R.id.ad_headline)
        tap(R.id.ad_close)
        pass(4)
        assertNotEquals(shown, text(R.id.ad_headline))
        tap(R.id.ad_close)
        tap(R.id.ad_close)
        assertNotNull(adView())
        tap(R.id.ad_close)
        assertNull(adView())
    }

    @Test
    fun hideStopAndClear() {
        B.showOverlayCollapseReload35(alias, activity, "fs_multi_01", 0, 3)
        // Stopping halts timed reloads but keeps the panel shown; hiding removes the view yet
        // keeps the pool ready, and only clear empties the pool.
        B.stopOverlayCollapseReload(alias)
        val shown = text(R.id.ad_headline)
        pass(6)
        assertEquals(shown, text(R.id.ad_headline))
        B.hideOverlayCollapseReload(alias)
        assertNull(adView())
        assertTrue(B.isOverlayCollapseReloadReady(alias))
        B.clearOverlayCollapseReload(alias)
        assertFalse(B.isOverlayCollapseReloadReady(alias))
    }
}
