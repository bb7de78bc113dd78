/*
 * Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInClient:
 * the Play services host (and its account chooser) is absent here. The sign-in intent names the
 * Play services sign-in action; no activity answers it on this machine, so the caller's
 * onActivityResult is reached only when a test delivers the result (see GoogleSignIn).
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GoogleSignInClient {

    /** Action of the Play services sign-in screen. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    /** The intent to start for a result; the result goes to GoogleSignIn.getSignedInAccountFromIntent. */
    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        // The intent targets the app's own package and the options are never read, whereas Play
        // services' intent opens its own sign-in activity and carries the options.
        intent.setPackage(activity.getPackageName());
        return intent;
    }

    /**
     * Signs out. The stand-in keeps no signed-in account (each sign-in asks again), so this only
     * completes the returned task.
     */
    public Task<Void> signOut() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
