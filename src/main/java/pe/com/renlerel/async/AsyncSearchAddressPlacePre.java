/*
 * Turns a map camera position into a street address on a background task and gives the filled
 * BeanLocationPlaces to the listener in onPostExecute. doInBackground copies the target
 * coordinates into fields. subConsultarGeocoder then asks the platform Geocoder for up to ten
 * matches and passes the chosen one to getAddress, which writes the bean directly. When the first
 * comma part of the address is blank, "Unnamed Road" or numeric, or when no match comes back,
 * obtenerZona asks the app server for a zone instead. If the Geocoder throws, the HTTP geocode
 * JSON from getLocationInfo is parsed by subConsultarGeocoderWEB and goes through the same path.
 */
package pe.com.renlerel.async;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.HttpEntity;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.HttpResponse;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.HttpClient;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.methods.HttpPost;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.impl.client.DefaultHttpClient;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanLocationPlaces;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.listener.OnAsyncSearchAddressPlace;
import pe.com.renlerel.util.AddressNexus;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AsyncSearchAddressPlacePre extends CoroutinesAsyncTask<CameraPosition, String, Boolean> {

    private Context ioContext;
    /**
     * Target coordinates copied in doInBackground; the lookups read these fields, so they must be
     * set before any lookup runs.
     */
    double latitud = 0, longitud = 0;
    String tag = "Search_Place";
    /**
     * Kept so the web fallback in subConsultarGeocoder can rebuild the geocode request from the
     * same position.
     */
    private CameraPosition cameraPosition = null;

    /**
     * Filled in place by the helper methods and handed to the listener as the same object; fields
     * that no lookup reaches keep whatever values the caller set.
     */
    private BeanLocationPlaces ioBeanLocationPlaces;
    private OnAsyncSearchAddressPlace onAsyncSearchAddressPlace;

    public AsyncSearchAddressPlacePre(Context ioContext, OnAsyncSearchAddressPlace onAsyncSearchAddressPlace, BeanLocationPlaces ioBeanLocationPlaces) {
        this.ioContext = ioContext;
        this.ioBeanLocationPlaces = ioBeanLocationPlaces;
        this.onAsyncSearchAddressPlace = onAsyncSearchAddressPlace;
    }

    @Override
    protected Boolean doInBackground(CameraPosition... mapsPosition) {
        this.cameraPosition = mapsPosition[0];
        latitud = cameraPosition.target.latitude;
        longitud = cameraPosition.target.longitude;
        subConsultarGeocoder();
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onAsyncSearchAddressPlace.onAsyncSearchAddressPlace(ioBeanLocationPlaces);
    }

    /**
     * Prints each Address's toString to standard output, one per line.
     */
    private void debug_printAddres(List<Address> addressFrom) {
        for (int i = 0; i < addressFrom.size(); i++) {
            System.out.println(addressFrom.get(i));
        }
    }

    /**
     * Uses the first comma part of the first address line to choose between the Geocoder result
     * and a server zone lookup. For "Calle Los Pinos 45, Miraflores" the part "Calle Los Pinos 45"
     * is kept. For "123, Lima" the part is "123", which isNumeric accepts, so obtenerZona runs
     * instead.
     */
    private void getAddress(Address address) {
        String sAddress = address.getAddressLine(0);
        String direccion = splitDirecction(sAddress);
        if (direccion.trim().isEmpty() || direccion.equalsIgnoreCase("Unnamed Road") || this.isNumeric(direccion)) {
            obtenerZona(latitud, longitud);
        } else {
            Log.e("DIRECCICON ", " DIRECCION SIN FORMATO SIN FORMATO -->" + sAddress);
            // splitDirecction2 picks the street part, and any "##" it yields is collapsed to a
            // single "#".
            ioBeanLocationPlaces.setmAddress(splitDirecction2(sAddress).replace("##", "#"));
            // Only the locality text before its first comma is kept; a null locality becomes ""
            // through splitDirecction.
            ioBeanLocationPlaces.setmAddressDesc(splitDirecction(address.getLocality()));
            ioBeanLocationPlaces.setmNumber(address.getSubThoroughfare() == null ? "" : address.getSubThoroughfare());
        }
    }

    private void getAddressGeneric(BeanGeneric beanGeneric) {

        // Expects a "street, zone" value: "Av. Sol 100, Centro" gives address "Av. Sol 100",
        // description "Centro" and number "0". A value with no comma makes local[1] throw after
        // the address is set, and obtenerZona's handler catches it.
        String local[] = beanGeneric.getValue().split(",");
        if (local.length > 0) {
            ioBeanLocationPlaces.setmAddress(local[0].trim());
            ioBeanLocationPlaces.setmAddressDesc(local[1].trim());
            ioBeanLocationPlaces.setmNumber("0");
        }
    }

    @Deprecated
    private JSONObject getLocationInfo(CameraPosition cameraPosition) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + cameraPosition.target.latitude
                    + ","
                    + cameraPosition.target.longitude;

            try {
                Log.e("error url", "url-->" + url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            HttpPost httppost = new HttpPost(url);
            HttpClient client = new DefaultHttpClient();
            HttpResponse response;
            stringBuilder = new StringBuilder();

            response = client.execute(httppost);
            HttpEntity entity = response.getEntity();
            InputStream stream = entity.getContent();
            int b;
            while ((b = stream.read()) != -1) {
                stringBuilder.append((char) b);
            }
        } catch (IOException e) {

        }

        String json = stringBuilder.toString();
        // The raw reply is reported through saveLog before parsing, so empty or failed replies are
        // logged too.
        saveLog("URL REQUEST " + "lat:" + cameraPosition.target.latitude + " long: " + cameraPosition.target.longitude + " json : " + json);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * True when Double.parseDouble accepts the text, as with "123" or "12.5"; "Av. 28" or "" give
     * false.
     */
    private boolean isNumeric(String cadena) {
        try {
            Double.parseDouble(cadena);
            return true;
        } catch (Exception excepcion) {
            return false;
        }
    }

    /**
     * Synchronous server call for the zone at the given coordinates. The bean is filled only for a
     * successful 200 reply with a non-null body. Any exception is printed, and the bean keeps only
     * what getAddressGeneric wrote before it threw.
     */
    private void obtenerZona(double latitud2, double longitud2) {
        try {
            String urlBase = Util.fnGetUrlServer(ioContext) + "/";
            Retrofit retrofit = new Retrofit.Builder().baseUrl(urlBase)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            STLogicRetrofit stLogicRetrofit = retrofit.create(STLogicRetrofit.class);

            Call<BeanGeneric> call = stLogicRetrofit.recuperarZona(latitud2, longitud2);
            // request() builds the request without sending it, so the URL can be logged before
            // execute.
            Log.i(tag, "URL: " + call.request().url().toString());

            // execute blocks until the reply arrives; it runs on the task's background thread
            // through doInBackground.
            Response<BeanGeneric> response = call.execute();
            if (response.isSuccessful()) {
                if (response.code() == 200) {
                    BeanGeneric beanGeneric = response.body();
                    if (beanGeneric != null) {
                        getAddressGeneric(beanGeneric);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text before the first comma. Null or "" give "", and ",Lima" also gives ""
     * because split keeps a leading empty part.
     */
    private String splitDirecction(String direccion) {
        if (direccion == null) {
            direccion = "";
        }
        String[] local = direccion.split(",");
        return local[0];
    }

    /**
     * Picks the street part of a comma-separated address line. When the trimmed first part is
     * exactly "Calle", "Jr" or "Cuadra", it is joined to the second part, or to the third if the
     * second contains "+". Otherwise the first part is returned, or the second if the first
     * contains "+". "Jr, Los Olivos 230" gives "Jr  Los Olivos 230", because the second part keeps
     * its leading space.
     */
    private String splitDirecction2(String direccion) {
        if (direccion == null) {
            direccion = "";
        }
        String[] local = direccion.split(",");
        String local0 = local[0];
        try {
            // A line with no comma has no second part, so this throws and the catch returns the
            // first part whole; "Calle" alone stays "Calle".
            String local1 = direccion.split(",")[1];
            if (!local0.trim().isEmpty()) {
                if (local0.trim().equals("Calle") || local0.trim().equals("Jr") || local0.trim().equals("Cuadra")) {
                    if (local1.contains("+"))
                        return local0 + " " + direccion.split(",")[2];
                    else
                        return local0 + " " + local1;
                } else {
                    if (local0.contains("+"))
                        return local1;
                    else
                        return local0;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return local0;
        }
        // Reached when the first part is blank, as in " , Lima".
        return "";
    }

    /**
     * Same null handling as splitDirecction, but returns all the comma parts.
     */
    private String[] splitDirecctionArray(String direccion) {
        if (direccion == null) {
            direccion = "";
        }
        return direccion.split(",");
    }

    /**
     * Sends a diagnostic text to the app server only when Parameters.isActiveLogGeocode allows it.
     * The call is synchronous, and exceptions are printed and swallowed, so reporting does not
     * stop the lookup.
     */
    private void saveLog(String cadena) {
        try {
            if (Parameters.isActiveLogGeocode(ioContext)) {
                String urlBase = Util.fnGetUrlServer(ioContext) + "/";
                Retrofit retrofit = new Retrofit.Builder().baseUrl(urlBase)
                        .addConverterFactory(SDGsonConverterFactory.create())
                        .build();

                STLogicRetrofit requestApi = retrofit.create(STLogicRetrofit.class);
                Call<?> call = requestApi.saveLog(cadena);
                Log.i(tag, "saveLog URL: " + call.request().url().toString());

                Response<?> response = call.execute();
                if (response.isSuccessful()) {
                    Log.e("saveLog", "GUARDADO LOG CORRECTO");
                } else {
                    Log.e("saveLog", "GUARDADO LOG ERROR");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void subConsultarGeocoder() {
        try {
            Log.e(tag, "## CONSULTA GEOCODER");
            // Geocoder results use the device's default locale.
            Geocoder geocoder = new Geocoder(ioContext, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitud, longitud, 10);
            List<AddressNexus> addressesfinal = new ArrayList<>();
            List<Address> addressFrom = addresses;
            for (Address address1 : addressFrom) {
                addressesfinal.add(new AddressNexus(address1));
            }
            // The matches are wrapped in AddressNexus and serialized only to build the text sent
            // to saveLog.
            String arrdress = new Gson().toJson(addressesfinal);
            String s5 = BeanMapper.toJson(addresses);
            Log.d(tag, s5);
            String data = "NATIVO " + "lat:" + latitud + " long: " + longitud + " json : " + arrdress;
            if (!addresses.isEmpty()) {
                Address address = null;
                // With one match, that match is used; with more, the second is chosen, so three
                // matches use index 1.
                if (addresses.size() == 1) {
                    address = addresses.get(0);
                } else if (addresses.size() > 1) {
                    address = addresses.get(1);
                }
                String direccion = BeanMapper.toJson(address);
                saveLog(data + " el que pinta : " + direccion);
                Log.d(tag, direccion);
                getAddress(address);
            } else {
                // With no match, this is reported and the lookup falls back to the server zone.
                saveLog(data + " pinta ciudad ");
                obtenerZona(latitud, longitud);

            }

        } catch (Exception e) {
            // Any exception in the Geocoder path, such as an IOException from getFromLocation,
            // switches to the web geocode request. That request is built from cameraPosition,
            // which doInBackground has already set.
            e.printStackTrace();
            Log.e(tag, "ERROR GEOCODER Exception" + e.getMessage());
            Log.e(tag, "POOL AQUI TA DEMORANDO WE TnT");
            try {
                Log.e(tag, "## CONSULTA WEB");
                JSONObject jsonObject = getLocationInfo(cameraPosition);
                List<Address> addresses = subConsultarGeocoderWEB(jsonObject);
                // Only the first web result is used, unlike the second-match rule above; an empty
                // list falls back to obtenerZona.
                if (!addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    getAddress(address);
                } else {
                    obtenerZona(latitud, longitud);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                Log.e(tag, "ERROR WEB Exception" + e2.getMessage());

            }

        }
    }

    private BeanGeneric subConsultarGeocoderNexus(String url) {
        HttpURLConnection urlConnection = null;
        try {

            String url_coordenada = url.replace("@COORDENADA", "" + latitud + "," + longitud);
            Log.i(tag, "URL: " + "coordenada" + "=" + url_coordenada);
            URL url2 = new URL(url_coordenada);
            urlConnection = (HttpURLConnection) url2.openConnection();
            InputStream inputStream = urlConnection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            int data = inputStreamReader.read();
            StringBuilder sb = new StringBuilder();
            while (data != -1) {
                char current = (char) data;
                data = inputStreamReader.read();
                sb.append(current);
            }
            BeanGeneric json = BeanMapper.fromJson(sb.toString(), BeanGeneric.class);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    @Deprecated
    private List<Address> subConsultarGeocoderWEB(JSONObject jsonObject) {
        List<Address> addresses = new ArrayList<>();
        try {
            JSONArray predsJsonArray = (JSONArray) jsonObject.get("results");
            for (int i = 0; i < predsJsonArray.length(); i++) {
                try {
                    Double lng = predsJsonArray.getJSONObject(i).getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                    Double lat = predsJsonArray.getJSONObject(i).getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                    String direccion = predsJsonArray.getJSONObject(i).getJSONArray("address_components").getJSONObject(0).getString("short_name");
                    String direccion2 = predsJsonArray.getJSONObject(i).getJSONArray("address_components").getJSONObject(1).getString("short_name");
                    String local2 = predsJsonArray.getJSONObject(i).getJSONArray("address_components").getJSONObject(2).getString("short_name");
                    Address address = new Address(Locale.getDefault());
                    address.setLatitude(lat);
                    address.setLongitude(lng);
                    address.setAddressLine(0, direccion2 + " " + direccion);
                    address.setLocality(local2);
                    address.setSubThoroughfare(direccion);
                    addresses.add(address);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addresses;
    }

}
