// Stand-in for the Facebook SDK's sharing part (its dependencies are not served; sharing is sign-in bound):
// the sharer and its (empty) result.
package com.facebook.share;

public interface Sharer {

    class Result {
    }
}
