// Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served): loads and shows nothing;
// loading never delivers an ad.
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad that never loads: the listener is never called and show() does nothing. */
public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
    }

    public void show() {
    }
}
