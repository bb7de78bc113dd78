/*
 * Stand-in for the Facebook SDK's com.facebook.CallbackManager: Facebook Login is an outside
 * sign-in service that these machines cannot reach, and its SDK is not served here.
 */
package com.facebook;

import android.content.Intent;

/**
 * Routes results to the callbacks registered on it (LoginManager.registerCallback). The login
 * stand-in answers without starting Facebook's login activity (see LoginManager), so no activity
 * result belongs to it and onActivityResult returns false.
 */
public interface CallbackManager {

    /** @return true when the result was a Facebook SDK result and was handled */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
