/*
 * Posts a caller-supplied JSON string to the parametroEX1 endpoint of the URL_SERVER_COMUNIDAD
 * server and decodes the reply into a BeanRespuesta. Unlike the Retrofit-based requests,
 * suConnectHttp uses Apache HttpClient classes bundled under the Crashlytics build-tools package,
 * reads the whole reply into respEntity as text, and parses it with BeanMapper.fromJson.
 * OnPreConnect shows a toast and returns false when there is no signal, without recording a
 * response message. OnPostConnect reports OK_NOMSG only when a parsed object was stored, and any
 * exception records a generic retry message.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.HttpClient;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.methods.HttpPost;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.entity.StringEntity;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.impl.client.DefaultHttpClient;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.util.EntityUtils;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanRespuesta;

/**
 * Se obtiene los parametros del servidor.
 */
public class HttpGetParameters extends HttpConexion {

    private Context ioContext;
    /**
     * Sent as the request body with no conversion, so it must already be JSON text.
     */
    private String ioJsonData;
    private String respEntity;

    public HttpGetParameters(Context context, String poJsonData,
                             ConfiguracionLib.EnumTypeActivity typeActivity, int req) {

        super(context, "Sincronizando datos", typeActivity, req);
        this.ioContext = context;
        this.ioJsonData = poJsonData;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        if (getHttpResponseObject() != null) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG, "");
        }

    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(this.ioContext)) {
            SDToast.showToastCustom(ioContext,"En estos momentos su equipo no tiene buena señal, vuelva a intentar");
            return false;
        }
        return true;
    }

    protected void onPostExecute() {

        if(getHttpResponseObject() != null )
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG,"");
        else
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG,"Lo sentimos, no se pudo obtener acceso a los parametros");
    }

    protected void suConnectHttp() {

        try {

            HttpClient client = new DefaultHttpClient();

            // The base comes from a property read by Utilitario.fnReadParamProperty, and the path
            // adds its own leading '/'. A base that already ends in '/' therefore yields
            // '//api/parametroEX1'.
            HttpPost post = new HttpPost(Utilitario.fnReadParamProperty(ioContext, "URL_SERVER_COMUNIDAD") + "/api/parametroEX1");

            // The JSON is encoded as UTF-8, and the content type declares the same charset, so the
            // two agree for non-ASCII characters.
            StringEntity entity = new StringEntity(this.ioJsonData, "UTF-8");
            entity.setContentType("application/json; charset=UTF-8");
            post.setEntity(entity);

            // The status code is not checked. Whatever body comes back is read as text, and
            // success depends only on what fromJson makes of it.
            respEntity = EntityUtils.toString(client.execute(post).getEntity());

            Log.v(getClass().getSimpleName(), "xxxxxxxrespEntityxxxxxxxxx"+respEntity);

            BeanRespuesta respuesta = new BeanRespuesta();
            respuesta = BeanMapper.fromJson(respEntity, BeanRespuesta.class);

            // Whatever fromJson returns is stored. A null result leads OnPostConnect to set no
            // message.
            setHttpResponseObject(respuesta);
            Log.e("taxiapp_producto","suConnectHttp: "+respEntity);
            Log.e("devlog",BeanMapper.toJson(respuesta));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "Error: " + e.getMessage());
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }
}
