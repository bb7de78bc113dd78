/*
 * Sends a favorite place to the server to be saved and turns the server's reply into a status id
 * and message. OnPreConnect checks for signal and shows a toast when there is none, without
 * setting any status. OnConnect posts poBeanFavorito through IServicePlace.saveFavorito and stores
 * the reply body, or, when an exception is thrown, a BeanGeneric it builds with an error id and
 * text. OnPostConnect casts whatever was stored to BeanGeneric and maps its id and text into the
 * status, so server replies and local failures are reported through one path.
 */
package pe.com.renlerel.http.place;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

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

public class HttpSaveFavoritos extends HttpConexion
{
    private Context ioContext;
    private BeanFavorito poBeanFavorito;

    public HttpSaveFavoritos(Context poContext, BeanFavorito poBeanFavorito, ConfiguracionLib.EnumTypeActivity poTypeActivity, int psWhat)
    {
        // This constructor passes true as the last argument to the base class; the fragment
        // constructor uses the four-argument form instead.
        super(poContext, poContext.getString(R.string.ws_msg_conectando), poTypeActivity, psWhat, true );
        this.ioContext = poContext;
        this.poBeanFavorito = poBeanFavorito;
    }

    public HttpSaveFavoritos(Fragment poFragment, BeanFavorito poBeanFavorito, ConfiguracionLib.EnumTypeActivity poTypeActivity, int psWhat)
    {
        super(poFragment, poFragment.getString(R.string.ws_msg_conectando), poTypeActivity, psWhat );
        // ioFragment is inherited from HttpConexion; the context is read from it and is null while
        // the fragment is detached.
        this.ioFragment = poFragment;
        this.ioContext = this.ioFragment.getContext();
        this.poBeanFavorito = poBeanFavorito;
    }

    @Override
    public void OnConnect()
    {
        BeanGeneric poBeanGeneric = new BeanGeneric();
        try
        {
            String lsUrl  = Util.fnGetUrlServer(ioContext);
            // Retrofit rejects a base URL whose path does not end in "/", so the slash is appended
            // before the builder sees it.
            lsUrl += "/";

            // The logged endpoint is only text; the real path comes from the saveFavorito
            // annotation on IServicePlace.
            Log.i(getClass().getSimpleName(), "URL:[" + lsUrl + "api/favorito/saveFavorito]" );
            Log.i(getClass().getSimpleName(), BeanMapper.toJson(poBeanFavorito, true) );

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(lsUrl)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            IServicePlace service  = retrofit.create(IServicePlace.class);

            Call call = null;

            call = service.saveFavorito(poBeanFavorito);

            // execute() blocks until the server answers or an exception is thrown, which drops
            // into the catch below.
            Response response = call.execute();

            // isSuccessful() covers 200 to 299, so a 201 or 204 passes this test but fails the 200
            // check and is reported as an error.
            if( response.isSuccessful() )
            {
                if( response.code() == 200 )
                {
                    Log.i(getClass().getSimpleName(), "Response = " + BeanMapper.toJson(response.body()) );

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
            // Some exceptions carry no message, so ERROR_NOMSG is paired with a localized retry
            // text rather than a null string.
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

            // Storing the built bean lets OnPostConnect report this failure exactly like a server
            // reply.
            setHttpResponseObject( poBeanGeneric );
        }
    }

    @Override
    public void OnPostConnect()
    {
        if (getHttpResponseObject() != null)
        {
            // The saveFavorito reply body must be a BeanGeneric, otherwise this cast throws.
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
            SDToast.showToastCustom(this.ioContext, this.ioContext.getString(R.string.sd_msg_fueracobertura) );
            return false;
        }
    }
}
