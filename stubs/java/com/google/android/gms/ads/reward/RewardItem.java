// Stand-in for the ad SDK (ad services are not rebuilt): a reward, never granted here.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
