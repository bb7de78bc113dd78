/*
 * Runs one network job as an Android AsyncTask tied to an owner, which is an SDCompactActivity,
 * SDService, SDFragment or a custom owner served through overridable hooks. Subclasses supply
 * OnPreConnect, OnConnect and OnPostConnect. On the UI thread, onPreExecute registers the task
 * with its owner under the process id iiProcess, may show a progress dialog, and stores
 * OnPreConnect's answer, which decides whether doInBackground calls OnConnect. onPostExecute then
 * runs OnPostConnect, closes the dialog, hands the result to the owner and unregisters the task.
 * Result text and codes go through subSetHttpResponseIdMessage, either to the owner or into this
 * object's own fields.
 */
package pe.com.selnelia.conection;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;

import androidx.fragment.app.Fragment;

import pe.com.selnelia.SieMultiDexApplication;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.actividad.SDFragment;
import pe.com.selnelia.service.SDService;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.Utilitario;

public abstract class HttpConexion extends AsyncTask<Void, Void, String> {

    public final static int TIEMPOTIMEOUT = 120000;
    /**
     * Null after the fragment constructors until onPreExecute copies the fragment's context in the
     * SD_FRAGMENT case; iniPrefixError and the activity and service branches cast and dereference
     * it.
     */
    protected Context ioContext;
    /**
     * Decides which owner type every switch below casts to. The five-argument constructors map
     * null to CUSTOM_ACTIVITY, and the three-argument ones derive it from the context or fragment.
     */
    protected ConfiguracionLib.EnumTypeActivity ioEnumTipActividad;
    protected Fragment ioFragment;
    protected String isMensaje;
    /**
     * Holds the int from EnumServerResponse.getValue, not the enum itself.
     */
    private int iiHttpResponseId;
    private String isHttpResponseMessage;
    /**
     * False until onPreExecute stores OnPreConnect's result; if onPreExecute throws before that,
     * it stays false and OnConnect is skipped.
     */
    private boolean ibMakeConnection;
    private boolean ibShowProgress;
    /**
     * Key under which the owner stores this task, its dialog and its result. The five-argument
     * constructors set it to the creation time in milliseconds. The three-argument constructors,
     * and those delegating to them, leave it at -1, so all such tasks use the same key with their
     * owner.
     */
    private long iiProcess;
    /**
     * Set only by the five-argument constructors or setIiProcessKey, otherwise -1; here it is only
     * exposed through its getter and setter.
     */
    private int iiProcessKey;
    private Object ioHttpResponseObject;
    /**
     * Both prefixes stay empty strings until onPreExecute fills them from iniPrefixError and
     * iniPrefixErrorHTTP.
     */
    private String isPrefixError;
    private String isPrefixErrorHTTP;

    /**
     * A null message throws NullPointerException at the isEmpty check. An empty one turns the
     * dialog off whatever pbShowProgress says: message "" with pbShowProgress true gives
     * ibShowProgress false.
     */
    public HttpConexion(Context loc_context, String loc_strMessage, ConfiguracionLib.EnumTypeActivity actividad, int loc_iProcessKey, boolean pbShowProgress) {
        ibMakeConnection = false;
        ibShowProgress = false;
        iiProcess = -1;
        iiProcessKey = -1;
        ioHttpResponseObject = null;
        isPrefixError = "";
        isPrefixErrorHTTP = "";
        ioContext = loc_context;
        isMensaje = loc_strMessage;
        ioEnumTipActividad = actividad == null ? ConfiguracionLib.EnumTypeActivity.CUSTOM_ACTIVITY : actividad;
        // Every constructor starts at OK_NOMSG with an empty message, so for a custom owner a job
        // that never reports keeps that result.
        setHttpResponseMessage("");
        setHttpResponseId(ConfiguracionLib.EnumServerResponse.OK_NOMSG);
        if (loc_strMessage.isEmpty())
            ibShowProgress = false;
        else
            ibShowProgress = pbShowProgress;
        iiProcessKey = loc_iProcessKey;
        iiProcess = System.currentTimeMillis();
    }

    /**
     * Unlike the other constructors, this one trims the message before the emptiness test, so a
     * message of only spaces also disables the dialog; iiProcess and iiProcessKey stay -1.
     */
    public HttpConexion(Context tmp_context, String tmp_strMessage, boolean pbShowProgress) {
        ibMakeConnection = false;
        ibShowProgress = false;
        iiProcess = -1;
        iiProcessKey = -1;
        ioHttpResponseObject = null;
        isPrefixError = "";
        isPrefixErrorHTTP = "";
        ioContext = tmp_context;
        isMensaje = tmp_strMessage;
        ioEnumTipActividad = ConfiguracionLib.EnumTypeActivity.get(tmp_context);
        setHttpResponseMessage("");
        setHttpResponseId(ConfiguracionLib.EnumServerResponse.OK_NOMSG);
        if (tmp_strMessage.trim().isEmpty())
            ibShowProgress = false;
        else
            ibShowProgress = pbShowProgress;
    }

    /**
     * ioContext stays null here and is set in onPreExecute only when the type is SD_FRAGMENT.
     */
    public HttpConexion(Fragment loc_fragment, String loc_strMessage, ConfiguracionLib.EnumTypeActivity actividad, int loc_iProcessKey, boolean pbShowProgress) {
        ibMakeConnection = false;
        ibShowProgress = false;
        iiProcess = -1;
        iiProcessKey = -1;
        ioHttpResponseObject = null;
        isPrefixError = "";
        isPrefixErrorHTTP = "";
        ioFragment = loc_fragment;
        isMensaje = loc_strMessage;
        ioEnumTipActividad = actividad == null ? ConfiguracionLib.EnumTypeActivity.CUSTOM_ACTIVITY : actividad;
        setHttpResponseMessage("");
        setHttpResponseId(ConfiguracionLib.EnumServerResponse.OK_NOMSG);
        if (loc_strMessage.isEmpty())
            ibShowProgress = false;
        else
            ibShowProgress = pbShowProgress;
        iiProcessKey = loc_iProcessKey;
        iiProcess = System.currentTimeMillis();
    }

    /**
     * The owner type comes from the fragment itself, and, as in the Context variant, iiProcess
     * stays -1.
     */
    public HttpConexion(Fragment tmp_fragment, String tmp_strMessage, boolean pbShowProgress) {
        ibMakeConnection = false;
        ibShowProgress = false;
        iiProcess = -1;
        iiProcessKey = -1;
        ioHttpResponseObject = null;
        isPrefixError = "";
        isPrefixErrorHTTP = "";
        ioFragment = tmp_fragment;
        isMensaje = tmp_strMessage;
        ioEnumTipActividad = ConfiguracionLib.EnumTypeActivity.get(tmp_fragment);
        setHttpResponseMessage("");
        setHttpResponseId(ConfiguracionLib.EnumServerResponse.OK_NOMSG);
        if (tmp_strMessage.isEmpty())
            ibShowProgress = false;
        else
            ibShowProgress = pbShowProgress;
    }

    /**
     * The empty message means no progress dialog is shown.
     */
    public HttpConexion(Context tmp_context) {
        this(tmp_context, "", false);
    }

    public HttpConexion(Fragment tmp_fragment) {
        this(tmp_fragment, "", false);
    }

    /**
     * Progress is requested, but it is still suppressed if the message is blank after trimming.
     */
    public HttpConexion(Context tmp_context, String tmp_strMessage) {
        this(tmp_context, tmp_strMessage, true);
    }

    public HttpConexion(Context loc_context, String loc_strMessage, ConfiguracionLib.EnumTypeActivity actividad, int loc_iProcessKey) {
        this(loc_context, loc_strMessage, actividad, loc_iProcessKey, true);
    }

    public HttpConexion(Fragment loc_fragment, String loc_strMessage, ConfiguracionLib.EnumTypeActivity actividad, int loc_iProcessKey) {
        this(loc_fragment, loc_strMessage, actividad, loc_iProcessKey, true);
    }

    /**
     * Runs on the background thread and always returns null. OnConnect runs only when OnPreConnect
     * returned true, and results travel through subSetHttpResponseIdMessage or
     * setHttpResponseObject rather than through this return value.
     */
    @Override

    protected String doInBackground(Void... params) {
        if (ibMakeConnection)
            OnConnect();
        return null;
    }

    @Override
    protected void onPostExecute(String aVoid) {
        // OnPostConnect runs first, on the UI thread, so it can record results before the owner is
        // told through subHttpResultado.
        OnPostConnect();
        switch (ioEnumTipActividad) {
            case SD_COMPACT_ACTIVITY:
                try {
                    // A failure closing the dialog is only logged, so the owner still receives the
                    // result.
                    if (ibShowProgress)
                        ((SDCompactActivity) ioContext).closeProgressDialog(iiProcess);
                } catch (Exception e) {
                    Log.e("PRO", "HttpConexion.onPostExecute " + e, e);
                }
                ((SDCompactActivity) ioContext).subHttpResultado(iiProcess);
                // Clears the owner's slot only while it still holds a task with this same process
                // id.
                if (((SDCompactActivity) ioContext).getHttpConexion(iiProcess) != null && iiProcess == ((SDCompactActivity) ioContext).getHttpConexion(iiProcess).iiProcess)
                    ((SDCompactActivity) ioContext).setHttpConexion(null, iiProcess);
                break;
            case SD_SERVICE:
                try {
                    if (ibShowProgress)
                        ((SDService) ioContext).closeProgressDialog(iiProcess);
                } catch (Exception e) {
                    Log.e("PRO", "HttpConexion.onPostExecute " + e, e);
                }
                ((SDService) ioContext).subHttpResultado(iiProcess);
                if (((SDService) ioContext).getHttpConexion(iiProcess) != null && iiProcess == ((SDService) ioContext).getHttpConexion(iiProcess).iiProcess)
                    ((SDService) ioContext).setHttpConexion(null, iiProcess);
                break;
            case SD_FRAGMENT:
                try {
                    if (ibShowProgress)
                        ((SDFragment) getFragment()).closeProgressDialog(iiProcess);
                } catch (Exception e) {
                    Log.e("PRO", "HttpConexion.onPostExecute " + e, e);
                }
                ((SDFragment) getFragment()).subHttpResultado(iiProcess);
                if (((SDFragment) getFragment()).getHttpConexion(iiProcess) != null && iiProcess == ((SDFragment) getFragment()).getHttpConexion(iiProcess).iiProcess)
                    ((SDFragment) getFragment()).setHttpConexion(null, iiProcess);
                break;
            case CUSTOM_ACTIVITY:
            default:
                // Custom owners get no registration or owner callback; the subclass's
                // subCallHttpResponse override must deliver the result and close any dialog it
                // showed.
                subCallHttpResponse(ibShowProgress);
        }
    }

    @Override
    protected void onPreExecute() {
        try {
            // Each owner case registers this task under iiProcess, then shows the dialog under
            // that same id, which onPostExecute uses to close it.
            switch (ioEnumTipActividad) {
                case SD_COMPACT_ACTIVITY:
                    ((SDCompactActivity) getContext()).setHttpConexion(this, iiProcess);
                    if (ibShowProgress)
                        ((SDCompactActivity) getContext()).showProgressDialog(isMensaje, iiProcess);
                    break;
                case SD_SERVICE:
                    ((SDService) getContext()).setHttpConexion(this, iiProcess);
                    if (ibShowProgress)
                        ((SDService) getContext()).showProgressDialog(isMensaje, iiProcess);
                    break;
                case SD_FRAGMENT:
                    ((SDFragment) getFragment()).setHttpConexion(this, iiProcess);
                    // Fragment constructors leave ioContext null, so it is filled here for
                    // iniPrefixError below to reach the application.
                    ioContext = getFragment().getContext();
                    if (ibShowProgress)
                        ((SDFragment) getFragment()).showProgressDialog(isMensaje, iiProcess);
                    break;
                // A custom owner gets the initialize hook, as it gets subCallHttpResponse after
                // execution.
                case CUSTOM_ACTIVITY:
                default:
                    subInitializeHttpConexion(Html.fromHtml(Utilitario.formatearTextDialogToHTML(isMensaje)), ibShowProgress);
            }
            // Clears any response object left from earlier, before OnPreConnect runs.
            setHttpResponseObject(null);
            // These hooks cast the application context to SieMultiDexApplication, so a
            // ClassCastException or a null ioContext lands in the catch below.
            isPrefixError = iniPrefixError();
            isPrefixErrorHTTP = iniPrefixErrorHTTP();
            // Its result is the only gate for OnConnect in doInBackground.
            ibMakeConnection = OnPreConnect();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in this method is reported as ERROR_SERVER with the exception's message,
            // and onPostExecute still runs later unless the task is cancelled.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_SERVER, e.getMessage() );
        }
    }

    public Context getContext() {
        return ioContext;
    }

    public Fragment getFragment() {
        return ioFragment;
    }

    public String getHttpResponseMessage() {
        return isHttpResponseMessage;
    }

    public void setHttpResponseMessage(String isHttpResponseMessage) {
        this.isHttpResponseMessage = isHttpResponseMessage;
    }

    public Object getHttpResponseObject() {
        return ioHttpResponseObject;
    }

    public void setHttpResponseObject(Object httpResponseObject) {
        ioHttpResponseObject = httpResponseObject;
    }

    public int getIiProcessKey() {
        return iiProcessKey;
    }

    public void setIiProcessKey(int iiProcessKey) {
        this.iiProcessKey = iiProcessKey;
    }

    /**
     * Overridable; the default uses the application name, which requires the application object to
     * be a SieMultiDexApplication.
     */
    protected String iniPrefixError() {
        return ((SieMultiDexApplication) ioContext.getApplicationContext()).getNameApp();
    }

    protected String iniPrefixErrorHTTP() {
        return ((SieMultiDexApplication) ioContext.getApplicationContext()).getNameApp();
    }

    /**
     * Stores only the enum's int value.
     */
    public void setHttpResponseId(ConfiguracionLib.EnumServerResponse enumServerResponse) {
        iiHttpResponseId = enumServerResponse.getValue();
    }

    /**
     * Called on the background thread, and only when OnPreConnect returned true.
     */
    public abstract void OnConnect();

    public abstract void OnPostConnect();

    /**
     * Called on the UI thread at the end of onPreExecute. Returning false skips OnConnect, but
     * onPostExecute and OnPostConnect still run.
     */
    public abstract boolean OnPreConnect();

    /**
     * The default only logs. A subclass used with a custom owner overrides it to deliver the
     * result, with showProgress telling whether a dialog was requested.
     */
    protected void subCallHttpResponse(boolean showProgress) {
        Log.v("PRO", getClass().getName() + "=>" + "Falta implementar subCallHttpResultado");
    }

    /**
     * Receives the message after HTML formatting; for custom owners it stands in for the owner's
     * showProgressDialog.
     */
    protected void subInitializeHttpConexion(CharSequence strMensaje, boolean showProgress) {
        Log.v("PRO", getClass().getName() + "=>" + "Falta implementar subInitializeHttpConexion");
    }

    /**
     * Routes the text and code to the owner under this task's iiProcess, or keeps them in this
     * task's own fields for custom owners.
     */
    public void subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse enumServerResponse, String strResponse) {
        switch (ioEnumTipActividad) {
            case SD_COMPACT_ACTIVITY:
                ((SDCompactActivity) ioContext).setHttpResultado(strResponse, iiProcess);
                ((SDCompactActivity) ioContext).setIdHttpResultado(enumServerResponse, iiProcess);
                break;
            case SD_SERVICE:
                ((SDService) ioContext).setHttpResultado(strResponse, iiProcess);
                ((SDService) ioContext).setIdHttpResultado(enumServerResponse, iiProcess);
                break;
            case SD_FRAGMENT:
                ((SDFragment) getFragment()).setHttpResultado(strResponse, iiProcess);
                ((SDFragment) getFragment()).setIdHttpResultado(enumServerResponse, iiProcess);
                break;
            case CUSTOM_ACTIVITY:
            default:
                setHttpResponseMessage(strResponse);
                setHttpResponseId(enumServerResponse);
        }

    }

    /**
     * Same routing for a raw int code. Owner types receive the int unchanged, while for custom
     * owners it is first turned back into an enum with EnumServerResponse.get.
     */
    public void subSetHttpResponseIdMessage(int tmp_idHttpResultado, String strResponse) {
        switch (ioEnumTipActividad) {
            case SD_COMPACT_ACTIVITY:
                ((SDCompactActivity) ioContext).setHttpResultado(strResponse, iiProcess);
                ((SDCompactActivity) ioContext).setIdHttpResultado(tmp_idHttpResultado, iiProcess);
                break;
            case SD_SERVICE:
                ((SDService) ioContext).setHttpResultado(strResponse, iiProcess);
                ((SDService) ioContext).setIdHttpResultado(tmp_idHttpResultado, iiProcess);
                break;
            case SD_FRAGMENT:
                ((SDFragment) getFragment()).setHttpResultado(strResponse, iiProcess);
                ((SDFragment) getFragment()).setIdHttpResultado(tmp_idHttpResultado, iiProcess);
                break;
            case CUSTOM_ACTIVITY:
            default:
                setHttpResponseMessage(strResponse);
                setHttpResponseId(ConfiguracionLib.EnumServerResponse.get(tmp_idHttpResultado));
        }

    }
}
