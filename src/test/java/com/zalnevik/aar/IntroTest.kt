/*
 * Tests the language intro: showLanguageIntroAds starts SplashActivity with the requested
 * orientation and a remote-config JSON. With a usable config, the splash shows an ad before the
 * language list; picking a row records the language and finishes the activity. An empty or broken
 * config must still let a language be picked.
 */
package com.zalnevik.aar

import android.content.pm.ActivityInfo
import android.widget.ListView
import com.zalnevik.aar.ads.bridge.AdsActivityBridge as B
import com.zalnevik.aar.ui.feature.nativead.onboarding.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class IntroTest : AdsTest() {
    /**
     * Builds the splash from the Intent the bridge started, so its extras arrive the way they
     * would on a device.
     */
    private fun intro(orientation: String, rcJson: String): SplashActivity {
        B.showLanguageIntroAds(activity, "intro", orientation, rcJson)
        val started = shadowOf(activity).nextStartedActivity
        return Robolectric.buildActivity(SplashActivity::class.java, started).setup().get()
    }

    private fun pick(splash: SplashActivity, position: Int) {
        val list = splash.findViewById<ListView>(android.R.id.list)!!
        // Simulates a row click; every pick must finish the splash.
        list.performItemClick(list, position, 0)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun introShowsTheAdUnderTheLanguagesAndRecordsThePick() {
        val splash = intro("landscape", config)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, splash.requestedOrientation)
        // With a usable config, the list is absent at first and the ad appears after pass(1); row
        // 2 is French.
        assertNull(splash.findViewById(android.R.id.list))
        pass(1)
        // activity is switched to the splash so that text() reads the splash's views.
        activity = splash
        assertTrue(text(R.id.ad_headline).endsWith("of $unit"))
        pick(splash, 2)
        assertEquals("fr" to "Français", B.selectedLanguageCode to B.selectedLanguageName)
    }

    @Test
    fun brokenConfigStillLetsALanguageBePicked() {
        // Both an empty and an unparsable config go straight to the list with no ad, and row 0 is
        // English.
        for (rc in listOf("", "{broken")) {
            val splash = intro("portrait", rc)
            assertNotNull(splash.findViewById(android.R.id.list))
            assertNull(adView(splash))
            pick(splash, 0)
            assertEquals("en", B.selectedLanguageCode)
        }
    }
}
