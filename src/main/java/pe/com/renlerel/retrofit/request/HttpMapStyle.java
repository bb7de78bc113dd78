/*
 * Fetches a map style JSON from the configured server and stores its raw text through
 * SDPreference. GetStyle derives the base URL from the stored server value, builds a one-off
 * Retrofit client and enqueues the request, with the path supplied by the nested IHttpMapStyle.
 * The method returns at once, and the stored value changes only when a successful response arrives
 * later.
 */
package pe.com.renlerel.retrofit.request;

import android.content.Context;
import android.util.Log;

import okhttp3.ResponseBody;

import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public class HttpMapStyle {

    public void GetStyle(Context context) {

        try {

            String urlServer = Util.fnGetUrlServer(context, Enums.ParamProperties.SERVER);
            // Drops the last character, which assumes the value ends in a slash, so "server/"
            // becomes "server". An empty value throws here and lands in the outer catch.
            String URL = urlServer.substring(0, urlServer.length() - 1);

            Log.i(getClass().getSimpleName(), "HttpMapStyle.GetStyle URL: " + URL + "/Map/current-style/map-style.json");

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(URL)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            IHttpMapStyle service = retrofit.create(IHttpMapStyle.class);

            Call<ResponseBody> call = service.getStyle();

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {
                        try {
                            // string() reads the whole body into memory. The text is stored as-is
                            // and replaces any earlier style under that key.
                            String style = response.body().string();
                            SDPreference.fnWrite(context, "com.fenlero.client.KEY_PREFERENCE_MAP_STYLE", style);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(getClass().getSimpleName(), "EXCEPTION.ERROR [" + e.getMessage() + "]");
                        }
                    } else {
                        // Non-2xx responses are only logged, so any previously stored style stays
                        // in place.
                        Log.e("Retrofit", "error code " + response.code());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    t.printStackTrace();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    interface IHttpMapStyle {

        /**
         * The leading slash makes the path resolve from the host root of the base URL, and
         * no-cache asks HTTP caches to revalidate instead of serving a stored copy.
         */
        @Headers("Cache-Control: no-cache")
        @GET("/Map/current-style/map-style.json")
        Call<ResponseBody> getStyle();

    }
}
