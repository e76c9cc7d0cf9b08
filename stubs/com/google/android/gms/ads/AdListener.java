// Stand-in for the ad service's AdListener (not served here): onAdClosed() is called when an ad
// closes.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
