/*
 * Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInAccount:
 * the Play services host (and the Google account on the device) is absent here. Accounts come
 * only from a test, through createForTest and GoogleSignIn.setNextAccountForTest.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/** A signed-in Google account's public profile. */
public final class GoogleSignInAccount {

    private final String id;
    private final String email;
    private final String givenName;
    private final String familyName;
    private final Uri photoUrl;

    private GoogleSignInAccount(String id, String email, String givenName, String familyName, Uri photoUrl) {
        this.id = id;
        this.email = email;
        this.givenName = givenName;
        this.familyName = familyName;
        this.photoUrl = photoUrl;
    }

    /**
     * Test hook (not in Play services): an account a test hands to the sign-in stand-in.
     * Any value may be null, as in Play services when the profile lacks it.
     */
    public static GoogleSignInAccount createForTest(String id, String email, String givenName,
                                                    String familyName, Uri photoUrl) {
        return new GoogleSignInAccount(id, email, givenName, familyName, photoUrl);
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getDisplayName() {
        // The display name is built here from the given and family names, whereas Play services
        // returns the profile's own display name, which need not equal them.
        if (givenName == null) return familyName;
        if (familyName == null) return givenName;
        return givenName + " " + familyName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
