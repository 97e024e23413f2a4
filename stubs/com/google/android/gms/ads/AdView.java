// Stand-in for the Google Mobile Ads SDK, which no registry reached here serves: no network, no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Keeps what it is given and asked, for a test to read. */
public class AdView extends View {
    private AdSize adSize;
    public int loadCount;
    public boolean paused;
    public boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    /**
     * Drops the id, where the SDK's AdView keeps it for getAdUnitId.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loadCount++;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
    }
}
