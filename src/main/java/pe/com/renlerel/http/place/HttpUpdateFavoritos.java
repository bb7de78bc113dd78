/*
 * Sends an edited favorite place to the server for update and turns the reply into a status id and
 * message, mirroring the save request. OnPreConnect checks for signal and, lacking it, only shows
 * a toast and returns false. OnConnect posts poBeanFavorito through IServicePlace.updateFavorito
 * and stores either the reply body or, when an exception is thrown, a BeanGeneric it fills with an
 * error id and text. OnPostConnect casts the stored object to BeanGeneric and copies its id and
 * text into the status; HTTP errors set the status directly and store nothing.
 */
package pe.com.renlerel.http.place;

import android.content.Context;
import android.util.Log;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.retrofit.IServicePlace;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpUpdateFavoritos extends HttpConexion
{
    private Context ioContext;
    private BeanFavorito poBeanFavorito;

    public HttpUpdateFavoritos(Context poContext, BeanFavorito poBeanFavorito, ConfiguracionLib.EnumTypeActivity poTypeActivity, int psWhat)
    {
        // The only constructor takes a Context, so this request cannot be built from a Fragment
        // the way the save request can.
        super(poContext, poContext.getString(R.string.ws_msg_conectando), poTypeActivity, psWhat, true );
        this.ioContext = poContext;
        this.poBeanFavorito = poBeanFavorito;
    }

    @Override
    public void OnConnect()
    {
        BeanGeneric poBeanGeneric = new BeanGeneric();
        try
        {
            String lsUrl  = Util.fnGetUrlServer(ioContext);
            // Appending "/" meets Retrofit's rule that a base URL with a path must end in a slash.
            lsUrl += "/";

            // Logs the intended endpoint and the outgoing favorite as JSON before sending.
            Log.i(getClass().getSimpleName(), "URL:[" + lsUrl + "api/favorito/updateFavorito]" );
            Log.i(getClass().getSimpleName(), BeanMapper.toJson(poBeanFavorito, true) );

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(lsUrl)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            IServicePlace service  = retrofit.create(IServicePlace.class);

            Call call = null;

            call = service.updateFavorito(poBeanFavorito);

            // The call runs synchronously; any I/O or conversion failure surfaces as an exception
            // caught below.
            Response response = call.execute();

            // A 2xx other than 200, for example 204, reaches the inner else and is reported as an
            // error.
            if( response.isSuccessful() )
            {
                if( response.code() == 200 )
                {
                    Log.i(getClass().getSimpleName(), BeanMapper.toJson(response.body()) );

                    setHttpResponseObject( response.body() );
                }
                else
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + response.errorBody() );
            }
            else
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code() );
        }
        catch (Exception ex)
        {
            // A null exception message maps to ERROR_NOMSG with a localized retry text; otherwise
            // the message itself is shown under ERROR_MSG.
            if( ex.getMessage() == null )
            {
                poBeanGeneric.setIdResultado( ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue() );
                poBeanGeneric.setResultado( ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente) );
            }
            else
            {
                poBeanGeneric.setIdResultado( ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue() );
                poBeanGeneric.setResultado( ex.getMessage() );
            }

            setHttpResponseObject( poBeanGeneric );
        }
    }

    @Override
    public void OnPostConnect()
    {
        if (getHttpResponseObject() != null)
        {
            // Assumes the updateFavorito reply is a BeanGeneric; EnumServerResponse.get turns its
            // numeric id back into a status.
            BeanGeneric poBeanGeneric = (BeanGeneric) getHttpResponseObject();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(poBeanGeneric.getIdResultado()), poBeanGeneric.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect()
    {
        if( SDPhone.fnVerSignal(this.ioContext) )
            return true;
        else
        {
            // Unlike the GET requests, no status is stored here; the user sees only the toast.
            SDToast.showToastCustom(this.ioContext, this.ioContext.getString(R.string.sd_msg_fueracobertura) );
            return false;
        }
    }
}
