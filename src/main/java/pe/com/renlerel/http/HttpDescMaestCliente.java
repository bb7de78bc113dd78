/*
 * Downloads a list of strings from the server for the given client-user bean and runs them as one
 * SQL batch through DaoMaestros. OnPreConnect stops the flow with an out-of-coverage message when
 * fnVerSignal reports no signal. suConnectHttp fills queryList and the isContentData and
 * inicioSesion flags. OnPostConnect turns those flags into the final status, so it must run after
 * the request. A 401 is reported as ERROR_NOMSG instead of a shown error, and an empty list counts
 * as a failed download.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib.EnumServerResponse;
import pe.com.selnelia.util.ConfiguracionLib.EnumTypeActivity;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpDescMaestCliente extends HttpConexion {

    private BeanClienteUsuario ioBeanClienteUsuario;

    private List<String> queryList;

    /**
     * Set only when a 200 response carries at least one string. Both flags start false, so an
     * exception inside suConnectHttp leaves OnPostConnect on its generic download-error branch.
     */
    private boolean isContentData = false;
    private boolean inicioSesion = false;

    private Context ioContext;

    /**
     * Delegates with executeOnExecutor fixed to true; the second constructor lets the caller
     * choose that value.
     */
    public HttpDescMaestCliente(Context context, BeanClienteUsuario bean, EnumTypeActivity activity, int targetRequestCode) {
        super(context, context.getString(R.string.ws_msg_conectando), activity, targetRequestCode, true);
        this.ioContext = context;
        this.ioBeanClienteUsuario = bean;
    }

    public HttpDescMaestCliente(Context context, BeanClienteUsuario bean, EnumTypeActivity activity, int targetRequestCode, boolean executeOnExecutor) {
        super(context, context.getString(R.string.ws_msg_conectando), activity, targetRequestCode, executeOnExecutor);
        this.ioContext = context;
        this.ioBeanClienteUsuario = bean;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // The branches come from different status codes, so at most one flag is set; when neither
        // is, the last branch reports the download error.
        if (isContentData) {
            DaoMaestros ioDaoMaestros = new DaoMaestros(ioContext);
            // Null is passed as the second argument, and the status depends only on the boolean
            // fnExecuteSqlBatch returns.
            if (ioDaoMaestros.fnExecuteSqlBatch(queryList, null)) {
                subSetHttpResponseIdMessage(EnumServerResponse.OK_NOMSG, "Insertado Correctamente");
            } else {
                subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, "Error : No se pudo guardar las configuraciones en el equipo.");
            }
        } else if (inicioSesion) {
            subSetHttpResponseIdMessage(EnumServerResponse.ERROR_NOMSG, "inicio de sesion");
        } else {
            subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, "Error : No se pudo descargar las configuraciones");
        }
    }

    @Override
    public boolean OnPreConnect() {
        // Verificar conectividad a Servidor
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        try {
            String url = Util.fnGetUrlServer(ioContext);

            // A new client with 60-second read and connect timeouts is built on every run, so
            // these limits apply to this request only.
            OkHttpClient readTimeout = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(readTimeout)
                    .build();
            STLogicRetrofit logicRetrofit = retrofit.create(STLogicRetrofit.class);

            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + url+"api/usuario/wmDescMaestCliente");
            Log.i(getClass().getSimpleName(), "ioBeanClienteUsuario: " + BeanMapper.toJson(ioBeanClienteUsuario));

            Call<List<String>> desMaestCliente = logicRetrofit.desMaestrosCliente(ioBeanClienteUsuario);
            Response<List<String>> response = desMaestCliente.execute();

            // Example: a 200 with an empty list leaves isContentData false, so OnPostConnect
            // reports "No se pudo descargar las configuraciones".
            if (response.code() == 200) {
                queryList = response.body();
                isContentData = queryList.size() > 0;
            } else if (response.code() == 401) {
                inicioSesion = true;
            } else {
                // Other codes set an error status here. OnPostConnect, with both flags still
                // false, then sends its own download-error message as well.
                Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
                subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
