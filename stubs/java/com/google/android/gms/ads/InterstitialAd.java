// Stand-in for the Google Mobile Ads SDK (not served): loads and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that never loads, so the listener is never called and show() does nothing. */
public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}
