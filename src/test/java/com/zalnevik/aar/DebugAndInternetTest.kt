/*
 * Checks two environment-gated tools: the debug panel and the internet monitor. The panel is not
 * launched in the starting environment but is launched after switching to debug, and its text
 * reports the environment, the internet state and the log. The monitor registers one
 * ConnectivityManager callback, shows an AlertDialog when the network is lost, dismisses it when
 * the network returns, and shows a fresh dialog if it starts while already offline.
 */
package com.zalnevik.aar

import android.app.AlertDialog
import android.net.ConnectivityManager
import android.widget.TextView
import com.zalnevik.aar.ads.bridge.AdsActivityBridge as B
import com.zalnevik.aar.utils.debug.DebugOverlayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class DebugAndInternetTest : AdsTest() {
    @Test
    fun debugPanelOpensOnlyInStagingAndDebug() {
        // Before any setEnvironment call, no activity is started.
        B.openDebugPanel(activity)
        assertNull(shadowOf(activity).nextStartedActivity)
        B.setEnvironment("debug")
        B.openDebugPanel(activity)
        val started = shadowOf(activity).nextStartedActivity
        val panel = Robolectric.buildActivity(DebugOverlayActivity::class.java, started).setup().get()
        val text = panel.findViewById<TextView>(android.R.id.text1)!!.text
        // The panel text opens with the environment and internet state and ends with the newest
        // log line, which here is the environment change just made.
        assertTrue(text.startsWith("Environment: DEBUG\nInternet: true"))
        assertTrue(text.endsWith("D/AdsBridge: Environment set to DEBUG"))
    }

    @Test
    fun monitorRegistersOnceAndShowsTheDialogWhileOffline() {
        val cm = shadowOf(activity.getSystemService(ConnectivityManager::class.java))
        val before = cm.networkCallbacks.size
        // Two calls in a row must add only one network callback.
        B.startInternetChecking(activity)
        B.startInternetChecking(activity)
        idle()
        assertEquals(before + 1, cm.networkCallbacks.size)
        assertNull(ShadowDialog.getLatestDialog())
        val callback = cm.networkCallbacks.last()
        val network = activity.getSystemService(ConnectivityManager::class.java)!!.activeNetwork!!
        // Losing the network through the registered callback shows the dialog; onAvailable below
        // dismisses it.
        callback.onLost(network)
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        callback.onAvailable(network)
        idle()
        assertFalse(dialog.isShowing)
        online(false)
        idle()
        // Starting the monitor while already offline shows a new dialog at once rather than
        // reusing the dismissed one.
        B.startInternetChecking(activity)
        idle()
        assertTrue(ShadowDialog.getLatestDialog().let { it !== dialog && it.isShowing })
    }
}
