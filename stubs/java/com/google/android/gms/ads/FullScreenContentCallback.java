// Stand-in for the ad SDK (ad services are not rebuilt): told when a full-screen ad closes.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
