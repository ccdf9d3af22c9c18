// Stand-in for the Facebook Audience Network SDK (com.facebook.ads, not served): loads and shows nothing;
// loading never delivers an ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner view that stays empty and takes no space. */
public class AdView extends View {

    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    /** Loads nothing. */
    public void loadAd() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
