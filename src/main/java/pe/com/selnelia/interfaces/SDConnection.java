/*
 * Callbacks through which an SDConexion task talks to its owner. Every call is keyed by the task's
 * process id, so the results of tasks running side by side stay apart. The result code may arrive
 * as a raw int or as an EnumServerResponse.
 */
package pe.com.selnelia.interfaces;

import pe.com.selnelia.conection.sd.SDConexion;
import pe.com.selnelia.util.ConfiguracionLib;

/**
 * Owner of SDConexion tasks; the same contract as SDHTTPConnection for the SDConexion family.
 */
public interface SDConnection {

    void closeProgressDialog(long process);

    SDConexion getHttpConexion(long process);

    void setHttpConexion(SDConexion value, long process);

    void setHttpResultado(String value, long process);

    void setIdHttpResultado(int idResultado, long process);

    void setIdHttpResultado(ConfiguracionLib.EnumServerResponse idResultado, long process);

    void showProgressDialog(String message, long process);

    /**
     * Called on the main thread when the task has ended and its result is stored.
     */
    void subHttpResultado(long process);
}
