package com.zalnevik.aar.ads.nativead

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.zalnevik.aar.R
import com.zalnevik.aar.ads.nativead.model.AndroidNAConfig
import com.zalnevik.aar.utils.debug.Logger

/**
 * Per alias: the config, the callback, the queue of loaded ads, the view on screen and its timers.
 * The six managers share it; times are whole seconds and 0 means "never" for reloads and auto close.
 */
open class NativeAdManager<C : NativeAdCallback>(private val tag: String) {
    protected class Slot<C> {
        var config: AndroidNAConfig? = null
        var callback: C? = null
        val queue = ArrayDeque<Pair<String, NativeAd>>()
        var shown: Pair<String, NativeAd>? = null
        var view: NativeAdView? = null
        val reloads = Any()
        var onClick: () -> Unit = {}
        var onClose: () -> Unit = {}
    }

    private val slots = HashMap<String, Slot<C>>()
    protected val main = Handler(Looper.getMainLooper())

    protected fun slot(alias: String) = slots.getOrPut(alias) { Slot() }

    protected fun view(alias: String): View? = slots[alias]?.view

    protected fun ui(job: () -> Unit) { if (Looper.myLooper() == main.looper) job() else main.post(job) }

    fun setConfig(alias: String, cfg: AndroidNAConfig, activity: Activity) { slot(alias).config = cfg }

    fun setCallback(alias: String, activity: Activity?, callback: C) { slot(alias).callback = callback }

    fun isReady(alias: String): Boolean = slots[alias]?.queue?.isNotEmpty() == true

    fun preloadOne(alias: String, adUnitId: String, activity: Activity) = load(alias, adUnitId, activity)

    fun preloadAll(alias: String, activity: Activity) {
        val ids = slots[alias]?.config?.adUnitIds ?: return Logger.w(tag, "No config for $alias")
        ids.forEach { load(alias, it, activity) }
    }

    private fun load(alias: String, id: String, context: Context, then: () -> Unit = {}) {
        val s = slot(alias)
        AdLoader.Builder(context, id).forNativeAd { ad ->
            if (slots[alias] !== s) ad.destroy() else {
                s.queue.addLast(id to ad)
                s.callback?.onAdLoaded(alias)
                then()
            }
        }.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                Logger.w(tag, "Load failed for $alias: ${error.message}")
                s.callback?.onAdFailedToLoad(alias, error.message)
            }

            override fun onAdClicked() {
                s.callback?.onAdClicked(alias)
                s.onClick()
            }
        }).build().loadAd(AdRequest.Builder().build())
    }

    /**
     * Shows the first queued ad in [layout] over the activity's content and asks for a fresh one
     * behind it. [closeIn] null hides the close view, else it counts down and closes on the
     * [closeTaps]-th tap at 0. Returns false, with nothing shown, when no ad is queued.
     */
    protected fun present(
        activity: Activity, alias: String, layout: Int, params: FrameLayout.LayoutParams, closeIn: Int?,
        autoClose: Int = 0, reload: Int = 0, closeTaps: Int = 1, style: (NativeAdView) -> Unit = {}
    ): Boolean {
        val s = slot(alias)
        val next = s.queue.removeFirstOrNull() ?: run {
            Logger.w(tag, "No ad ready for $alias")
            return false
        }
        s.onClick = {}
        s.onClose = {}
        load(alias, next.first, activity)
        activity.runOnUiThread {
            detach(s)
            s.shown?.second?.destroy()
            val v = activity.layoutInflater.inflate(layout, null) as NativeAdView
            s.view = v
            s.shown = next
            bind(v, next.second)
            style(v)
            countdown(alias, s, v.findViewById(R.id.ad_close)!!, closeIn, closeTaps)
            if (autoClose > 0) main.postDelayed({ close(alias) }, s, autoClose * 1000L)
            if (reload > 0) every(s.reloads, reload) { swap(alias) }
            activity.addContentView(v, params)
            s.callback?.onAdShowed(alias)
        }
        return true
    }

    protected fun fullScreen() = FrameLayout.LayoutParams(MATCH, MATCH)

    /** A full-width panel of [share] of the screen's height along the bottom. */
    protected fun panel(activity: Activity, share: Double) = FrameLayout.LayoutParams(
        MATCH, (activity.resources.displayMetrics.heightPixels * share).toInt(), Gravity.BOTTOM
    )

    private fun bind(v: NativeAdView, ad: NativeAd) {
        v.setHeadlineView(text(v, R.id.ad_headline, ad.headline))
        v.setBodyView(text(v, R.id.ad_body, ad.body))
        v.setCallToActionView(text(v, R.id.ad_call_to_action, ad.callToAction))
        v.setNativeAd(ad)
    }

    private fun text(v: View, id: Int, value: String) = v.findViewById<TextView>(id)!!.apply { text = value }

    private fun countdown(alias: String, s: Slot<C>, x: TextView, seconds: Int?, taps: Int) {
        if (seconds == null) {
            x.visibility = View.GONE
            return
        }
        var left = seconds
        var tapped = 0
        val tick = object : Runnable {
            override fun run() {
                x.text = if (left > 0) "$left" else "\u2715"
                if (left-- > 0) main.postDelayed(this, s, 1000)
            }
        }
        tick.run()
        x.setOnClickListener { if (left < 0 && ++tapped >= taps) close(alias) }
    }

    private fun every(token: Any, seconds: Int, job: () -> Unit) {
        main.postDelayed({ job(); every(token, seconds, job) }, token, seconds * 1000L)
    }

    /** Replaces the shown ad with the next queued one, loading it first when none is queued. */
    protected fun swap(alias: String) {
        val s = slots[alias] ?: return
        val v = s.view ?: return
        val next = s.queue.removeFirstOrNull()
        if (next == null) {
            s.shown?.let { load(alias, it.first, v.context) { swap(alias) } }
            return
        }
        s.shown?.second?.destroy()
        s.shown = next
        bind(v, next.second)
        load(alias, next.first, v.context)
    }

    private fun detach(s: Slot<C>) {
        s.view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        s.view = null
        main.removeCallbacksAndMessages(s)
        main.removeCallbacksAndMessages(s.reloads)
    }

    /** The view leaves the screen; the alias keeps its ads, config and callback. */
    fun hide(alias: String) {
        val s = slots[alias] ?: return
        ui {
            detach(s)
            s.shown?.let { s.queue.addFirst(it) }
            s.shown = null
        }
    }

    /** Reloads end; the view stays. */
    fun stop(alias: String) { slots[alias]?.let { main.removeCallbacksAndMessages(it.reloads) } }

    /** View and timers go and onAdClosed fires; config and callback stay. */
    fun close(alias: String) {
        val s = slots[alias] ?: return
        ui {
            if (s.view == null) return@ui
            detach(s)
            s.shown?.second?.destroy()
            s.shown = null
            s.callback?.onAdClosed(alias)
            s.onClose()
        }
    }

    /** Everything of the alias is dropped and its ads destroyed. */
    fun clear(alias: String) {
        val s = slots.remove(alias) ?: return
        ui {
            detach(s)
            (listOfNotNull(s.shown) + s.queue).forEach { it.second.destroy() }
            s.queue.clear()
        }
    }

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
