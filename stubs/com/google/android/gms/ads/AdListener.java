// Stand-in for Google Mobile Ads' AdListener: the load-failure and click events of an AdLoader.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {}

    public void onAdClicked() {}
}
