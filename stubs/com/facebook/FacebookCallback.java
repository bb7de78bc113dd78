/*
 * Stand-in for the Facebook SDK's com.facebook.FacebookCallback: Facebook Login is an outside
 * sign-in service that these machines cannot reach, and its SDK is not served here.
 */
package com.facebook;

/** Receives exactly one of success, cancel or error for an operation such as a login. */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
