/*
 * Asks the server for a place's coordinates with a blocking Retrofit call and records the outcome
 * through the status methods inherited from HttpConexion. OnPreConnect checks for signal and
 * stores an out-of-coverage error when there is none. OnConnect hands off to suConnectHttp, which
 * sends mapParamsRequest and stores the body of a 200 reply as the response object. OnPostConnect
 * reads that shared response object and turns a non-null one into an OK status with no message,
 * while each failure path stores an error id and text instead.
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

public class HttpGetPlaceLatLng extends HttpConexion
{
    private Context ioContext;
    /**
     * Query parameters for the request; the caller's map is kept by reference, not copied, so
     * edits made to it before the call runs are sent too.
     */
    private HashMap<String, String> mapParamsRequest;

    public HttpGetPlaceLatLng(Context poContext, HashMap<String, String> mapParamsRequest, ConfiguracionLib.EnumTypeActivity poTypeActivity
            , int psWhat, boolean pbShowProgress)
    {
        super(poContext, "Obteniendo coordenadas", poTypeActivity, psWhat, pbShowProgress);
        ioContext = poContext;
        this.mapParamsRequest = mapParamsRequest;
    }

    public HttpGetPlaceLatLng(Fragment poFragment, HashMap<String, String> mapParamsRequest, ConfiguracionLib.EnumTypeActivity poTypeActivity
            , int psWhat, boolean pbShowProgress)
    {
        super(poFragment, "Obteniendo coordenadas", poTypeActivity, psWhat, pbShowProgress);
        // Fragment.getContext() is null while the fragment is detached, so the fragment must be
        // attached for OnPreConnect and suConnectHttp to have a usable context.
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
        // A 200 reply with an empty body stores null, so in that case no OK status is set here.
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

            // A new Retrofit instance and service proxy are built on every call;
            // SDGsonConverterFactory decides how the reply body is turned into an object.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(lsUrl)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            IServicePlace service  = retrofit.create(IServicePlace.class);

            Call call = null;

            call = service.getPlaceLatLng(mapParamsRequest);

            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + call.request().url().toString());

            // execute() runs the request synchronously, blocking the calling thread until a reply
            // or an exception arrives.
            Response response = call.execute();

            // Only exactly 200 counts as success; a 204, for example, is reported as "Error
            // code:204" and nothing is stored.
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
            // Every exception, from a rejected base URL to a network or parse failure, ends up
            // with this one fixed message.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Lo sentimos, no se pudo obtener direccion");
        }
    }
}
