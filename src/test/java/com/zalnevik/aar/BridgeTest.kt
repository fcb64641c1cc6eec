/*
 * Exercises the bridge's static entry points one behaviour at a time: environment parsing, config
 * and preload routing for each ad kind, callback delivery, test-device setup, layout resolution,
 * the ad inspector, intro state and offline gating. Each test drives the bridge and then runs
 * idle(), because the stub AdLoader posts its results to the main looper and nothing is ready
 * until they run. The unit id decides the outcome: an id shaped like ca-app-pub-digits/digits
 * loads, and anything else, such as "bad", fails. Each test works under its own alias.
 */
package com.zalnevik.aar

import android.content.ContextWrapper
import android.content.res.Resources
import com.facebook.ads.AdSettings
import com.google.android.gms.ads.MobileAds
import com.zalnevik.aar.ads.bridge.AdsActivityBridge as B
import com.zalnevik.aar.ads.nativead.fullscreen.FullscreenNativeAdManager
import com.zalnevik.aar.ads.nativead.model.Environment
import com.zalnevik.aar.utils.debug.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class BridgeTest : AdsTest() {
    @Test
    fun environmentFromName() {
        // Names match without regard to case: "Debug" maps to DEBUG, and "production" maps to
        // RELEASE rather than to a value of its own.
        B.setEnvironment("staging")
        assertEquals(Environment.STAGING, B.environment)
        B.setEnvironment("Debug")
        assertEquals(Environment.DEBUG, B.environment)
        B.setEnvironment("production")
        assertEquals(Environment.RELEASE, B.environment)
    }

    @Test
    fun createAndSetConfigHandTheIdsToTheirManagers() {
        // Each triple holds one ad kind's create, preload-all and readiness functions, so the same
        // malformed-then-valid config sequence runs against all six kinds.
        val kinds = listOf(
            Triple(B::createBannerInstance, B::preloadAllBannerAds, B::isBannerReady),
            Triple(B::createFullscreenInstance, B::preloadAllFullscreenAds, B::isFullscreenReady),
            Triple(B::createFullscreenOverlayInstance, B::preloadAllFullscreenOverlayAds, B::isFullscreenOverlayReady),
            Triple(B::createOverlayPopupInstance, B::preloadAllOverlayPopupAds, B::isOverlayPopupReady),
            Triple(B::createOverlayCollapseInstance, B::preloadAllOverlayCollapseAds, B::isOverlayCollapseReady),
            Triple(B::createOverlayCollapseReloadInstance, B::preloadAllOverlayCollapseReloadAds, B::isOverlayCollapseReloadReady)
        )
        for ((create, preloadAll, ready) in kinds) {
            // The config is cut off mid-JSON, and the loop expects alias "bad" to end up with
            // nothing loadable, so ready("bad") stays false after its preload.
            create(activity, "bad", "{\"adUnitIds\":")
            preloadAll("bad", activity)
            create(activity, "cfg", config)
            preloadAll("cfg", activity)
            // Readiness only turns true after idle() runs the loads that the stub loader posted to
            // the main looper.
            idle()
            assertFalse(ready("bad"))
            assertTrue(ready("cfg"))
        }
        // The unparsable config goes first and a valid one follows under the same alias; the later
        // call must take effect, because every kind is expected to load afterwards.
        B.setConfigFromUnity(activity, "all", "not json")
        B.setConfigFromUnity(activity, "all", config)
        B.setBannerCallback("all", activity, callback)
        B.preloadAllBannerAds("all", activity)
        // Fullscreen is preloaded through the manager directly, and the readiness check below
        // shows that it uses the pool setConfigFromUnity filled.
        FullscreenNativeAdManager.preloadAll("all", activity)
        B.preloadAllOverlayCollapseReloadAds("all", activity)
        idle()
        // Only a banner callback is registered for "all", so both expected "loaded" events belong
        // to the banner pool; fullscreen and reload readiness are checked directly instead.
        assertEquals(listOf("loaded", "loaded"), events)
        assertTrue(FullscreenNativeAdManager.isReady("all") && B.isOverlayCollapseReloadReady("all"))
    }

    @Test
    fun callbacksAndSinglePreloadsForTheOtherKinds() {
        // The callbacks are registered before the preloads so that every load result reaches the
        // events list.
        B.setBannerCallback("one", activity, callback)
        B.setOverlayPopupCallback("one", activity, callback)
        B.setOverlayCollapseCallback("one", activity, callback)
        B.setOverlayCollapseReloadCallback("one", activity, callback)
        B.preloadBannerAd("one", unit, activity)
        B.preloadOverlayPopupAd("one", unit, activity)
        B.preloadOverlayCollapseAd("one", unit, activity)
        // The reload kind gets the id "bad", which the stub loader rejects; this gives the fourth
        // event, "failed", and leaves that kind unready.
        B.preloadOverlayCollapseReloadAd("one", "bad", activity)
        idle()
        assertEquals(listOf("loaded", "loaded", "loaded", "failed"), events)
        assertTrue(B.isBannerReady("one") && B.isOverlayPopupReady("one") && B.isOverlayCollapseReady("one"))
        assertFalse(B.isOverlayCollapseReloadReady("one"))
    }

    @Test
    fun initAdsSetsTestDevicesOnlyInStaging() {
        // Outside staging, initAds must not replace the request configuration, so the very same
        // object is expected back.
        val before = MobileAds.getRequestConfiguration()
        B.initAds(activity, "a")
        assertSame(before, MobileAds.getRequestConfiguration())
        B.setEnvironment("staging")
        B.initAds(activity, "a")
        // In staging, the three device id strings are expected as the test devices, in this order.
        val ids = listOf(R.string.REDMI_NOTE_12_TURBO, R.string.ZTE_BLADE_A55, R.string.EMU_SAMSUNG).map(activity::getString)
        assertEquals(ids, MobileAds.getRequestConfiguration().testDeviceIds)
    }

    @Test
    fun resolveLayoutChoices() {
        // A known layout name resolves to itself; an unknown one falls back to fs_multi_01, or to
        // fs_single_universal_01 when landscape is requested.
        assertEquals(R.layout.fs_single_universal_01, B.resolveLayout(activity, "fs_single_universal_01"))
        assertEquals(R.layout.fs_multi_01, B.resolveLayout(activity, "missing"))
        assertEquals(R.layout.fs_single_universal_01, B.resolveLayout(activity, "missing", "landscape"))
        assertEquals(R.layout.fs_multi_01, B.resolveLayout(activity, "fs_multi_01", "portrait"))
        val known = mapOf("x_land" to 1, "x_port" to 2, "x" to 3)
        // The fake Resources answers getIdentifier only for the three names in known and returns 0
        // for any other name, so the suffix choice is tested apart from real layouts.
        val res = object : Resources(activity.assets, activity.resources.displayMetrics, activity.resources.configuration) {
            override fun getIdentifier(name: String, type: String?, pkg: String?) = known[name] ?: 0
        }
        val ctx = object : ContextWrapper(activity) { override fun getResources() = res }
        // Orientation matching ignores case: "Landscape" picks x_land (1), "portrait" and "auto"
        // both pick x_port (2), and an unrecognised value falls back to the plain name (3).
        assertEquals(1, B.resolveLayout(ctx, "x", "Landscape"))
        assertEquals(2, B.resolveLayout(ctx, "x", "portrait"))
        assertEquals(2, B.resolveLayout(ctx, "x", "auto"))
        assertEquals(3, B.resolveLayout(ctx, "x", "sideways"))
    }

    @Test
    fun adInspectorAppliesTestSetupEvenOfflineAndOpensOnlyOnline() {
        // Offline in staging, openAdInspector still applies the test setup, now with a fourth id,
        // to both the Google request configuration and the Meta AdSettings, but it logs a skip
        // instead of opening.
        B.setEnvironment("staging")
        online(false)
        B.openAdInspector(activity)
        val ids = listOf(R.string.REDMI_NOTE_12_TURBO, R.string.ZTE_BLADE_A55, R.string.EMU_SAMSUNG, R.string.UNKNOWN)
            .map(activity::getString)
        assertEquals(ids, MobileAds.getRequestConfiguration().testDeviceIds)
        assertTrue(AdSettings.isTestMode() && AdSettings.getTestDevices().containsAll(ids))
        assertTrue(Logger.lines().last().endsWith("skip openAdInspector"))
        online(true)
        // initAds comes first because the stub MobileAds.openAdInspector reports an error until
        // initialize has run; after that, the bridge logs the opened line.
        B.initAds(activity, "a")
        B.openAdInspector(activity)
        assertEquals("D/AdsBridge: Ad Inspector opened.", Logger.lines().last())
    }

    @Test
    fun introDoneSetsTheLanguage() {
        // setIntroDone marks the intro as done and also records the chosen code and display name.
        B.setIntroDone("vi", "Tiếng Việt")
        assertTrue(B.isIntroDone)
        assertEquals("vi" to "Tiếng Việt", B.selectedLanguageCode to B.selectedLanguageName)
    }

    @Test
    fun offlineShowsAndPreloadsDoNothing() {
        // The pool is loaded while online and taken offline only afterwards, so the false show
        // results come from the offline check and not from a missing ad.
        B.createFullscreenInstance(activity, "off", config)
        B.preloadAllFullscreenAds("off", activity)
        idle()
        online(false)
        assertFalse(B.showSingleOverlayAd(activity, "off", "fs_multi_01", 0))
        assertFalse(B.showSingleOverlayAdIncreaseCTR(activity, "off", "fs_ctr", 0))
        B.showSingleAd(activity, "off", "fs_multi_01", 0, "auto")
        B.showOverlayCollapse25("off", activity, "fs_multi_01", 0, 0)
        // An offline banner preload must not start a load, so even after idle() no ad view is
        // attached and the banner stays unready.
        B.preloadBannerAd("off", unit, activity)
        idle()
        assertNull(adView())
        assertFalse(B.isBannerReady("off"))
    }
}
