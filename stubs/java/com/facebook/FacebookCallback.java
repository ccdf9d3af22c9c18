// Stand-in for the Facebook SDK's sharing part (its dependencies are not served; sharing is sign-in bound):
// the result callback of a share.
package com.facebook;

public interface FacebookCallback<T> {

    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
