/*
 * Checks the collapsed banner through the bridge: its placement, the collapsed body, the timed
 * reload, the timed expand, and stop, hide and clear.
 */
package com.zalnevik.aar

import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.zalnevik.aar.ads.bridge.AdsActivityBridge as B
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class BannerTest : AdsTest() {
    private val alias = "banner"

    @Before
    fun show() {
        prepare(alias, B::createBannerInstance, B::preloadAllBannerAds)
        // Every test starts with the banner up and a reload every 10 s.
        B.showBannerCollapsed(activity, alias, "fs_multi_01", 10)
    }

    @Test
    fun collapsedBannerSitsAtTheBottomAndReloads() {
        val params = adView()!!.layoutParams as FrameLayout.LayoutParams
        assertEquals(MATCH_PARENT to Gravity.BOTTOM, params.width to params.gravity)
        assertEquals(View.GONE, view(R.id.ad_body).visibility)
        val first = text(R.id.ad_headline)
        pass(10)
        // Ten seconds fire the reload once, and swap binds the next queued ad; the test expects a
        // different headline.
        assertNotEquals(first, text(R.id.ad_headline))
    }

    @Test
    fun expandShowsTheBodyUntilTimeCollapsed() {
        B.expandBannerCollapsed(alias, 3)
        assertEquals(View.VISIBLE, view(R.id.ad_body).visibility)
        pass(3)
        assertEquals(View.GONE, view(R.id.ad_body).visibility)
        B.expandBannerCollapsed(alias)
        // Called without a time, the body is expected to stay open; 3 + 9 s also crosses the
        // reload at 10 s, which leaves visibility alone.
        pass(9)
        assertEquals(View.VISIBLE, view(R.id.ad_body).visibility)
    }

    @Test
    fun hideStopAndClear() {
        B.stopBannerCollapsed(alias)
        val first = text(R.id.ad_headline)
        pass(20)
        assertEquals(first, text(R.id.ad_headline))
        B.hideBannerCollapsed(alias)
        assertNull(adView())
        assertTrue(B.isBannerReady(alias))
        B.showBannerCollapsed(activity, alias, "fs_multi_01", 0)
        // Hide put the shown ad back at the front of the queue, so it shows again.
        assertEquals(first, text(R.id.ad_headline))
        B.clearBanner(alias)
        assertNull(adView())
        // Clear drops the slot, so nothing is queued.
        assertFalse(B.isBannerReady(alias))
    }
}
