/*
 * Posts a caller-supplied JSON string to a fixed airport-information URL using the Apache HTTP
 * client classes repackaged under the Crashlytics build tools, not Retrofit. The reply is kept as
 * raw text, undecoded, as the response object. OnPostConnect then marks the task OK_NOMSG with an
 * empty message. An exception instead sets ERROR_MSG with the exception text and stores no object.
 * OnPreConnect returns false with a hard-coded toast when there is no signal.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.HttpEntity;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.HttpResponse;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.HttpClient;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.methods.HttpPost;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.entity.StringEntity;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.impl.client.DefaultHttpClient;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.util.EntityUtils;

import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;

public class HttpConsultarVuelos extends HttpConexion {

    private Context ioContext;
    /**
     * Request body exactly as passed to the constructor; it is sent as is, without parsing or
     * validation.
     */
    private String json;
    /**
     * Fixed endpoint; the server URL settings that the Retrofit tasks use do not apply here.
     */
    private String url = "http://203.0.113.10/airport/api/airport/informacion";
    /**
     * Also holds the last reply text, the same string stored as the response object.
     */
    private String respEntity;

    public HttpConsultarVuelos(Context psContext, String pVuelo, ConfiguracionLib.EnumTypeActivity poEnumTypeActivity, int piRequestCode) {
        super(psContext, "", poEnumTypeActivity, piRequestCode, false);
        this.ioContext = psContext;
        this.json = pVuelo;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // Reports OK_NOMSG with an empty message when OnConnect stored a reply.
        if (getHttpResponseObject() != null) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG, "");
        }
    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(ioContext)) {
            SDToast.showToastCustom(ioContext, "En estos momentos su equipo no tiene buena señal, vuelva a intentar");
            return false;
        }
        return true;
    }

    /**
     * Not an override; it repeats OnPostConnect's check.
     */
    protected void onPostExecute() {
        if (getHttpResponseObject() != null) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG, "");
        }
    }

    protected void suConnectHttp() {
        try {
            HttpClient loHttpClient = new DefaultHttpClient();
            HttpPost loHttPost = new HttpPost(url);

            // The entity encodes the string as UTF-8, and the content type set below declares that
            // charset to the server.
            StringEntity se = new StringEntity(json, "UTF-8");
            Log.v(getClass().getSimpleName(), "URL : " + url);
            Log.v(getClass().getSimpleName(), "JSON : " + json);
            se.setContentType("application/json; charset=UTF-8");

            loHttPost.setEntity(se);

            // Apache's execute returns a response for any status, so a 404 or 500 body is stored
            // and reported as OK_NOMSG like a normal reply.
            HttpResponse response = loHttpClient.execute(loHttPost);
            HttpEntity resEntity = response.getEntity();
            respEntity = EntityUtils.toString(resEntity);
            Log.v(getClass().getSimpleName(), "xxxxxxxrespEntityxxxxxxxxx" + respEntity);
            setHttpResponseObject(respEntity);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "Error: " + e.getMessage());
            // For example, a refused connection gives "Error HTTP: " plus the exception message,
            // with no object stored for OnPostConnect.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + e.getMessage());
        }
    }
}
