/*
 * Asks the server for a list of places and stores the reply for the caller, following the same
 * pre-check, connect and post-check flow as the coordinates request. OnPreConnect refuses to go on
 * without signal and records the out-of-coverage text. suConnectHttp, run from OnConnect, sends
 * mapParamsRequest through IServicePlace.getPlaces and keeps the body of a 200 reply as the
 * response object. OnPostConnect marks the exchange OK only when that object is non-null; HTTP
 * errors and exceptions leave an error status and message instead.
 */
package pe.com.renlerel.http.place;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.retrofit.IServicePlace;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpGetPlaces extends HttpConexion
{
    private Context ioContext;
    /**
     * Held by reference, so the parameters sent are whatever the map holds when suConnectHttp
     * runs.
     */
    private HashMap<String, String> mapParamsRequest;

    public HttpGetPlaces(Context poContext, HashMap<String, String> mapParamsRequest, ConfiguracionLib.EnumTypeActivity poTypeActivity
            , int psWhat, boolean pbShowProgress)
    {
        super(poContext, "Obteniendo lugares", poTypeActivity, psWhat, pbShowProgress);
        ioContext = poContext;
        this.mapParamsRequest = mapParamsRequest;
    }

    public HttpGetPlaces(Fragment poFragment, HashMap<String, String> mapParamsRequest, ConfiguracionLib.EnumTypeActivity poTypeActivity
            , int psWhat, boolean pbShowProgress)
    {
        super(poFragment, "Obteniendo lugares", poTypeActivity, psWhat, pbShowProgress);
        // The context comes from the fragment and is null if it is not attached, which the signal
        // check and the URL lookup both depend on.
        ioContext = poFragment.getContext();
        this.mapParamsRequest = mapParamsRequest;
    }

    @Override
    public void OnConnect()
    {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect()
    {
        // Error branches in suConnectHttp store no object, so this check leaves their error status
        // in place.
        if( getHttpResponseObject() != null )
        {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG, "");
        }
    }

    @Override
    public boolean OnPreConnect()
    {
        if( SDPhone.fnVerSignal(ioContext) )
            return true;
        else
        {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura) );
            return false;
        }
    }

    protected void suConnectHttp()
    {
        try
        {
            String lsUrl  = Util.fnGetUrlServer(ioContext);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(lsUrl)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            // The request path and the HTTP method come from the annotations on
            // IServicePlace.getPlaces, not from this class.
            IServicePlace service  = retrofit.create(IServicePlace.class);

            Call call = null;

            call = service.getPlaces(mapParamsRequest);

            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + call.request().url().toString());

            // Blocking call: the reply is read on the same thread that called OnConnect.
            Response response = call.execute();

            // Any other code, including other 2xx codes such as 201, is treated as an error
            // carrying the numeric code in its text.
            if( response.code() == 200 )
            {
                setHttpResponseObject( response.body() );
            }
            else
            {
                Log.e("Retrofit","error code " + response.code() );

                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code() );
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Failures of any kind, including a missing context or a bad URL, are reduced to this
            // single message.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Lo sentimos, no se pudo obtener direccion");
        }
    }
}
