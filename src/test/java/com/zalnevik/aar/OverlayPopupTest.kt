/*
 * Tests the popup overlay placed at given coordinates. The manual variant has a close countdown
 * and reloads its ad; the auto variant hides its close view and removes itself after its duration.
 * Hide, close and clear each affect the view, the events and the pool differently. Position and
 * size are given in dp and expected in pixels.
 */
package com.zalnevik.aar

import android.view.View
import android.widget.FrameLayout
import com.zalnevik.aar.ads.bridge.AdsActivityBridge as B
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test

class OverlayPopupTest : AdsTest() {
    private val alias = "popup"

    @Before
    fun preload() {
        B.setOverlayPopupCallback(alias, activity, callback)
        prepare(alias, B::createOverlayPopupInstance, B::preloadAllOverlayPopupAds)
    }

    @Test
    fun manualPopupHasItsPlaceSizeCountdownAndReload() {
        // The arguments are a close countdown of 3, a reload interval of 5, then left, top, width
        // and height in dp.
        B.showManualOverlayAtCoordinate(alias, activity, "fs_multi_01", 3, 5, 10f, 20f, 200f, 100f)
        val d = activity.resources.displayMetrics.density
        val p = adView()!!.layoutParams as FrameLayout.LayoutParams
        // Each dp value is multiplied by the density and truncated; at density 2, 10f becomes 20
        // pixels.
        assertEquals(listOf(10f, 20f, 200f, 100f).map { (it * d).toInt() }, listOf(p.leftMargin, p.topMargin, p.width, p.height))
        assertEquals("3", text(R.id.ad_close))
        val first = text(R.id.ad_headline)
        pass(5)
        assertNotEquals(first, text(R.id.ad_headline))
        tap(R.id.ad_close)
        assertNull(adView())
    }

    @Test
    fun autoPopupHasNoCloseViewAndClosesItself() {
        // Duration 4: the popup is still present after pass(3) and gone after pass(4); a load
        // during display shows up before closed.
        B.showAutoOverlayAtCoordinate(alias, activity, "fs_multi_01", 4, 0, 0f, 0f, 120f, 80f)
        assertEquals(View.GONE, view(R.id.ad_close).visibility)
        pass(3)
        assertNotNull(adView())
        pass(1)
        assertNull(adView())
        assertEquals(listOf("showed", "loaded", "closed"), events)
    }

    @Test
    fun hideCloseAndClear() {
        B.showManualOverlayAtCoordinate(alias, activity, "fs_multi_01", 0, 0, 0f, 0f, 120f, 80f)
        // hideOverlay removes the view without a closed event, while closeOverlay reports closed;
        // both leave the pool in place until clearOverlayPopup.
        B.hideOverlay(alias, activity)
        assertNull(adView())
        B.showManualOverlayAtCoordinate(alias, activity, "fs_multi_01", 0, 0, 0f, 0f, 120f, 80f)
        B.closeOverlay(alias, activity)
        assertNull(adView())
        assertEquals(listOf("showed", "showed", "closed"), events.filter { it != "loaded" })
        B.clearOverlayPopup(alias)
        idle()
        assertFalse(B.isOverlayPopupReady(alias))
    }
}
