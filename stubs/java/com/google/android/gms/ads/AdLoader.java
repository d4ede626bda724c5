// Stand-in for the ad SDK (ad services are not rebuilt): native ads never load; each request fails
// with no fill.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final AdListener listener;

    private AdLoader(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return false;
    }

    public void loadAd(AdRequest request) {
        listener.onAdFailedToLoad(3);
    }

    public static class Builder {
        private AdListener listener = new AdListener();

        public Builder(Context context, String adUnitId) {
        }

        /**
         * The loaded listener is dropped here, whereas the real builder keeps it and calls it when
         * a native ad arrives.
         */
        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
