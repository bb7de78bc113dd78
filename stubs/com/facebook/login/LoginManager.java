/*
 * Stand-in for the Facebook SDK's com.facebook.login.LoginManager: Facebook Login is an outside
 * sign-in service that these machines cannot reach, and its SDK is not served here.
 *
 * A login does not start Facebook's login activity: the answer goes straight (on the main thread)
 * to the callback registered last. It is onCancel, as when the user backs out, unless a test has
 * handed the stand-in an account with setNextLoginForTest; then a new AccessToken becomes current,
 * GraphRequest answers "me" with the given profile, and the callback gets onSuccess.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;

import org.json.JSONObject;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class LoginManager {

    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;
    private String nextUserId;
    private JSONObject nextProfile;

    LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** The callback that receives the next login's answer (the last one registered wins). */
    public synchronized void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // Any manager that is not null is accepted here, while the Facebook SDK throws this for
        // any manager not made by CallbackManager.Factory.
        if (callbackManager == null) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        // The callback is kept on this singleton, not on the given manager, so registering through
        // a second manager replaces the first one's callback; in the Facebook SDK each manager
        // keeps its own.
        this.callback = callback;
    }

    /**
     * Logs in asking for read permissions.
     *
     * @throws FacebookException for a publish or manage permission, as the real SDK does
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final Set<String> requested = permissions != null ? new HashSet<>(permissions) : new HashSet<String>();
        for (String permission : requested) {
            if (isPublishPermission(permission)) {
                throw new FacebookException("Cannot pass a publish or manage permission (" + permission
                        + ") to a request for read authorization");
            }
        }
        final FacebookCallback<LoginResult> target;
        final String userId;
        final JSONObject profile;
        synchronized (this) {
            target = callback;
            userId = nextUserId;
            profile = nextProfile;
            nextUserId = null;
            nextProfile = null;
        }
        final String applicationId = FacebookSdk.isInitialized() ? FacebookSdk.getApplicationId() : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (userId == null) {
                    if (target != null) {
                        target.onCancel();
                    }
                    return;
                }
                AccessToken token = new AccessToken(UUID.randomUUID().toString(), applicationId, userId,
                        requested, Collections.<String>emptySet(), new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
                GraphRequest.registerProfileForLogin(token, profile);
                AccessToken.setCurrentAccessToken(token);
                if (target != null) {
                    target.onSuccess(new LoginResult(token, requested, Collections.<String>emptySet()));
                }
            }
        });
    }

    /** Forgets the current access token. */
    public void logOut() {
        // The Facebook SDK's logOut also clears the current Profile; this stub clears only the
        // token.
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Test hook (not in the Facebook SDK): the account the next login returns, as if the user had
     * logged in and granted every requested permission. profile holds the Graph fields of the
     * user (first_name, last_name, email, ...); its "id" is userId.
     */
    public synchronized void setNextLoginForTest(String userId, JSONObject profile) {
        this.nextUserId = userId;
        this.nextProfile = profile != null ? profile : new JSONObject();
    }

    private static boolean isPublishPermission(String permission) {
        return permission != null && (permission.startsWith("publish") || permission.startsWith("manage")
                || permission.equals("ads_management") || permission.equals("create_event")
                || permission.equals("rsvp_event"));
    }
}
