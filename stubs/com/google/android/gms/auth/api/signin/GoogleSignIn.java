/*
 * Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignIn: the Play
 * services host (and the device's Google accounts) is absent here. A sign-in answers "cancelled"
 * (ApiException with GoogleSignInStatusCodes.SIGN_IN_CANCELLED) unless a test has handed it an
 * account with setNextAccountForTest.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GoogleSignIn {

    private static GoogleSignInAccount nextAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        if (activity == null || options == null) {
            throw new NullPointerException("activity and options must not be null");
        }
        return new GoogleSignInClient(activity, options);
    }

    /**
     * Turns the sign-in screen's result into the account. Succeeds with the account a test gave
     * to setNextAccountForTest (used once); otherwise fails with SIGN_IN_CANCELLED.
     */
    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        // The data argument is never read in this stub: the answer comes only from
        // setNextAccountForTest, while Play services decodes the account or the error status from
        // that intent.
        GoogleSignInAccount account = nextAccount;
        nextAccount = null;
        if (account == null) {
            source.setException(new ApiException(new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        } else {
            source.setResult(account);
        }
        return source.getTask();
    }

    /**
     * Test hook (not in Play services): the account the next sign-in returns, as if the user had
     * picked it; null goes back to answering "cancelled".
     */
    public static synchronized void setNextAccountForTest(GoogleSignInAccount account) {
        nextAccount = account;
    }
}
