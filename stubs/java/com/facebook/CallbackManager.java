// Stand-in for the Facebook SDK's sharing part (its dependencies are not served; sharing is sign-in bound):
// a callback manager that holds nothing.
package com.facebook;

public interface CallbackManager {

    class Factory {

        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
