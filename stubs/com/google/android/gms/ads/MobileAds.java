// Stand-in for Google Mobile Ads' MobileAds (an ad service, not rebuilt): it keeps the request
// configuration and the initialized flag, and answers the ad inspector through its listener.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public interface OnInitializationCompleteListener { void onInitializationComplete(); }

    public interface OnAdInspectorClosedListener { void onAdInspectorClosed(LoadAdError error); }

    private static boolean initialized;
    private static RequestConfiguration configuration = new RequestConfiguration.Builder().build();

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        initialized = true;
        listener.onInitializationComplete();
    }

    public static void setRequestConfiguration(RequestConfiguration c) { configuration = c; }

    public static RequestConfiguration getRequestConfiguration() { return configuration; }

    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        listener.onAdInspectorClosed(initialized ? null : new LoadAdError("Mobile Ads is not initialized"));
    }
}
