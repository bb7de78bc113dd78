/*
 * Posts a BeanChatRequest to the chatRecuperar endpoint and records the outcome as a result id and
 * message on the HttpConexion base. The Retrofit client has 60-second connect and read timeouts.
 * OnConnect delegates to suConnectHttp, which on a 200 reply with a body sets the id and message
 * and stores the response bean. OnPostConnect then reads the stored bean and sets the id and
 * message again through EnumServerResponse.get. Each failure, including a missing signal in
 * OnPreConnect, is recorded as ERROR_MSG with text instead of a stored bean.
 */
package pe.com.renlerel.http.chat;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.chat.BeanChatRequest;
import pe.com.renlerel.bean.chat.BeanChatResponse;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;

public class HttpChatListar extends HttpConexion {

    /**
     * Context kept by this class for the server URL lookup, the signal check and string resources.
     */
    private Context ioContext;
    /**
     * Request body sent as is to chatRecuperar.
     */
    private BeanChatRequest bean;

    public HttpChatListar(Context ioContext, BeanChatRequest bean, ConfiguracionLib.EnumTypeActivity enumTypeActivity, int timeRequest) {
        // Passes a string resource as the base class's message argument.
        super(ioContext, ioContext.getString(R.string.mp_editar_perfil_http_actualizar_perfil), enumTypeActivity, timeRequest, false);
        this.ioContext = ioContext;
        this.bean = bean;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {

        if (getHttpResponseObject() != null) {
            BeanChatResponse beanResponse = (BeanChatResponse) getHttpResponseObject();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(beanResponse.getIdResultado()), beanResponse.getResultado());
        }

    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(ioContext)) {
            // With no signal, the error is recorded as ERROR_MSG instead of being shown as a
            // toast, and false is returned.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        try {
            String baseUrl = Util.fnGetUrlServer(ioContext);
            // Connect and read each wait up to 60 seconds; a timeout throws and is caught at the
            // bottom of this method.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();
            STLogicRetrofit service = new retrofit2.Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(okHttpClient)
                    .build()
                    .create(STLogicRetrofit.class);

            Call<BeanChatResponse> call = service.chatRecuperar(bean);

            Response<BeanChatResponse> response = call.execute();

            // Only code 200 counts as success. A 201 or any other code goes to the error branch.
            if (response.code() == 200) {
                BeanChatResponse data = response.body();
                if (data != null) {
                    // Runs before the id and result are read, so whatever defaults it fills in are
                    // what gets reported and stored.
                    data.setDefaults();
                    // Sets the id and message directly here. OnPostConnect later sets them again
                    // from the same stored bean.
                    subSetHttpResponseIdMessage(data.getIdResultado(), data.getResultado());
                    setHttpResponseObject(data);
                } else {
                    // Caught below, which records the message "Error :Objeto nulo".
                    throw new Exception("Objeto nulo");
                }
            } else {
                ResponseBody body = response.errorBody();
                String msg = "";
                if (body != null) {
                    // The error body text is only logged. The recorded message carries just the
                    // code, for example "Error code:500".
                    msg = body.string();
                }
                Log.e("Retrofit", "error code " + response.code() + " - " + msg);
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG,
                        "Error code:" + response.code());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // An exception with a null message concatenates to "Error :null".
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());
        }
    }
}
