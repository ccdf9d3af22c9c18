// Stand-in for the Google Mobile Ads SDK (not served): loads and shows nothing.
package com.google.android.gms.ads;

public class AdSize {

    /** Width value meaning "as wide as the screen". */
    public static final int FULL_WIDTH = -1;

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
