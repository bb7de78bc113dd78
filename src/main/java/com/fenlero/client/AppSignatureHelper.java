/*
 * Derives the app hash the SMS Retriever API matches against an incoming SMS. getAppSignatures
 * reads the installed package's signing certificates through the wrapped context and passes each
 * one, with the package name, to hash, which digests, truncates and encodes it. Nothing is stored:
 * the hashes are returned and logged.
 */
package com.fenlero.client;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Computes the 11-character hash the SMS Retriever API uses to route a verification SMS to this
 * app: the SHA-256 of "packageName signature", cut to its first 9 bytes and Base64-encoded.
 * The hash is only logged; it is given to whoever writes the SMS text on the server side.
 */
public class AppSignatureHelper extends ContextWrapper {

    public static final String TAG = AppSignatureHelper.class.getSimpleName();

    private static final String HASH_TYPE = "SHA-256";
    /**
     * SHA-256 yields 32 bytes; keeping 9 gives 72 bits, which Base64 writes as exactly 12
     * characters with no padding.
     */
    public static final int NUM_HASHED_BYTES = 9;
    /**
     * The 12 encoded characters are cut to this length, so the last one is dropped.
     */
    public static final int NUM_BASE64_CHAR = 11;

    public AppSignatureHelper(Context context) {
        super(context);
    }

    /**
     * One hash per signing certificate of the installed package; an empty list when the package
     * or its signatures cannot be read.
     */
    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appCodes = new ArrayList<>();

        try {
            String packageName = getPackageName();
            PackageManager packageManager = getPackageManager();
            // Throws NameNotFoundException when the package cannot be found; the catch below then
            // returns the list as built so far, which is empty.
            Signature[] signatures = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES).signatures;

            // A package without signatures (as in some test environments) yields no hash.
            if (signatures == null) {
                return appCodes;
            }

            for (Signature signature : signatures) {
                // toCharsString gives the certificate as hex characters, so the digest input
                // depends on the exact certificate bytes.
                String hash = hash(packageName, signature.toCharsString());
                // hash returns null only when SHA-256 is unavailable; such certificates are
                // skipped rather than added.
                if (hash != null) {
                    appCodes.add(String.format("%s", hash));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Unable to find package to obtain hash.", e);
        }
        return appCodes;
    }

    private static String hash(String packageName, String signature) {
        // Package name and certificate are joined by exactly one space; any other separator gives
        // a different hash.
        String appInfo = packageName + " " + signature;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(HASH_TYPE);
            messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
            byte[] hashSignature = messageDigest.digest();

            // truncated into NUM_HASHED_BYTES
            hashSignature = Arrays.copyOfRange(hashSignature, 0, NUM_HASHED_BYTES);
            // encode into Base64
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            base64Hash = base64Hash.substring(0, NUM_BASE64_CHAR);

            Log.d(TAG, String.format("pkg: %s -- hash: %s", packageName, base64Hash));
            return base64Hash;
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "hash:NoSuchAlgorithm", e);
        }
        return null;
    }
}
