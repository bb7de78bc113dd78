/*
 * Turns a free-text place into a BeanLocationPlaces by forward geocoding it with the Google
 * Geocoding service. doGet sends the request and returns the parsed reply, and getLocationFromJson
 * maps the first result of that reply. They share no state, so the only order is that doGet's
 * JSONObject is passed to getLocationFromJson. doGet blocks on the network and throws on failure.
 * getLocationFromJson never touches the network and returns null for a reply that has no usable
 * result.
 */
package pe.com.renlerel.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import pe.com.renlerel.bean.BeanLocationPlaces;

/**
 * Forward geocoding of a place text with the Google Geocoding web service (the same service and
 * JSON shape that AsyncSearchAddressPlacePre reads for reverse geocoding):
 * results[i].geometry.location.lat/lng and results[i].address_components[k] with long_name,
 * short_name and types.
 */
public class PlacesJsonParser {

    private static final String TAG = "PlacesJsonParser";
    private static final String URL_GEOCODE = "https://maps.googleapis.com/maps/api/geocode/json?address=";
    private static final int TIMEOUT_MS = 30000;

    /**
     * Blocking GET of the geocode of the place text, which is URL-encoded. Must run off the main
     * thread.
     *
     * @throws IOException   when the connection or the read fails, or the server does not answer
     *                       200
     * @throws JSONException when the body is not a JSON object
     */
    public static JSONObject doGet(String place) throws IOException, JSONException {
        // A null place is sent as an empty address. URLEncoder turns spaces into '+' and escapes
        // other characters as UTF-8 bytes, so "Calle 5" becomes "Calle+5".
        String url = URL_GEOCODE + URLEncoder.encode(place == null ? "" : place, "UTF-8");
        Log.i(TAG, "doGet: " + url);
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(TIMEOUT_MS);
            urlConnection.setReadTimeout(TIMEOUT_MS);
            // getResponseCode sends the request and waits for the status. Any status other than
            // 200 ends the call here, before the body is read.
            int code = urlConnection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream inputStream = urlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // The line breaks that readLine drops are put back; JSON ignores them either way.
                sb.append(line).append('\n');
            }
            reader.close();
            // JSONObject throws JSONException when the body is not a JSON object, for example an
            // HTML error page.
            return new JSONObject(sb.toString());
        } finally {
            // disconnect runs on every path, including the HTTP error and a failed parse, so the
            // connection is released.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Builds the location from the first result: its coordinates; the street (route) as address,
     * or the formatted address when there is no route; the street number; and the district
     * (sublocality, else locality) as the address description. Returns null when the status is
     * not "OK" or there is no result.
     *
     * @throws JSONException when the first result lacks geometry.location.lat/lng
     */
    public static BeanLocationPlaces getLocationFromJson(JSONObject jsonObject) throws JSONException {
        // The service's status field decides validity: anything but "OK" gives null, even when a
        // results array is present.
        if (jsonObject == null || !"OK".equals(jsonObject.optString("status"))) {
            return null;
        }
        JSONArray results = jsonObject.optJSONArray("results");
        if (results == null || results.length() == 0) {
            return null;
        }
        JSONObject result = results.getJSONObject(0);
        // getJSONObject throws rather than returning null, so a first result without
        // geometry.location makes the whole call fail instead of producing a bean without
        // coordinates.
        JSONObject location = result.getJSONObject("geometry").getJSONObject("location");

        // An empty string means "not found yet". Because of the isEmpty checks below, the first
        // component that carries a type wins, and later components of the same type are ignored.
        String route = "";
        String number = "";
        String subLocality = "";
        String locality = "";
        JSONArray components = result.optJSONArray("address_components");
        if (components != null) {
            for (int i = 0; i < components.length(); i++) {
                JSONObject component = components.getJSONObject(i);
                JSONArray types = component.optJSONArray("types");
                if (types == null) {
                    continue;
                }
                // A component lists several types, and each one is tested. A component typed
                // ["sublocality", "sublocality_level_1", "political"] fills subLocality on its
                // first type, and the isEmpty check then skips its second.
                for (int k = 0; k < types.length(); k++) {
                    String type = types.optString(k);
                    if (type.equals("route") && route.isEmpty()) {
                        route = component.optString("short_name");
                    } else if (type.equals("street_number") && number.isEmpty()) {
                        number = component.optString("short_name");
                    } else if (type.startsWith("sublocality") && subLocality.isEmpty()) {
                        subLocality = component.optString("long_name");
                    } else if (type.equals("locality") && locality.isEmpty()) {
                        locality = component.optString("long_name");
                    }
                }
            }
        }

        BeanLocationPlaces beanLocationPlaces = new BeanLocationPlaces();
        beanLocationPlaces.setmLatitude(location.getDouble("lat"));
        beanLocationPlaces.setmLongitude(location.getDouble("lng"));
        // Without a route component, the whole formatted address is used as the address. In that
        // case the number may also stay empty.
        beanLocationPlaces.setmAddress(route.isEmpty() ? result.optString("formatted_address") : route);
        beanLocationPlaces.setmNumber(number);
        // The district falls back to the locality. With no sublocality and locality "Lima", the
        // description is "Lima". With neither, it is an empty string.
        beanLocationPlaces.setmAddressDesc(subLocality.isEmpty() ? locality : subLocality);
        return beanLocationPlaces;
    }
}
