/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.ApiException: the Play
 * services host is absent here.
 */
package com.google.android.gms.common.api;

/** A failed Play services call, carrying its Status. */
public class ApiException extends Exception {

    protected final Status mStatus;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
        this.mStatus = status;
    }

    public Status getStatus() {
        return mStatus;
    }

    public int getStatusCode() {
        return mStatus.getStatusCode();
    }
}
