/*
 * Callback contract between an HttpConexion task and its owner. For each process id the owner
 * holds the connection, the result text and the result code, which may come as a raw int or an
 * EnumServerResponse. It also holds a progress dialog that the task opens and closes around its
 * work.
 */
package pe.com.selnelia.interfaces;

import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;

/**
 * Owner of HttpConexion tasks (SDCompactActivity, SDFragment, SDService). Every call carries the
 * process id of the task, so one owner can run several tasks at once.
 */
public interface SDHTTPConnection {

    void closeProgressDialog(long process);

    HttpConexion getHttpConexion(long process);

    void setHttpConexion(HttpConexion value, long process);

    void setHttpResultado(String value, long process);

    void setIdHttpResultado(int idResultado, long process);

    void setIdHttpResultado(ConfiguracionLib.EnumServerResponse idResultado, long process);

    void showProgressDialog(String message, long process);

    /**
     * Called on the main thread when the task has ended and its result is stored.
     */
    void subHttpResultado(long process);
}
