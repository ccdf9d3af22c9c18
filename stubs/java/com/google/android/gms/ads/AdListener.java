// Stand-in for the Google Mobile Ads SDK (not served): loads and shows nothing.
package com.google.android.gms.ads;

/** Ad events; the stand-in never fires any of them. */
public class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
