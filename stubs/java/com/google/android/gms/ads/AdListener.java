// Stand-in for the ad SDK (ad services are not rebuilt): the listener the app's ads report to.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
