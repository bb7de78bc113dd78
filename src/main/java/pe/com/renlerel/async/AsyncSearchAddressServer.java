/*
 * Turns a map camera position into an address through one HTTP call to a configurable geocode URL,
 * then gives the filled BeanLocationPlaces to the listener in onPostExecute. doInBackground fills
 * the "@COORDENADA" placeholder of the URL from Parameters.urlMapGeocode with the target
 * coordinates. It runs the request synchronously on its background thread. Each outcome, whether a
 * 200 reply, another status or an exception, goes through onSubResponseUltimaPosConductor, which
 * either splits the returned value into address and description or blanks them.
 */
package pe.com.renlerel.async;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.maps.model.CameraPosition;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanLocationPlaces;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.listener.OnAsyncSearchAddressPlace;
import pe.com.renlerel.util.Parameters;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AsyncSearchAddressServer extends CoroutinesAsyncTask<CameraPosition, String, Boolean> {

    private Context ioContext;
    /**
     * Target coordinates copied from the camera position in doInBackground and used to fill the
     * URL placeholder.
     */
    double latitud = 0, longitud = 0;
    String tag = "Search_Place";
    private CameraPosition cameraPosition = null;

    /**
     * Written in place by onSubResponseUltimaPosConductor and passed as the same object to the
     * listener.
     */
    private BeanLocationPlaces ioBeanLocationPlaces;
    private OnAsyncSearchAddressPlace onAsyncSearchAddressPlace;

    public AsyncSearchAddressServer(Context ioContext, OnAsyncSearchAddressPlace onAsyncSearchAddressPlace, BeanLocationPlaces ioBeanLocationPlaces) {
        this.ioContext = ioContext;
        this.ioBeanLocationPlaces = ioBeanLocationPlaces;
        this.onAsyncSearchAddressPlace = onAsyncSearchAddressPlace;
    }

    @Override
    protected Boolean doInBackground(CameraPosition... mapsPosition) {
        // Only the first camera position is used.
        this.cameraPosition = mapsPosition[0];
        latitud = cameraPosition.target.latitude;
        longitud = cameraPosition.target.longitude;

        BeanGeneric beanGeneric = null;
        try {
            String URL_MAPS_GEOCODE = Parameters.urlMapGeocode(ioContext);
            // Connect and read timeouts of 60 seconds each limit how long the synchronous call can
            // block.
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS);

            // Latitude -12.05 and longitude -77.04 turn "@COORDENADA" into "-12.05,-77.04".
            String URL_TEXT = URL_MAPS_GEOCODE.replace("@COORDENADA", "" + latitud + "," + longitud);

            // Retrofit's builder requires a base URL; the filled URL text is passed separately to
            // getDireccionServer.
            Retrofit retrofit = new Retrofit.Builder().baseUrl("https://www.google.com/")
                .addConverterFactory(SDGsonConverterFactory.create())
                .client(httpClient.build())
                .build();

            Call<BeanGeneric> call2 = retrofit.create(STLogicRetrofit.class).getDireccionServer(URL_TEXT);
            Log.i(this.getClass().getSimpleName(), "Url: " + call2.request().url().toString());

            Response<BeanGeneric> response = call2.execute();
            // The body is read before the status check; Retrofit gives null here for a non-2xx
            // reply, and it is logged either way.
            beanGeneric = response.body();

            Log.i(this.getClass().getSimpleName(), "response.code():[" + response.code() + "]");
            Log.i(this.getClass().getSimpleName(), "BeanResponse:[" + BeanMapper.toJson(beanGeneric) + "]\n");

            // A non-200 response clears the bean, as exceptions do.
            if (response.isSuccessful()) {
                if (response.code() == 200) {
                    onSubResponseUltimaPosConductor(beanGeneric);
                } else {
                    onSubResponseUltimaPosConductor(null);
                }
            } else {
                onSubResponseUltimaPosConductor(null);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            Log.e(this.getClass().getSimpleName(), "IOException.Error: " + ex.getMessage());
            onSubResponseUltimaPosConductor(null);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(this.getClass().getSimpleName(), "Exception.Error: " + ex.getMessage());
            onSubResponseUltimaPosConductor(null);
        }
        // Returns true whenever it returns; the outcome is carried only by the bean.
        return true;
    }

    /**
     * Splits the server value at commas. The trimmed first part becomes the address, and the
     * second, if any, becomes the description. "Av. Sol 100, Centro, Lima" gives "Av. Sol 100" and
     * "Centro", while "Plaza Mayor" gives "Plaza Mayor" and "". A null bean blanks both fields.
     */
    private void onSubResponseUltimaPosConductor(BeanGeneric beanGeneric) {
        if (beanGeneric == null) {
            ioBeanLocationPlaces.setmAddress("");
            ioBeanLocationPlaces.setmAddressDesc("");
        } else {
            beanGeneric.setDefaults();
            String local[] = beanGeneric.getValue().split(",");
            if (local.length > 0) {
                String direccion = local[0].trim();
                ioBeanLocationPlaces.setmAddress(direccion);
                if (local.length > 1) {
                    String zona = local[1].trim();
                    ioBeanLocationPlaces.setmAddressDesc(zona);
                } else {
                    ioBeanLocationPlaces.setmAddressDesc("");
                }
            } else {
                ioBeanLocationPlaces.setmAddress(beanGeneric.getValue());
                ioBeanLocationPlaces.setmAddressDesc("");
            }
        }
        // The number is set to "" in every case, unlike AsyncSearchAddressPlacePre, which stores a
        // sub-thoroughfare or "0".
        ioBeanLocationPlaces.setmNumber("");
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onAsyncSearchAddressPlace.onAsyncSearchAddressPlace(ioBeanLocationPlaces);
    }
}
