/*
 * Saves a BeanComentario through the wmGuardarComentario call and turns the reply into an
 * HttpConexion message. Unlike the other requests, OnConnect runs the request inline. On an
 * exception it stores a BeanComentario it builds itself, carrying an error id and text, instead of
 * setting a message directly. OnPostConnect then maps whatever BeanComentario was stored, from the
 * server or from the catch, through EnumServerResponse.get using its id. OnPreConnect shows an
 * out-of-coverage toast and returns false when there is no signal.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanComentario;
import pe.com.renlerel.bean.BeanServicio;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpGuardarComentario extends HttpConexion {

    private Context ioContext;
    private BeanComentario poBeanComentario;

    public HttpGuardarComentario(Context context, BeanComentario poBeanComentario,
                                 ConfiguracionLib.EnumTypeActivity typeActivity, int req) {

        super(context, context.getString(R.string.ws_msg_conectando), typeActivity, req);
        this.ioContext = context;
        this.poBeanComentario = poBeanComentario;
    }

    @Override
    public void OnConnect() {

        // Built before the request but stored only when an exception occurs.
        BeanComentario oReturn = new BeanComentario();

        try {
            // The '/' is appended because Retrofit requires the base URL path to end in '/'.
            String url = Util.fnGetUrlServer(ioContext) + "/";

            Retrofit restAdapter = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            STLogicRetrofit api = restAdapter.create(STLogicRetrofit.class);
            Call<BeanComentario> call = api.wmGuardarComentario(poBeanComentario);
            Log.i(getClass().getSimpleName(), "URL:[" + url + "api/service/wmGuardarComentario]");
            Log.i(getClass().getSimpleName(), BeanMapper.toJson(poBeanComentario));

            Response<BeanComentario> response = call.execute();

            // A 2xx other than 200 records the error body, and a non-2xx records the code, for
            // example 'Error HTTP: el servidor respondio 500'. In both cases no object is stored,
            // so OnPostConnect adds nothing.
            if (response.isSuccessful()) {
                if (response.code() == 200) {
                    setHttpResponseObject(response.body());

                } else
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + response.errorBody());
            } else
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
        } catch (Exception ex) {
            // An exception without a message gets ERROR_NOMSG plus a generic retry string. One
            // with a message gets ERROR_MSG and the raw message text.
            if(ex.getMessage() == null){
                // getValue turns the enum into the raw id kept in the bean, which OnPostConnect
                // turns back with EnumServerResponse.get.
                oReturn.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                oReturn.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            }else {
                oReturn.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                oReturn.setResultado(ex.getMessage().toString());
            }
            setHttpResponseObject(oReturn);
        }
    }

    @Override
    public void OnPostConnect() {
        if (getHttpResponseObject() != null) {
            BeanComentario loRespuesta = (BeanComentario) getHttpResponseObject();
            // The stored id, whether from the server or from the catch, passes through get. The
            // reported outcome therefore depends on that id being one the enum knows.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(loRespuesta.getIdResultado()), loRespuesta.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(this.ioContext)) {
            SDToast.showToastCustom(ioContext,ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }
}
