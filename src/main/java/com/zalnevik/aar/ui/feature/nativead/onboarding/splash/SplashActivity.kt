/*
 * Runs the language picker: it parses the ad config from the intent, preloads the banner ads and
 * polls until one is queued or the wait runs out. Then it swaps the spinner for the language list
 * and shows the banner under it. Picking a language reports its code and name, drops all of the
 * alias's ads and finishes.
 */
package com.zalnevik.aar.ui.feature.nativead.onboarding.splash

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.ProgressBar
import com.google.gson.Gson
import com.zalnevik.aar.R
import com.zalnevik.aar.ads.bridge.AdsActivityBridge
import com.zalnevik.aar.ads.nativead.banner.BannerNativeAdManager
import com.zalnevik.aar.ads.nativead.model.AndroidNAConfig
import com.zalnevik.aar.utils.debug.Logger

/**
 * The language intro: a splash until the alias's ad from rc_json is ready or a few seconds pass,
 * then the language list with the native ad under it. A pick calls AdsActivityBridge.setIntroDone.
 */
class SplashActivity : Activity() {
    private val main = Handler(Looper.getMainLooper())
    private lateinit var alias: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any other orientation, or none at all, leaves the choice to the system.
        requestedOrientation = when (intent.getStringExtra("orientation")?.lowercase()) {
            "landscape" -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            "portrait" -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        alias = intent.getStringExtra("alias") ?: "intro"
        val cfg = try {
            // Gson returns null for a missing rc_json, which, like a parse error, skips the wait.
            Gson().fromJson(intent.getStringExtra("rc_json"), AndroidNAConfig::class.java)
        } catch (e: Exception) {
            Logger.e("Splash", "rc_json parse failed: ${e.message}")
            null
        }
        setContentView(ProgressBar(this))
        if (cfg == null) return showLanguages()
        BannerNativeAdManager.setConfig(alias, cfg, this)
        BannerNativeAdManager.preloadAll(alias, this)
        waitForAd(SPLASH_TICKS)
    }

    private fun waitForAd(ticks: Int) {
        // Polls every 250 ms for at most 12 ticks, so about 3 s; an empty id list loads nothing
        // and always waits the full time.
        if (ticks == 0 || BannerNativeAdManager.isReady(alias)) showLanguages()
        else main.postDelayed({ if (!isFinishing) waitForAd(ticks - 1) }, TICK_MS)
    }

    private fun showLanguages() {
        val names = resources.getStringArray(R.array.language_names)
        val codes = resources.getStringArray(R.array.language_codes)
        setContentView(ListView(this).apply {
            id = android.R.id.list
            adapter = ArrayAdapter(this@SplashActivity, android.R.layout.simple_list_item_1, names)
            // Names and codes are read by the same index, so both arrays must match in order and
            // length.
            setOnItemClickListener { _, _, i, _ ->
                AdsActivityBridge.setIntroDone(codes[i], names[i])
                BannerNativeAdManager.clear(alias)
                finish()
            }
        })
        // A reload of 0 keeps this ad fixed; with nothing queued, present only logs and the list
        // shows alone.
        BannerNativeAdManager.show(alias, this, "fs_multi_01", 0)
    }

    private companion object {
        const val SPLASH_TICKS = 12
        const val TICK_MS = 250L
    }
}
