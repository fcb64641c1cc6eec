// Stand-in for Google Mobile Ads' AdLoader (an ad service, not rebuilt). A load answers on the
// main looper: an id like ca-app-pub-<digits>/<digits> gives a numbered ad whose texts are made
// from that id; any other id fails with a LoadAdError.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private static int served;
    private final Builder b;

    private AdLoader(Builder b) { this.b = b; }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!b.id.matches("ca-app-pub-\\d+/\\d+")) {
                b.listener.onAdFailedToLoad(new LoadAdError("No ad for unit " + b.id));
                return;
            }
            int n = ++served;
            b.onAd.onNativeAdLoaded(new NativeAd("Ad " + n + " of " + b.id, "Body of " + b.id,
                    "Open " + b.id.substring(b.id.indexOf('/') + 1), b.listener::onAdClicked));
        });
    }

    public static class Builder {
        private final String id;
        private NativeAd.OnNativeAdLoadedListener onAd;
        private AdListener listener = new AdListener() {};

        public Builder(Context context, String adUnitId) { id = adUnitId; }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener l) { onAd = l; return this; }

        public Builder withAdListener(AdListener l) { listener = l; return this; }

        public AdLoader build() { return new AdLoader(this); }
    }
}
