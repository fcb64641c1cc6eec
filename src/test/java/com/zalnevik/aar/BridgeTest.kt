package com.zalnevik.aar

import com.zalnevik.aar.ads.bridge.AdsActivityBridge as B
import com.zalnevik.aar.utils.NetworkUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BridgeTest : AdsTest() {
    @Test
    fun networkSwitch() {
        assertTrue(NetworkUtils.isInternetAvailable(activity))
        online(false)
        assertFalse(NetworkUtils.isInternetAvailable(activity))
    }
}
