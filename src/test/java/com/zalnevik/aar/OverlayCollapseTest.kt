/*
 * Tests the collapse overlay that does not reload: a full-screen variant with a close countdown,
 * and bottom panels covering 45% or 25% of the screen height that remove themselves after their
 * display time. It also covers manual close and clear. The callback and pool are set up in
 * @Before, and the expected events pair each show with one close.
 */
package com.zalnevik.aar

import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.zalnevik.aar.ads.bridge.AdsActivityBridge as B
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test

class OverlayCollapseTest : AdsTest() {
    private val alias = "collapse"

    @Before
    fun preload() {
        B.setOverlayCollapseCallback(alias, activity, callback)
        prepare(alias, B::createOverlayCollapseInstance, B::preloadAllOverlayCollapseAds)
    }

    @Test
    fun fullScreenCountsDownThenCloses() {
        // Duration 2: the close view counts down from 2 to 1, and a tap closes the overlay only
        // once the countdown has run out.
        B.showFullScreenOverlay(alias, activity, "fs_multi", 2, "portrait")
        assertEquals(MATCH_PARENT, adView()!!.layoutParams.height)
        pass(1)
        assertEquals("1", text(R.id.ad_close))
        pass(1)
        tap(R.id.ad_close)
        assertNull(adView())
    }

    @Test
    fun panelsTakeTheirShareAndCloseThemselves() {
        val h = activity.resources.displayMetrics.heightPixels
        // Each entry pairs a height share with its show call; with the arguments 1 and 5, the
        // panel is still present after pass(4) and gone after pass(5).
        for ((share, show) in listOf(0.45 to { B.showOverlayCollapse45(alias, activity, "fs_multi_01", 1, 5, "landscape") },
            0.25 to { B.showOverlayCollapse25(alias, activity, "fs_multi_01", 1, 5) })) {
            idle()
            show()
            val p = adView()!!.layoutParams as FrameLayout.LayoutParams
            // The expected height is truncated, so on a screen 800 pixels high, 0.45 gives 360;
            // the panel sits at the bottom.
            assertEquals((h * share).toInt() to Gravity.BOTTOM, p.height to p.gravity)
            pass(4)
            assertNotNull(adView())
            pass(1)
            assertNull(adView())
        }
        assertEquals(listOf("showed", "closed", "showed", "closed"), events.filter { it != "loaded" })
    }

    @Test
    fun closeAndClear() {
        B.showOverlayCollapse25(alias, activity, "fs_multi_01", 0, 0)
        // A manual close reports closed at once.
        B.closeCollapseOverlay(alias, activity)
        assertNull(adView())
        assertEquals(listOf("showed", "closed"), events)
        B.clearOverlayCollapse(alias)
        idle()
        assertFalse(B.isOverlayCollapseReady(alias))
        // After the clear, the pool is empty, so a show adds no view.
        B.showOverlayCollapse25(alias, activity, "fs_multi_01", 0, 0)
        assertNull(adView())
    }
}
