// Stand-in for com.google.android.gms.ads.FullScreenContentCallback (play-services-ads).
package com.google.android.gms.ads;

/**
 * Unlike the library's class, this stub has no onAdClicked or onAdImpression callbacks.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
