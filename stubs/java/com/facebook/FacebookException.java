// Stand-in for the Facebook SDK's sharing part (its dependencies are not served; sharing is sign-in bound):
// the error type handed to FacebookCallback.onError.
package com.facebook;

public class FacebookException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FacebookException() {
        super();
    }

    public FacebookException(String message) {
        super(message);
    }
}
