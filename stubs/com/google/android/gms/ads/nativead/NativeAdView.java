// Stand-in for Google Mobile Ads' NativeAdView: a FrameLayout whose call-to-action view reports
// a tap as a click on the bound ad. It records no impressions.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private NativeAd ad;

    public NativeAdView(Context context) { super(context); }

    public NativeAdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setHeadlineView(View v) {}

    public void setBodyView(View v) {}

    public void setCallToActionView(View v) {
        v.setOnClickListener(x -> { if (ad != null) ad.performClick(); });
    }

    public void setNativeAd(NativeAd ad) { this.ad = ad; }
}
