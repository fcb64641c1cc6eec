/*
 * Keeps one monitor per Application that holds the latest activity weakly. Once registered for
 * default-network changes, it shows a non-cancelable no-internet dialog when the network is lost
 * and dismisses it when a network returns. All dialog work is posted to the main thread.
 */
package com.zalnevik.aar.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import com.zalnevik.aar.R
import com.zalnevik.aar.utils.debug.Logger
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/** One per application: shows a "no internet" dialog on the latest activity while offline. */
class InternetMonitor private constructor(private val app: Application) {
    private val main = Handler(Looper.getMainLooper())
    private var activity = WeakReference<Activity>(null)
    private var dialog: AlertDialog? = null
    private var registered = false

    fun start(activity: Activity) {
        this.activity = WeakReference(activity)
        if (!registered) {
            registered = true
            // Registered once per monitor, so later calls only swap the activity; the callbacks
            // arrive off the main thread, hence the posts.
            app.getSystemService(ConnectivityManager::class.java)?.registerDefaultNetworkCallback(
                object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) { main.post { dismiss() } }
                    override fun onLost(network: Network) { main.post { show() } }
                })
        }
        // Covers starting offline, when no onLost arrives.
        if (!NetworkUtils.isInternetAvailable(activity)) main.post { show() }
    }

    private fun show() {
        val a = activity.get()
        // A gone or finishing activity, or a dialog already up, means no second dialog.
        if (a == null || a.isFinishing || dialog?.isShowing == true) return
        Logger.w("Internet", "Network lost")
        dialog = AlertDialog.Builder(a).setMessage(R.string.no_internet).setCancelable(false).show()
    }

    private fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    companion object {
        /**
         * Access is synchronized, so two threads get the same monitor.
         */
        private val monitors = WeakHashMap<Application, InternetMonitor>()

        @JvmStatic
        fun get(application: Application): InternetMonitor =
            synchronized(monitors) { monitors.getOrPut(application) { InternetMonitor(application) } }
    }
}
