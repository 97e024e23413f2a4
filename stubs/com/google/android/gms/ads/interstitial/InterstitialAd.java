// Stand-in for the Google Mobile Ads SDK, which no registry reached here serves: no network, no ads.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    /** Loads at once: a new ad, or a failure when the unit id is empty. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            callback.onAdFailedToLoad(new LoadAdError());
        } else {
            callback.onAdLoaded(new InterstitialAd());
        }
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shows the ad and closes it at once. */
    public void show(Activity activity) {
        // With no callback set nothing happens, where the SDK still shows the ad.
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
