package pe.com.selnelia.conection.sd;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import pe.com.selnelia.SieMultiDexApplication;
import pe.com.selnelia.interfaces.SDConnection;
import pe.com.selnelia.util.ConfiguracionLib;

/**
 * Clase abstracta que realiza las conexiones a servidores mediante AsyncTask
 */
public abstract class SDConexion extends AsyncTask<Void, Void, String> {
    private int iiHttpResponseId;
    private String isHttpResponseMessage;
    private Object ioHttpResponseObject;
    private long iiProcess;
    private SDConnection sdConnection;
    private boolean ibMakeConnection = false;       // permite saber si se realiza sub coneccion
    private boolean ibShowProgress = false;       // permite mostrar el progress dialog o muestra un mensaje
    protected String isMensaje;
    private int iiProcessKey = -1;

    //region main
    public SDConexion(SDConnection sdConnection, String isMensaje, int iiProcessKey) {
        this(sdConnection, isMensaje, iiProcessKey, true);
    }

    public SDConexion(SDConnection sdConnection, String isMensaje, int iiProcessKey, boolean showProgress) {
        iiProcess = -1;

        this.ioHttpResponseObject = null;   // objeto generico para cachar el resultado de la sub conexión (usar getHttpResponseObject y setHttpResponseObject)
        this.iiProcess = -1;                // por defecto el valor de iiProcess no existe
        this.sdConnection = sdConnection;
        this.isMensaje = isMensaje;
        this.isHttpResponseMessage = "";
        this.iiHttpResponseId = ConfiguracionLib.EnumServerResponse.OK_NOMSG.getValue();
        // An empty message always disables the progress dialog, whatever showProgress says. A null
        // message throws here.
        if (isMensaje.isEmpty()) this.ibShowProgress = false;
        else this.ibShowProgress = showProgress;
        this.iiProcessKey = iiProcessKey;
        // The process id is the creation time in milliseconds. It is the key under which the task
        // registers itself, its progress dialog and its result in SDConnection, so two tasks
        // created within the same millisecond share one key.
        this.iiProcess = System.currentTimeMillis();
    }
    //endregion

    //region abstracts
    public abstract boolean OnPreConnect();                 // se saca a procesar si es true se hace el onconnect
    public abstract void OnConnect();                       // realización de la sub conección
    public abstract void OnPostConnect();                   // responde el resultado de onConnect
    //endregion

    //region doInBackground, onPostExecute, onPreExecute
    @Override
    protected String doInBackground(Void... arg0) {
        // This always returns null. Results travel through SDConnection and the response object,
        // not through the AsyncTask result.
        String sout = null;
        if (ibMakeConnection) OnConnect();
        return sout;
    }

    @Override
    protected void onPostExecute(String s) {
        // OnPostConnect runs before the dialog is closed and before subHttpResultado, so results
        // set there are visible to the SDConnection callback.
        OnPostConnect();
        try {
            // A failure closing the dialog is only logged, so the result callback and
            // deregistration still happen.
            if (ibShowProgress) sdConnection.closeProgressDialog(iiProcess);
        } catch (Exception e) {
            Log.e("PRO", "SDConexion.onPostExecute " + e, e);
        }
        sdConnection.subHttpResultado(iiProcess);
        if (sdConnection.getHttpConexion(iiProcess) != null) {
            // Deregistration happens only if the registered connection is still this one. A newer
            // task under the same key is left in place.
            if (iiProcess == sdConnection.getHttpConexion(iiProcess).iiProcess)
                sdConnection.setHttpConexion(null, iiProcess);
        }
    }

    @Override
    protected void onPreExecute() {
        try {
            // Registration happens before OnPreConnect, so OnPreConnect can already look this task
            // up by its process id.
            sdConnection.setHttpConexion(this, iiProcess);
            if (ibShowProgress) sdConnection.showProgressDialog(this.isMensaje, iiProcess);
            // The response object is reset on every execution, so OnPostConnect never sees a value
            // left over from an earlier use.
            setHttpResponseObject(null);
            // If anything above throws, ibMakeConnection stays false, so OnConnect is skipped. The
            // error is stored as ERROR_SERVER with the exception message.
            ibMakeConnection = OnPreConnect();
        } catch (Exception e) {
            e.printStackTrace();
            this.subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_SERVER, e.getMessage());
        }
    }
    //endregion

    //region others

    /**
     * Contexto de la aplicación
     *
     * @return Contexto de la aplicación
     */
    public Context getContext() {
        return SieMultiDexApplication.getContext();
    }

    /**
     * Obtener mensaje de respuesta del servidor
     *
     * @return Mensaje del servidor
     */
    public String getHttpResponseMessage() {
        return isHttpResponseMessage;
    }

    /**
     * Asigna el mensaje de respuesta del servidor
     *
     * @param isHttpResponseMessage
     */
    public void setHttpResponseMessage(String isHttpResponseMessage) {
        this.isHttpResponseMessage = isHttpResponseMessage;
    }

    /**
     * Obtener respuesta del servidor
     *
     * @return Respuesta del servidor
     */
    public Object getHttpResponseObject() {
        return ioHttpResponseObject;
    }

    /**
     * Asigna el objeto de respuesta del servidor
     *
     * @param ioHttpResponseObject
     */
    public void setHttpResponseObject(Object ioHttpResponseObject) {
        this.ioHttpResponseObject = ioHttpResponseObject;
    }

    /**
     * Identificador de proceso
     *
     * @return Identificador de proceso
     */
    public int getIiProcessKey() {
        return iiProcessKey;
    }

    /**
     * Asigna el identificador de proceso
     *
     * @param iiProcessKey identificador
     */
    public void setIiProcessKey(int iiProcessKey) {
        this.iiProcessKey = iiProcessKey;
    }

    /**
     * Asigna el identificador de respuesta la terminar la conexion
     *
     * @param pEnumServerResponse Valor a asignar en el identificador
     */
    public void setHttpResponseId(ConfiguracionLib.EnumServerResponse pEnumServerResponse) {
        this.iiHttpResponseId = pEnumServerResponse.getValue();
    }
    //endregion

    //region respuesta
    protected void subCallHttpResponse(boolean pbClose) {
        Log.v("PRO", getClass().getName() + "=>Falta implementar subCallHttpResultado");
    }

    /**
     * Permite asignar el mensaje en base al id de proceso
     *
     * @param eErrorDAO    id de respuesta del proceso
     * @param pMensajeErro Mensaje de error
     */
    public void subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse eErrorDAO, String pMensajeErro) {
        // The message and the id are stored in SDConnection under this task's process id, not in
        // this object's own fields.
        sdConnection.setHttpResultado(pMensajeErro, iiProcess);
        sdConnection.setIdHttpResultado(eErrorDAO, iiProcess);
    }

    /**
     * @param pulIdErrorDAO Identificador de respuesta al terminar el proceso
     * @param pMensajeErro  Mensaje de error
     */
    public void subSetHttpResponseIdMessage(int pulIdErrorDAO, String pMensajeErro) {
        sdConnection.setHttpResultado(pMensajeErro, iiProcess);
        sdConnection.setIdHttpResultado(pulIdErrorDAO, iiProcess);
    }
    //endregion

}
