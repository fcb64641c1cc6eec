/*
 * Exposes static entry points, callable from Unity or native code, that drive several alias-keyed
 * native ad managers: banner, fullscreen overlay, overlay popup, overlay collapse and overlay
 * collapse with reload. The usual flow is: parse a JSON config into AndroidNAConfig and hand it to
 * one manager, which also initializes MobileAds; register callbacks; preload; then show, hide,
 * stop, close or clear by the same alias. Most preload and show calls return early when
 * NetworkUtils reports no internet, while hide, stop, close and clear calls skip that check.
 * Shared state here is the environment, which gates test-device setup and the debug panel, the
 * intro-language result, and a per-alias fullscreen callback map. That map is re-applied to
 * FullscreenOverlayAdsManager, together with the current activity, before each fullscreen show.
 */
package com.zalnevik.aar.ads.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.util.Log
import com.zalnevik.aar.R
import com.zalnevik.aar.ads.nativead.banner.BannerNativeAdCallback
import com.zalnevik.aar.ads.nativead.banner.BannerNativeAdManager
import com.zalnevik.aar.ads.nativead.fullscreen.FullscreenNativeAdCallback
import com.zalnevik.aar.ads.nativead.fullscreen.FullscreenNativeAdHostActivity
import com.zalnevik.aar.ads.nativead.fullscreen.FullscreenNativeAdManager
import com.zalnevik.aar.ads.nativead.fullscreen.FullscreenOverlayAdsManager
import com.zalnevik.aar.ads.nativead.model.AndroidNAConfig
import com.zalnevik.aar.ads.nativead.model.Environment
import com.zalnevik.aar.ads.nativead.overlaycollapse.OverlayCollapseNativeAdCallback
import com.zalnevik.aar.ads.nativead.overlaycollapse.OverlayCollapseNativeAdManager
import com.zalnevik.aar.ads.nativead.overlaycollapsereloadbytime.OverlayCollapseReloadNativeAdCallback
import com.zalnevik.aar.ads.nativead.overlaycollapsereloadbytime.OverlayCollapseReloadNativeAdManager
import com.zalnevik.aar.ads.nativead.overlaypopup.OverlayPopupNativeAdCallback
import com.zalnevik.aar.ads.nativead.overlaypopup.OverlayPopupNativeAdManager
import com.zalnevik.aar.ui.feature.nativead.onboarding.splash.SplashActivity
import com.zalnevik.aar.utils.InternetMonitor
import com.zalnevik.aar.utils.NetworkUtils
import com.zalnevik.aar.utils.debug.DebugOverlayActivity
import com.zalnevik.aar.utils.debug.Logger
import com.facebook.ads.AdSettings
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.gson.Gson

/**
 * AdsActivityBridge
 *
 * ✅ Singleton – gọi từ Unity (UnityPlayer) hoặc từ Native.
 * ✅ Quản lý: Intro Language Ads, Fullscreen, Overlay Popup, Banner.
 */
object AdsActivityBridge {

    // Starts the activity through the SafeDK-instrumented call path; a null intent is ignored.
    @JvmStatic
    fun startActivity(activity: Activity, intent: Intent?) {
        com.safedk.android.utils.Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
        // A null intent returns before startActivity, so callers can pass an intent they could not
        // build without checking for null first.
        if (intent == null) return
        activity.startActivity(intent)
    }

    /**
     * Intent extra keys read by the fullscreen host activity; launchFullscreenActivity below
     * writes each of them under these exact names.
     */
    const val EXTRA_ENABLE_AD_COMEBACK = "enable_ad_comeback"
    const val EXTRA_FULLSCREEN_MODE = "mode"
    const val EXTRA_FULLSCREEN_LAYOUT = "layout"
    const val EXTRA_FULLSCREEN_DURATION = "duration"
    const val EXTRA_FULLSCREEN_ALIAS = "alias"
    const val EXTRA_FULLSCREEN_ORIENTATION = "orientation"
    /**
     * Values written under EXTRA_FULLSCREEN_MODE; they select plain, CTR or transparent
     * presentation in the host activity.
     */
    const val FULLSCREEN_MODE_SINGLE = "single"
    const val FULLSCREEN_MODE_CTR = "single_ctr"
    const val FULLSCREEN_MODE_TRANSPARENT = "single_transparent"

    /**
     * Defaults to RELEASE, so staging test devices and the debug panel stay off until
     * setEnvironment or a direct assignment changes it.
     */
    @JvmStatic
    var environment: Environment = Environment.RELEASE
    /**
     * Environment checks are read at call time, so changing the environment later affects only
     * later initAds, openAdInspector and openDebugPanel calls.
     */
    private fun isDebug(): Boolean {
        return environment == Environment.DEBUG
    }

    private fun isStaging(): Boolean {
        return environment == Environment.STAGING
    }

    @JvmStatic
    fun setEnvironment(env: String) {
        // The input is upper-cased before enum lookup, so "staging" becomes STAGING; an unknown
        // name such as "prod", or an empty string, makes valueOf throw, and the catch falls back
        // to RELEASE.
        environment = try {
            Environment.valueOf(env.uppercase())
        } catch (e: Exception) {
            Environment.RELEASE
        }

        Logger.d("AdsBridge", "Environment set to $environment")
    }

    @JvmStatic
    fun createBannerInstance(activity: Activity, alias: String, jsonConfig: String) {
        try {
            // Malformed JSON throws inside fromJson, so the catch below logs it and neither
            // setConfig nor initAds runs for this alias.
            val cfg = Gson().fromJson(jsonConfig, AndroidNAConfig::class.java)
            BannerNativeAdManager.setConfig(alias, cfg, activity)
            // MobileAds is initialized only after the config is stored, which puts the staging
            // test-device setup in place before any request this manager makes.
            initAds(activity, alias)
            Logger.d("AdsBridge", "Banner instance created for alias=$alias")
        } catch (e: Exception) {
            Logger.e("AdsBridge", "Banner config parse failed: ${e.message}")
        }
    }

    @JvmStatic
    fun createFullscreenInstance(activity: Activity, alias: String, jsonConfig: String) {
        try {
            val cfg = Gson().fromJson(jsonConfig, AndroidNAConfig::class.java)
            FullscreenOverlayAdsManager.setConfig(alias, cfg, activity)
            initAds(activity, alias)
            // Runs after setConfig so a callback registered earlier for this alias is handed to
            // the overlay manager with this activity.
            syncFullscreenOverlayCallback(alias, activity)
            Logger.d("AdsBridge", "Fullscreen overlay-backed instance created for alias=$alias")
        } catch (e: Exception) {
            Logger.e("AdsBridge", "Fullscreen config parse failed: ${e.message}")
        }
    }

    @JvmStatic
    fun createFullscreenOverlayInstance(activity: Activity, alias: String, jsonConfig: String) {
        try {
            val cfg = Gson().fromJson(jsonConfig, AndroidNAConfig::class.java)
            // A later call with the same alias passes a fresh config to setConfig for that alias.
            FullscreenOverlayAdsManager.setConfig(alias, cfg, activity)
            initAds(activity, alias)
            syncFullscreenOverlayCallback(alias, activity)
            Logger.d("AdsBridge", "Fullscreen overlay instance created for alias=$alias")
        } catch (e: Exception) {
            Logger.e("AdsBridge", "Fullscreen overlay config parse failed: ${e.message}")
        }
    }

    @JvmStatic
    fun createOverlayPopupInstance(activity: Activity, alias: String, jsonConfig: String) {
        try {
            // Overlay popup, overlay collapse and overlay collapse reload instances follow the
            // same parse, setConfig and initAds order, without the callback sync that the
            // fullscreen variants do.
            val cfg = Gson().fromJson(jsonConfig, AndroidNAConfig::class.java)
            OverlayPopupNativeAdManager.setConfig(alias, cfg, activity)
            initAds(activity, alias)
            Logger.d("AdsBridge", "Overlay popup instance created for alias=$alias")
        } catch (e: Exception) {
            Logger.e("AdsBridge", "Overlay popup config parse failed: ${e.message}")
        }
    }

    @JvmStatic
    fun createOverlayCollapseInstance(activity: Activity, alias: String, jsonConfig: String) {
        try {
            val cfg = Gson().fromJson(jsonConfig, AndroidNAConfig::class.java)
            OverlayCollapseNativeAdManager.setConfig(alias, cfg, activity)
            initAds(activity, alias)
            Logger.d("AdsBridge", "Overlay collapse instance created for alias=$alias")
        } catch (e: Exception) {
            Logger.e("AdsBridge", "Overlay collapse config parse failed: ${e.message}")
        }
    }

    @JvmStatic
    fun createOverlayCollapseReloadInstance(
        activity: Activity,
        alias: String,
        jsonConfig: String
    ) {
        try {
            val cfg = Gson().fromJson(jsonConfig, AndroidNAConfig::class.java)
            OverlayCollapseReloadNativeAdManager.setConfig(alias, cfg, activity)
            initAds(activity, alias)
            Logger.d("AdsBridge", "Overlay collapse reload instance created for alias=$alias")
        } catch (e: Exception) {
            Logger.e("AdsBridge", "Overlay collapse reload config parse failed: ${e.message}")
        }
    }

    @JvmStatic
    fun isBannerReady(alias: String): Boolean {
        // Readiness is answered wholly by the manager; this object keeps no loaded-ad state of its
        // own.
        return BannerNativeAdManager.isReady(alias)
    }

    @JvmStatic
    fun isFullscreenReady(alias: String): Boolean {
        // isFullscreenReady and isFullscreenOverlayReady both query FullscreenOverlayAdsManager,
        // so they return the same answer for an alias.
        return FullscreenOverlayAdsManager.isReady(alias)
    }

    @JvmStatic
    fun isFullscreenOverlayReady(alias: String): Boolean {
        return FullscreenOverlayAdsManager.isReady(alias)
    }

    @JvmStatic
    fun isOverlayPopupReady(alias: String): Boolean {
        return OverlayPopupNativeAdManager.isReady(alias)
    }

    @JvmStatic
    fun isOverlayCollapseReady(alias: String): Boolean {
        return OverlayCollapseNativeAdManager.isReady(alias)
    }

    @JvmStatic
    fun isOverlayCollapseReloadReady(alias: String): Boolean {
        return OverlayCollapseReloadNativeAdManager.isReady(alias)
    }

    @JvmStatic
    fun initAds(activity: Activity, alias: String) {
        // Only in STAGING are three string resources installed as AdMob test device IDs. The
        // request configuration is set before initialize, so requests made afterwards carry it.
        if (isStaging()) {
            val testDeviceIds: List<String> = listOf(
                activity.getString(R.string.REDMI_NOTE_12_TURBO),
                activity.getString(R.string.ZTE_BLADE_A55),
                activity.getString(R.string.EMU_SAMSUNG)
            )
            val configuration = RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds)
                .build()
            MobileAds.setRequestConfiguration(configuration)
            Logger.d("AdsBridge", "Mobile Init test devices: $testDeviceIds")
        }
        // Called from every create*Instance method; the completion listener is empty, so nothing
        // here waits for initialization to finish.
        MobileAds.initialize(activity) { }
    }

    @JvmStatic
    fun resolveLayout(
        context: Context,
        name: String,
        defaultLayout: Int = R.layout.fs_multi_01
    ): Int {
        // getIdentifier returns 0 for a missing name. For example, a name with no matching layout
        // keeps defaultLayout, which is fs_multi_01 unless the caller passes another.
        var finalLayout = defaultLayout
        val foundResId = context.resources.getIdentifier(name, "layout", context.packageName)
        if (foundResId != 0) finalLayout = foundResId
        // getResourceEntryName is evaluated only to build this log line; the return value is
        // finalLayout alone.
        Log.d(
            "ResolveLayout",
            "name=$name | foundResId=$foundResId | finalResId=$finalLayout | finalName=${
                context.resources.getResourceEntryName(finalLayout)
            }"
        )
        return finalLayout
    }

    /**
     * The lookup order is an orientation-specific variant, then the base name, then defaultLayout.
     * For name "fs_a" with orientation "Landscape", the lowercase match tries fs_a_land, then
     * fs_a, then fs_single_universal_01. An explicit "landscape" never falls back to the _port
     * variant.
     */
    @JvmStatic
    fun resolveLayout(
        context: Context,
        name: String,
        orientation: String,
        defaultLayout: Int = R.layout.fs_single_universal_01
    ): Int {
        Logger.d("AdsBridge", "Orientation: $orientation")
        // Comparisons are case-insensitive through lowercase(); any other value, for example
        // "sensor", skips the suffix lookups and goes straight to the base name.
        val isLandscape: Boolean = orientation.lowercase() == "landscape"
        val isPortrait: Boolean = orientation.lowercase() == "portrait"
        // "landscape"
        if (isLandscape) {
            val landName = name + "_land"
            val landId =
                context.resources.getIdentifier(landName, "layout", context.packageName)
            if (landId != 0) return landId
        }

        if (isPortrait) {
            val portName = name + "_port"
            val portId =
                context.resources.getIdentifier(portName, "layout", context.packageName)
            if (portId != 0) return portId
        }

        // nếu auto-generating dựa vào orientation hiện tại
        if (orientation.lowercase() == "auto") {
            // Only ORIENTATION_LANDSCAPE selects _land; every other current configuration value,
            // including square or undefined, picks _port.
            val auto = if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            ) name + "_land" else name + "_port"
            val autoId =
                context.resources.getIdentifier(auto, "layout", context.packageName)
            if (autoId != 0) return autoId
        }

        // fallback tên gốc nếu tồn tại
        val baseId = context.resources.getIdentifier(name, "layout", context.packageName)
        if (baseId != 0) return baseId
        // fallback cứng
        return defaultLayout
    }

    @JvmStatic
    fun setConfigFromUnity(activity: Activity, alias: String, json: String) {
        try {
            val cfg = Gson().fromJson(json, AndroidNAConfig::class.java)
            // If any setConfig throws, the managers after it are skipped while those before it
            // keep the new config, since the catch covers the whole sequence.
            BannerNativeAdManager.setConfig(alias, cfg, activity)
            FullscreenNativeAdManager.setConfig(alias, cfg, activity)
            FullscreenOverlayAdsManager.setConfig(alias, cfg, activity)
            OverlayPopupNativeAdManager.setConfig(alias, cfg, activity)
            OverlayCollapseNativeAdManager.setConfig(alias, cfg, activity)
            OverlayCollapseReloadNativeAdManager.setConfig(alias, cfg, activity)
            Logger.d("AdsBridge", "Config applied for alias=$alias")
        } catch (e: Exception) {
            Logger.e("AdsBridge", "Config parse failed: ${e.message}")
        }
    }

    /**
     * The private setters mean only setIntroDone changes these values, and nothing in this object
     * sets isIntroDone back to false.
     */
    @JvmStatic
    var isIntroDone: Boolean = false
        private set
    @JvmStatic
    var selectedLanguageCode: String? = null
        private set
    @JvmStatic
    var selectedLanguageName: String? = null
        private set

    // Callbacks keyed by event name, e.g. "INTRO_DONE".
    private val unityCallbacks: MutableMap<String, (String, String) -> Unit> = mutableMapOf()

    @JvmStatic
    fun setIntroDone(languageCode: String, languageName: String) {
        // State is stored before the INTRO_DONE callback runs, so a listener that reads
        // isIntroDone or the selected language sees the new values. With no callback registered
        // for that key, the safe call skips the invoke.
        isIntroDone = true
        selectedLanguageCode = languageCode
        selectedLanguageName = languageName
        Logger.d("AdsBridge", "Intro done | lang=$languageName ($languageCode)")
        unityCallbacks["INTRO_DONE"]?.invoke(languageCode, languageName)
    }

    @JvmStatic
    fun showLanguageIntroAds(
        activity: Activity,
        alias: String,
        orientation: String = "portrait",
        rcJson: String
    ) {
        // Config and orientation reach SplashActivity only as extras ("alias", "orientation",
        // "rc_json"). FLAG_ACTIVITY_NEW_TASK is added so the splash starts in a new task.
        val intent = Intent(activity, SplashActivity::class.java)
            .putExtra("alias", alias)
            .putExtra("orientation", orientation)
            .putExtra("rc_json", rcJson)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(activity, intent)
    }

    @JvmStatic
    fun showSingleAdWithPauseOption(
        activity: Activity,
        alias: String,
        layout: String,
        duration: Int,
        enablePause: Boolean,
        orientation: String,
        enableAdComeback: Boolean
    ) {
        // Checked here and again inside the showSingleOverlay* methods, so the routed paths test
        // connectivity twice.
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet \u2014 skip showSingleAd for $alias")
            return
        }
        if (layout.contains("transparent", ignoreCase = true)) {
            showSingleOverlayAdTransparent(
                activity, alias, layout, duration, orientation, enablePause,
                enableAdComeback
            )
        } else if (layout.contains("ctr", ignoreCase = true)) {
            showSingleOverlayAdIncreaseCTR(
                activity, alias, layout, duration, orientation, enablePause,
                enableAdComeback
            )
        } else {
            syncFullscreenOverlayCallback(alias, activity)
            FullscreenOverlayAdsManager.showSingle(
                activity,
                alias,
                layout,
                duration,
                orientation,
                enablePause,
                enableAdComeback
            )
        }
    }

    /**
     * Holds the last fullscreen callback per alias. A second registration replaces the first;
     * clearFullscreen and clearFullscreenOverlay remove the entry; syncFullscreenOverlayCallback
     * reads it.
     */
    private val fullscreenCallbacks: MutableMap<String, FullscreenNativeAdCallback> =
        mutableMapOf()

    @JvmStatic
    fun setFullscreenCallback(alias: String, callback: FullscreenNativeAdCallback) {
        // Storing here as well as in FullscreenNativeAdManager lets later fullscreen calls pass
        // the same callback on to FullscreenOverlayAdsManager.
        fullscreenCallbacks[alias] = callback
        FullscreenNativeAdManager.setCallback(alias, callback)
    }

    @JvmStatic
    fun setFullscreenOverlayCallback(
        alias: String,
        activity: Activity,
        callback: FullscreenNativeAdCallback
    ) {
        // Unlike setFullscreenCallback, this registers directly with the overlay manager, which
        // needs the activity along with the callback.
        fullscreenCallbacks[alias] = callback
        FullscreenOverlayAdsManager.setCallback(alias, activity, callback)
    }

    @JvmStatic
    fun showSingleAdTransparent(
        activity: Activity,
        alias: String,
        layout: String,
        duration: Int,
        orientation: String = "auto",
        enableAdComeback: Boolean = true
    ) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet \u2014 skip showSingleAdTransparent for $alias")
            return
        }
        syncFullscreenOverlayCallback(alias, activity)
        FullscreenOverlayAdsManager.showSingleTransparent(
            activity,
            alias,
            layout,
            duration,
            orientation,
            pauseGameplay = true,
            enableAdComeback = enableAdComeback
        )
    }

    @JvmStatic
    fun preloadFullscreenAd(alias: String, adUnitId: String, activity: Activity) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet \u2014 skip preloadFullscreenAd for $alias")
            return
        }
        Logger.d("AdsBridge", "Preload one fullscreen ad $alias")
        // Loads one fullscreen ad for the given ad unit under this alias; preloadAll below lets
        // the manager choose the units from the stored config.
        FullscreenOverlayAdsManager.preloadOne(alias, adUnitId, activity)
    }

    @JvmStatic
    fun preloadAllFullscreenAds(alias: String, activity: Activity) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet \u2014 skip preloadAllFullscreenAds for $alias")
            return
        }
        Logger.d("AdsBridge", "Preload All Fullscreen Ads $alias")
        // preloadAllFullscreenAds and preloadAllFullscreenOverlayAds make the same
        // FullscreenOverlayAdsManager.preloadAll call.
        FullscreenOverlayAdsManager.preloadAll(alias, activity)
    }

    @JvmStatic
    fun preloadAllFullscreenOverlayAds(alias: String, activity: Activity) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w(
                "AdsBridge",
                "No internet \u2014 skip preloadAllFullscreenOverlayAds for $alias"
            )
            return
        }
        Logger.d("AdsBridge", "Preload all fullscreen overlay ads $alias")
        FullscreenOverlayAdsManager.preloadAll(alias, activity)
    }

    @JvmStatic
    fun showSingleAd(
        activity: Activity,
        alias: String,
        layout: String,
        duration: Int,
        orientation: String
    ) {
        // A Kotlin default does not produce a Java overload without @JvmOverloads, so this
        // five-argument form exists for Java-side callers and fixes enableAdComeback to true.
        showSingleAd(activity, alias, layout, duration, orientation, true)
    }

    @JvmStatic
    fun showSingleAd(
        activity: Activity,
        alias: String,
        layout: String,
        duration: Int,
        orientation: String = "auto",
        enableAdComeback: Boolean = true
    ) {
        // Uses the same substring routing as showSingleAdWithPauseOption, but pauseGameplay is
        // always true.
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet \u2014 skip showSingleAd for $alias")
            return
        }
        if (layout.contains("transparent", ignoreCase = true)) {
            showSingleOverlayAdTransparent(
                activity, alias, layout, duration, orientation, true,
                enableAdComeback
            )
        } else if (layout.contains("ctr", ignoreCase = true)) {
            showSingleOverlayAdIncreaseCTR(
                activity, alias, layout, duration, orientation, true,
                enableAdComeback
            )
        } else {
            syncFullscreenOverlayCallback(alias, activity)
            FullscreenOverlayAdsManager.showSingle(
                activity,
                alias,
                layout,
                duration,
                orientation,
                pauseGameplay = true,
                enableAdComeback
            )
        }
    }

    @JvmStatic
    fun showSingleOverlayAd(
        activity: Activity,
        alias: String,
        layout: String,
        duration: Int,
        orientation: String = "auto",
        pauseGameplay: Boolean = true,
        enableAdComeback: Boolean = true
    ): Boolean {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet \u2014 skip showSingleOverlayAd for $alias")
            return false
        }
        syncFullscreenOverlayCallback(alias, activity)
        return FullscreenOverlayAdsManager.showSingle(
            activity,
            alias,
            layout,
            duration,
            orientation,
            pauseGameplay,
            enableAdComeback
        )
    }

    @JvmStatic
    fun showSingleAdIncreaseCTR(
        activity: Activity,
        alias: String,
        layout: String,
        duration: Int,
        orientation: String = "auto",
        enableAdComeback: Boolean = true
    ) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet \u2014 skip showSingleAdIncreaseCTR for $alias")
            return
        }
        syncFullscreenOverlayCallback(alias, activity)
        FullscreenOverlayAdsManager.showSingleIncreaseCtr(
            activity,
            alias,
            layout,
            duration,
            orientation,
            pauseGameplay = true,
            enableAdComeback
        )
    }

    @JvmStatic
    fun showSingleOverlayAdIncreaseCTR(
        activity: Activity,
        alias: String,
        layout: String,
        duration: Int,
        orientation: String = "auto",
        pauseGameplay: Boolean = true,
        enableAdComeback: Boolean = true
    ): Boolean {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet \u2014 skip showSingleOverlayAdIncreaseCTR for $alias")
            return false
        }
        // Syncs the stored callback before showing so the manager holds this activity and callback
        // at display time.
        syncFullscreenOverlayCallback(alias, activity)
        return FullscreenOverlayAdsManager.showSingleIncreaseCtr(
            activity,
            alias,
            layout,
            duration,
            orientation,
            pauseGameplay,
            enableAdComeback
        )
    }

    @JvmStatic
    fun showSingleOverlayAdTransparent(
        activity: Activity,
        alias: String,
        layout: String,
        duration: Int,
        orientation: String = "auto",
        pauseGameplay: Boolean = true,
        enableAdComeback: Boolean = true
    ): Boolean {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet \u2014 skip showSingleOverlayAdTransparent for $alias")
            return false
        }
        syncFullscreenOverlayCallback(alias, activity)
        return FullscreenOverlayAdsManager.showSingleTransparent(
            activity,
            alias,
            layout,
            duration,
            orientation,
            pauseGameplay,
            enableAdComeback
        )
    }

    @JvmStatic
    fun clearFullscreen(alias: String) {
        // The stored callback is removed before the manager clears, so a later sync for this alias
        // no longer re-attaches the old listener. clearFullscreenOverlay below takes the same two
        // steps.
        fullscreenCallbacks.remove(alias)
        FullscreenOverlayAdsManager.clear(alias)
    }

    @JvmStatic
    fun closeFullscreenOverlay(alias: String) {
        // Closing leaves the stored callback in place, so the next show for this alias re-attaches
        // it.
        FullscreenOverlayAdsManager.close(alias)
    }

    @JvmStatic
    fun clearFullscreenOverlay(alias: String) {
        fullscreenCallbacks.remove(alias)
        FullscreenOverlayAdsManager.clear(alias)
    }

    private fun launchFullscreenActivity(
        activity: Activity,
        alias: String,
        layout: String,
        duration: Int,
        orientation: String,
        mode: String,
        enableAdComeback: Boolean
    ) {
        activity.runOnUiThread {
            val intent = Intent(activity, FullscreenNativeAdHostActivity::class.java)
            intent.putExtra(EXTRA_FULLSCREEN_ALIAS, alias)
            intent.putExtra(EXTRA_FULLSCREEN_LAYOUT, layout)
            intent.putExtra(EXTRA_FULLSCREEN_DURATION, duration)
            intent.putExtra(EXTRA_FULLSCREEN_ORIENTATION, orientation)
            intent.putExtra(EXTRA_FULLSCREEN_MODE, mode)
            intent.putExtra(
                EXTRA_ENABLE_AD_COMEBACK,
                enableAdComeback
            )
            startActivity(activity, intent)
        }
    }

    /**
     * Does nothing when no callback was stored for the alias. Otherwise it re-sends the callback
     * with the given activity, so the manager works with the activity of the current call.
     */
    private fun syncFullscreenOverlayCallback(alias: String, activity: Activity) {
        fullscreenCallbacks[alias]?.let { callback ->
            FullscreenOverlayAdsManager.setCallback(alias, activity, callback)
        }
    }

    @JvmStatic
    fun setOverlayCollapseReloadCallback(
        alias: String,
        activity: Activity,
        callback: OverlayCollapseReloadNativeAdCallback
    ) {
        // Callbacks for the overlay collapse reload, overlay popup, banner and overlay collapse
        // managers are passed straight through; this object keeps no copy of them.
        OverlayCollapseReloadNativeAdManager.setCallback(alias, activity, callback)
    }

    @JvmStatic
    fun preloadOverlayCollapseReloadAd(alias: String, adUnitId: String, activity: Activity) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet \u2014 skip preloadOverlayCollapseReloadAd for $alias")
            return
        }
        Logger.d("AdsBridge", "Preload one overlay collapse reload ad $alias")
        OverlayCollapseReloadNativeAdManager.preloadOne(alias, adUnitId, activity)
    }

    @JvmStatic
    fun preloadAllOverlayCollapseReloadAds(alias: String, activity: Activity) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet \u2014 skip preloadAllOverlayCollapseReloadAds for $alias")
            return
        }
        Logger.d("AdsBridge", "Preload all overlay collapse reload ad $alias")
        OverlayCollapseReloadNativeAdManager.preloadAll(alias, activity)
    }

    @JvmStatic
    fun showOverlayCollapseReload45(
        alias: String,
        activity: Activity,
        layoutName: String,
        timeClose: Int,
        timeReload: Int,
        enableReload: Boolean = true,
        timeClickToReload :Int = 1,
    ) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet \u2014 skip showOverlayCollapseReload45 for $alias")
            return
        }
        OverlayCollapseReloadNativeAdManager.showOverlayTime45(
            alias = alias,
            activity = activity,
            layoutName = layoutName,
            timeClose = timeClose,
            timeReload = timeReload,
            enableReload = enableReload,
            timeClickToReload = timeClickToReload,
        )
    }

    @JvmStatic
    fun showOverlayCollapseReload35(
        alias: String,
        activity: Activity,
        layoutName: String,
        timeClose: Int,
        timeReload: Int,
        enableReload: Boolean = true,
        closeThreshold: Int = 1,
    ) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet \u2014 skip showOverlayCollapseReload35 for $alias")
            return
        }
        OverlayCollapseReloadNativeAdManager.showOverlayTime35(
            alias = alias,
            activity = activity,
            layoutName = layoutName,
            timeClose = timeClose,
            timeReload = timeReload,
            enableReload = enableReload,
            closeThreshold = closeThreshold,
        )
    }

    @JvmStatic
    fun hideOverlayCollapseReload(alias: String) {
        OverlayCollapseReloadNativeAdManager.hide(alias)
    }

    @JvmStatic
    fun stopOverlayCollapseReload(alias: String) {
        OverlayCollapseReloadNativeAdManager.stop(alias)
    }

    @JvmStatic
    fun clearOverlayCollapseReload(alias: String) {
        OverlayCollapseReloadNativeAdManager.clear(alias)
    }

    @JvmStatic
    fun setOverlayPopupCallback(
        alias: String,
        activity: Activity,
        callback: OverlayPopupNativeAdCallback
    ) {
        OverlayPopupNativeAdManager.setCallback(alias, activity, callback)
    }

    @JvmStatic
    fun preloadOverlayPopupAd(alias: String, adUnitId: String, activity: Activity) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet \u2014 skip preloadOverlayPopupAd for $alias")
            return
        }
        Logger.d("AdsBridge", "Preload one overlay popup ad $alias")
        OverlayPopupNativeAdManager.preloadOne(alias, adUnitId, activity)
    }

    @JvmStatic
    fun preloadAllOverlayPopupAds(alias: String, activity: Activity) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet \u2014 skip preloadAllOverlayPopupAds for $alias")
            return
        }
        Logger.d("AdsBridge", "Preload all overlay popup ad $alias")
        OverlayPopupNativeAdManager.preloadAll(alias, activity)
    }

    @JvmStatic
    fun showManualOverlayAtCoordinate(
        alias: String,
        activity: Activity,
        layoutName: String,
        timeShow: Int,
        timeReload: Int,
        xDp: Float,
        yDp: Float,
        adWidthDp: Float,
        adHeightDp: Float
    ) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet \u2014 skip showManualOverlayAtCoordinate for $alias")
            return
        }
        OverlayPopupNativeAdManager.showManualCloseAtCoordinate(
            alias, activity, layoutName, timeShow,
            timeReload, xDp, yDp, adWidthDp, adHeightDp
        )
    }

    @JvmStatic
    fun showAutoOverlayAtCoordinate(
        alias: String,
        activity: Activity,
        layoutName: String,
        timeShow: Int,
        timeReload: Int,
        xDp: Float,
        yDp: Float,
        adWidthDp: Float,
        adHeightDp: Float
    ) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet \u2014 skip showAutoOverlayAtCoordinate for $alias")
            return
        }
        OverlayPopupNativeAdManager.showAutoCloseAtCoordinate(
            alias, activity, layoutName, timeShow,
            timeReload, xDp, yDp, adWidthDp, adHeightDp
        )
    }

    @JvmStatic
    fun hideOverlay(alias: String, activity: Activity) {
        OverlayPopupNativeAdManager.hide(alias)
    }

    @JvmStatic
    fun closeOverlay(alias: String, activity: Activity) {
        OverlayPopupNativeAdManager.close(alias)
    }

    @JvmStatic
    fun clearOverlayPopup(alias: String) {
        OverlayPopupNativeAdManager.clear(alias)
    }

    @JvmStatic
    fun setBannerCallback(alias: String, activity: Activity, callback: BannerNativeAdCallback) {
        BannerNativeAdManager.setCallback(alias, activity, callback)
    }

    @JvmStatic
    fun preloadBannerAd(alias: String, adUnitId: String, activity: Activity) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet \u2014 skip preloadBannerAd for $alias")
            return
        }
        Logger.d("AdsBridge", "Preload one banner ad $alias")
        BannerNativeAdManager.preloadOne(alias, adUnitId, activity)
    }

    @JvmStatic
    fun preloadAllBannerAds(alias: String, activity: Activity) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet \u2014 skip preloadAllBannerAds for $alias")
            return
        }
        Logger.d("AdsBridge", "Preload all banner ads $alias")
        BannerNativeAdManager.preloadAll(alias, activity)
    }

    @JvmStatic
    fun showBannerCollapsed(activity: Activity, alias: String, layoutName: String, timeReload: Int) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet \u2014 skip showBannerCollapsed for $alias")
            return
        }
        BannerNativeAdManager.show(alias, activity, layoutName, timeReload)
    }

    @JvmStatic
    fun expandBannerCollapsed(alias: String, timeCollapsed: Int = 0) {
        BannerNativeAdManager.expand(alias, timeCollapsed)
    }

    @JvmStatic
    fun hideBannerCollapsed(alias: String) {
        BannerNativeAdManager.hide(alias)
    }

    @JvmStatic
    fun stopBannerCollapsed(alias: String) {
        BannerNativeAdManager.stop(alias)
    }

    @JvmStatic
    fun clearBanner(alias: String) {
        BannerNativeAdManager.clear(alias)
    }

    @JvmStatic
    fun setOverlayCollapseCallback(
        alias: String,
        activity: Activity,
        callback: OverlayCollapseNativeAdCallback
    ) {
        OverlayCollapseNativeAdManager.setCallback(alias, activity, callback)
    }

    @JvmStatic
    fun preloadOverlayCollapseAd(alias: String, adUnitId: String, activity: Activity) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet \u2014 skip preloadOverlayCollapseAd for $alias")
            return
        }
        Logger.d("AdsBridge", "Preload one overlay collapse ad $alias")
        OverlayCollapseNativeAdManager.preloadOne(alias, adUnitId, activity)
    }

    @JvmStatic
    fun preloadAllOverlayCollapseAds(alias: String, activity: Activity) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet \u2014 skip preloadAllOverlayCollapseAds for $alias")
            return
        }
        Logger.d("AdsBridge", "Preload all overlay collapse ad $alias")
        OverlayCollapseNativeAdManager.preloadAll(alias, activity)
    }

    @JvmStatic
    fun showFullScreenOverlay(
        alias: String,
        activity: Activity,
        layoutName: String,
        timeClose: Int,
        orientation: String
    ) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet \u2014 skip showFullScreenOverlay for $alias")
            return
        }
        OverlayCollapseNativeAdManager.showFullScreen(
            alias,
            activity,
            layoutName,
            timeClose,
            orientation
        )
    }

    @JvmStatic
    fun showOverlayCollapse45(
        alias: String,
        activity: Activity,
        layoutName: String,
        timeClose: Int,
        timeAutoClose: Int,
        orientation: String
    ) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet \u2014 skip showOverlayCollapse45 for $alias")
            return
        }
        OverlayCollapseNativeAdManager.showOverlayCollapse45(
            alias,
            activity,
            layoutName,
            timeClose,
            timeAutoClose,
            orientation
        )
    }

    @JvmStatic
    fun showOverlayCollapse25(
        alias: String,
        activity: Activity,
        layoutName: String,
        timeClose: Int,
        timeAutoClose: Int
    ) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet \u2014 skip showOverlayCollapse25 for $alias")
            return
        }
        OverlayCollapseNativeAdManager.showOverlayCollapse25(
            alias,
            activity,
            layoutName,
            timeClose,
            timeAutoClose
        )
    }

    @JvmStatic
    fun closeCollapseOverlay(alias: String, activity: Activity) {
        OverlayCollapseNativeAdManager.close(alias)
    }

    @JvmStatic
    fun clearOverlayCollapse(alias: String) {
        OverlayCollapseNativeAdManager.clear(alias)
    }

    @JvmStatic
    fun openAdInspector(activity: Activity) {
        if (isStaging()) {
            val allTestDeviceIds: List<String> = listOf(
                activity.getString(R.string.REDMI_NOTE_12_TURBO),
                activity.getString(R.string.ZTE_BLADE_A55),
                activity.getString(R.string.EMU_SAMSUNG),
                activity.getString(R.string.UNKNOWN)
            )
            // Set test device IDs
            val configuration = RequestConfiguration.Builder()
                .setTestDeviceIds(allTestDeviceIds)
                .build()
            MobileAds.setRequestConfiguration(configuration)
            AdSettings.setTestMode(true)
            allTestDeviceIds.forEach { e -> AdSettings.addTestDevice(e) }
            Logger.d("AdsBridge", "AdMob test devices: $allTestDeviceIds")
            Logger.d("AdsBridge", "Meta test mode enabled")
        }

        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet \u2014 skip openAdInspector")
            return
        }

        // Opened on the UI thread; the listener only logs the outcome, so callers get no success
        // or failure signal.
        activity.runOnUiThread {
            MobileAds.openAdInspector(activity) { error ->
                if (error != null) {
                    Logger.e("AdsBridge", "Ad Inspector failed: ${error.message}")
                } else {
                    Logger.d("AdsBridge", "Ad Inspector opened.")
                }
            }
        }
    }

    @JvmStatic
    fun openDebugPanel(activity: Activity) {
        // Starts the debug overlay only in STAGING or DEBUG; in RELEASE the call has no effect.
        if (isStaging() || isDebug()) startActivity(
            activity,
            Intent(
                activity,
                DebugOverlayActivity::class.java
            )
        )
    }

    @JvmStatic
    fun startInternetChecking(activity: Activity) {
        Logger.d("AdsBridge", "Start Internet Checking")
        // InternetMonitor is obtained with the Application object, while start receives the
        // calling activity.
        InternetMonitor.get(activity.application).start(activity)
    }
}
