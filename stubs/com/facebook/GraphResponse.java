/*
 * Stand-in for the Facebook SDK's com.facebook.GraphResponse: Facebook's Graph API is an outside
 * service that these machines cannot reach, and its SDK is not served here.
 */
package com.facebook;

import org.json.JSONObject;

/** A Graph API answer: the JSON object, or an error described by the raw response. */
public final class GraphResponse {

    private final JSONObject jsonObject;
    private final String rawResponse;
    private final FacebookRequestError error;

    GraphResponse(JSONObject jsonObject, String rawResponse, FacebookRequestError error) {
        this.jsonObject = jsonObject;
        this.rawResponse = rawResponse;
        this.error = error;
    }

    /** The answer's object; null when the request failed. */
    public JSONObject getJSONObject() {
        return jsonObject;
    }

    /** Why the request failed; null when it succeeded. */
    public FacebookRequestError getError() {
        return error;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    @Override
    public String toString() {
        return "{Response: responseCode: " + (jsonObject != null ? 200 : 400) + ", graphObject: " + jsonObject
                + ", raw: " + rawResponse + "}";
    }
}
