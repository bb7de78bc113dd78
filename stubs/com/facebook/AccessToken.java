/*
 * Stand-in for the Facebook SDK's com.facebook.AccessToken: Facebook Login is an outside sign-in
 * service that these machines cannot reach, and its SDK is not served here. Tokens are made by the
 * login stand-in (LoginManager) when a test hands it an account; the current token is kept in
 * memory for the life of the process.
 */
package com.facebook;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/** A user's access token: its string, app, user id, permissions and expiry. */
public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final String applicationId;
    private final String userId;
    private final Set<String> permissions;
    private final Set<String> declinedPermissions;
    private final Date expires;

    public AccessToken(String accessToken, String applicationId, String userId,
                       Set<String> permissions, Set<String> declinedPermissions, Date expirationTime) {
        // Only the token string is checked here. The Facebook SDK also rejects an empty
        // application id or user id, and it accepts null permission sets, which throw here.
        if (accessToken == null || accessToken.isEmpty()) {
            throw new IllegalArgumentException("accessToken cannot be null or empty");
        }
        this.token = accessToken;
        this.applicationId = applicationId;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
        this.declinedPermissions = Collections.unmodifiableSet(new HashSet<>(declinedPermissions));
        this.expires = new Date(expirationTime.getTime());
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * Only the in-memory field changes here; the Facebook SDK also caches the token and broadcasts
     * the change, and this stub does neither.
     */
    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public static boolean isCurrentAccessTokenActive() {
        AccessToken current = getCurrentAccessToken();
        return current != null && !current.isExpired();
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public Set<String> getDeclinedPermissions() {
        return declinedPermissions;
    }

    public Date getExpires() {
        return new Date(expires.getTime());
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    @Override
    public String toString() {
        return "{AccessToken token:ACCESS_TOKEN_REMOVED permissions:" + permissions + "}";
    }
}
