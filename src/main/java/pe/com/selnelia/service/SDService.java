/*
 * Gives a background Service the callback side of SDHTTPConnection, with every request identified
 * by a long process id. The connection, the result text and the numeric result id are kept in
 * three maps under that id. The show and close progress calls only count requests and completions
 * for the log. subHttpResultado reads the stored id and text back and toasts the message when the
 * result kind carries one. It then always calls the subAccDesMensaje hook, which subclasses
 * override to act on the result.
 */
package pe.com.selnelia.service;

import android.app.Service;
import android.util.Log;

import java.util.HashMap;

import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.interfaces.SDHTTPConnection;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.view.SDToast;

/**
 * Base Service that owns HttpConexion tasks, like SDCompactActivity does for activities. A service
 * has no window, so the progress "dialog" is only counted and the messages of the results are shown
 * as toasts.
 */
public abstract class SDService extends Service implements SDHTTPConnection {

    public String TAG = getClass().getSimpleName();

    /**
     * Counts requests announced through showProgressDialog and finished through
     * closeProgressDialog; the counts are only logged, e.g. two shows then one close logs (1/2).
     */
    private int cantidadSolicitudes = 0;
    private int cantidadSolicitudesCompletado = 0;
    /**
     * Keyed by process id and only ever added to or replaced, so a request that reuses an id
     * overwrites the earlier request's data.
     */
    private final HashMap<Long, HttpConexion> dicHttpConexion = new HashMap<>();
    private final HashMap<Long, String> dicHttpResultado = new HashMap<>();
    private final HashMap<Long, Integer> dicIdHttpResultado = new HashMap<>();

    @Override
    public void closeProgressDialog(long process) {
        cantidadSolicitudesCompletado++;
        Log.v(TAG, "closeProgressDialog " + process + " (" + cantidadSolicitudesCompletado + "/" + cantidadSolicitudes + ")");
    }

    @Override
    public HttpConexion getHttpConexion(long process) {
        return dicHttpConexion.get(process);
    }

    @Override
    public void setHttpConexion(HttpConexion value, long process) {
        dicHttpConexion.put(process, value);
    }

    @Override
    public void setHttpResultado(String value, long process) {
        dicHttpResultado.put(process, value);
    }

    @Override
    public void setIdHttpResultado(int idResultado, long process) {
        dicIdHttpResultado.put(process, idResultado);
    }

    @Override
    public void setIdHttpResultado(ConfiguracionLib.EnumServerResponse idResultado, long process) {
        dicIdHttpResultado.put(process, idResultado.getValue());
    }

    @Override
    public void showProgressDialog(String message, long process) {
        cantidadSolicitudes++;
        Log.v(TAG, "showProgressDialog " + process + ": " + message);
    }

    /**
     * Shows the message of message-bearing results as a toast, then calls subAccDesMensaje. A
     * process with no stored id counts as ERROR_SERVER.
     */
    @Override
    public void subHttpResultado(long process) {
        ConfiguracionLib.EnumServerResponse response = getIdHttpResultado(process);
        // OK_NOMSG, ERROR_NOMSG and ERROR_SERVER fall to default and show nothing, but the hook
        // below still runs for them.
        switch (response) {
            case OK_MSG:
            case ERROR_MSG:
            case ALGUNERROR:
                String message = getHttpResultado(process);
                if (message != null && !message.isEmpty())
                    SDToast.showToastCustom(this, message);
                break;
            default:
                break;
        }
        subAccDesMensaje(process);
    }

    public String getHttpResultado(long process) {
        return dicHttpResultado.get(process);
    }

    public ConfiguracionLib.EnumServerResponse getIdHttpResultado(long process) {
        // The map yields an Integer, so the Integer overload is chosen. A missing id becomes
        // ERROR_SERVER instead of failing on unboxing, and an unknown id becomes ALGUNERROR.
        return ConfiguracionLib.EnumServerResponse.get(dicIdHttpResultado.get(process));
    }

    /**
     * Hook run after each result; read it with getHttpResultado / getIdHttpResultado and
     * getHttpConexion(process).getHttpResponseObject().
     */
    protected void subAccDesMensaje(long process) {
        Log.v("PRO", getClass().getName() + "=>Sobreescribir metodo subAccDesMensaje()");
    }
}
