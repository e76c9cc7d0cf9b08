// Stand-in for the ad service's InterstitialAd (not served here): loadAd makes it ready, and
// show() uses it up and closes it at once through the listener, as a user closing it would.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener listener;

    private boolean ready;

    public InterstitialAd(Context context) {
    }

    /**
     * The id is ignored here; the library's InterstitialAd must have it set before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        ready = true;
    }

    // whether an ad is loaded and not shown yet
    public boolean isLoaded() {
        return ready;
    }

    public void show() {
        ready = false;
        listener.onAdClosed();
    }
}
