// Stand-in for Google Mobile Ads' NativeAd: the texts of one loaded ad; a click on it reaches
// the AdListener of the loader that made it, until the ad is destroyed.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public interface OnNativeAdLoadedListener { void onNativeAdLoaded(NativeAd ad); }

    private final String headline, body, callToAction;
    private final Runnable onClick;
    private boolean destroyed;

    public NativeAd(String headline, String body, String callToAction, Runnable onClick) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.onClick = onClick;
    }

    public String getHeadline() { return headline; }

    public String getBody() { return body; }

    public String getCallToAction() { return callToAction; }

    public void performClick() { if (!destroyed) onClick.run(); }

    public void destroy() { destroyed = true; }
}
