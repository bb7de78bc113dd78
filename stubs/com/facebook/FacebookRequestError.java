/*
 * Stand-in for the Facebook SDK's com.facebook.FacebookRequestError: Facebook's Graph API is an
 * outside service that these machines cannot reach, and its SDK is not served here.
 */
package com.facebook;

/** Why a Graph API request failed. */
public final class FacebookRequestError {

    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
