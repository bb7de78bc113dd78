/*
 * Stand-in for the Facebook SDK's com.facebook.GraphRequest: Facebook's Graph API is an outside
 * service that these machines cannot reach, and its SDK is not served here. The "me" request is
 * answered from the profile of the account a test handed to the login stand-in
 * (LoginManager.setNextLoginForTest), keyed by its access token.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class GraphRequest {

    /** Called on the main thread with the user's object, or null and the error response. */
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject obj, GraphResponse response);
    }

    /** Profiles the Graph stand-in knows, by access-token string. */
    private static final Map<String, JSONObject> PROFILES = new HashMap<>();

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    /** A request for the token owner's own object ("/me"). */
    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters != null ? parameters : new Bundle();
    }

    /** Runs the request and calls the callback on the main thread. */
    public void executeAsync() {
        // The profile lookup runs at once on the calling thread, and only the callback is posted;
        // the Facebook SDK runs the request on a background thread.
        final GraphResponse response = execute();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    private GraphResponse execute() {
        JSONObject profile;
        synchronized (PROFILES) {
            profile = accessToken == null ? null : PROFILES.get(accessToken.getToken());
        }
        if (accessToken == null || accessToken.isExpired() || profile == null) {
            return error("An active access token must be used to query information about the current user.", 2500);
        }
        try {
            String fields = parameters.getString("fields");
            JSONObject answer = new JSONObject();
            if (fields == null || fields.trim().isEmpty()) {
                // Without "fields" the Graph API answers with id and name only.
                copy(profile, answer, "id");
                copy(profile, answer, "name");
            } else {
                for (String field : fields.split(",")) {
                    String name = field.trim();
                    // E-mail is only given when the user granted the email permission.
                    if (name.equals("email") && !accessToken.getPermissions().contains("email")) {
                        continue;
                    }
                    copy(profile, answer, name);
                }
            }
            return new GraphResponse(answer, answer.toString(), null);
        } catch (JSONException e) {
            return error(e.getMessage(), 1);
        }
    }

    private static void copy(JSONObject from, JSONObject to, String name) throws JSONException {
        if (from.has(name)) {
            to.put(name, from.get(name));
        }
    }

    private static GraphResponse error(String message, int code) {
        JSONObject body = new JSONObject();
        try {
            JSONObject error = new JSONObject();
            error.put("message", message);
            error.put("type", "OAuthException");
            error.put("code", code);
            body.put("error", error);
        } catch (JSONException ignored) {
            // Values are plain strings and numbers.
        }
        return new GraphResponse(null, body.toString(), new FacebookRequestError(message));
    }

    /**
     * Stand-in internal (not in the Facebook SDK): called by LoginManager when a login hands out a
     * token, so that "me" for that token answers with the given profile.
     */
    public static void registerProfileForLogin(AccessToken token, JSONObject profile) {
        JSONObject copy = new JSONObject();
        try {
            Iterator<String> keys = profile.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                copy.put(key, profile.get(key));
            }
            copy.put("id", token.getUserId());
        } catch (JSONException ignored) {
            // Copying an existing object's values cannot fail.
        }
        synchronized (PROFILES) {
            PROFILES.put(token.getToken(), copy);
        }
    }
}
