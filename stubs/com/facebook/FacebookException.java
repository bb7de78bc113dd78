/*
 * Stand-in for the Facebook SDK's com.facebook.FacebookException: Facebook Login is an outside
 * sign-in service that these machines cannot reach, and its SDK is not served here.
 */
package com.facebook;

/** An error raised by the Facebook SDK. */
public class FacebookException extends RuntimeException {

    public FacebookException() {
        super();
    }

    public FacebookException(String message) {
        super(message);
    }

    public FacebookException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public FacebookException(Throwable throwable) {
        super(throwable);
    }
}
