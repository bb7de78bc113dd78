/*
 * Requests the airport list from the server by posting the caller's BeanGeneric through the
 * STLogicRetrofit getAirports call. OnPreConnect checks the phone's signal first. OnConnect runs
 * suConnectHttp, which executes the call synchronously and stores the decoded body with
 * setHttpResponseObject, and OnPostConnect reads that stored object back. A non-200 status or any
 * thrown exception records an ERROR_MSG message instead of a body. Both constructors leave
 * ioContext set for these later steps; the Fragment one takes it from the fragment.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Se Obtiene los aeropuertos del servidor
 */
public class HttpGetAirports extends HttpConexion {

    private Context ioContext;
    private BeanGeneric ioBeanGeneric;
    private String respEntity;
    private Fragment ioFragment;

    public HttpGetAirports(Context context, BeanGeneric loBeanGeneric,
                          ConfiguracionLib.EnumTypeActivity typeActivity, int req) {
        // The progress text is read from a string resource, so the context passed in must be
        // non-null at construction.
        super(context, context.getString(R.string.mp_solicicar_servicio_obteniendo_aeropuertos), typeActivity, req);
        this.ioContext = context;
        this.ioBeanGeneric = loBeanGeneric;
    }


    public HttpGetAirports(Fragment fragment, BeanGeneric loBeanGeneric,
                          ConfiguracionLib.EnumTypeActivity typeActivity, int req) {
        super(fragment, fragment.getString(R.string.mp_solicicar_servicio_obteniendo_aeropuertos), typeActivity, req);
        this.ioFragment = fragment;
        this.ioContext = fragment.getContext();
        this.ioBeanGeneric = loBeanGeneric;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // Only a stored body produces OK_NOMSG with an empty message. When the body is null,
        // whatever message OnPreConnect or suConnectHttp recorded is left as it was.
        if (getHttpResponseObject() != null) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG, "");
        }

    }

    @Override
    public boolean OnPreConnect() {
        // With no signal, an out-of-coverage ERROR_MSG is recorded and false is returned to the
        // HttpConexion base.
        if (!SDPhone.fnVerSignal(this.ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        try {
            // The stored URL is used as the base with no slash added. Retrofit rejects a base URL
            // whose path does not end in '/', so such a URL throws at build time and ends up as an
            // ERROR_MSG in the catch below.
            String url = Util.fnGetUrlServer(ioContext);
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + url + "api/airport/getAirPorts");
            Log.i(getClass().getSimpleName(),  "REQUEST: " + BeanMapper.toJson(this.ioBeanGeneric));
            // A new Retrofit instance and converter are built for every request; nothing is kept
            // between calls.
            Retrofit restAdapter = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            STLogicRetrofit api = restAdapter.create(STLogicRetrofit.class);
            Call<BeanGeneric> call = api.getAirports(this.ioBeanGeneric);
            Response<BeanGeneric> response = call.execute();

            // Only exactly 200 stores the body. A 201 or 204 is treated as a failure, for example
            // recorded as 'Error code:204'.
            if (response.code() == 200) {
                setHttpResponseObject(response.body());

            } else {
                Log.e("Retrofit", "error code " + response.code());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Network errors, a bad base URL and conversion failures all land here with the
            // exception's message.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());
        }
    }
}
