// Stand-in for the Facebook SDK's sharing part (its dependencies are not served; sharing is sign-in bound):
// nothing to set up, nothing is sent anywhere.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
