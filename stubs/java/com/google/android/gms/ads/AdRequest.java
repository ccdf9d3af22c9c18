// Stand-in for the Google Mobile Ads SDK (not served): loads and shows nothing.
package com.google.android.gms.ads;

/** An ad request; the stand-in sends it nowhere. */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
