/*
 * Base activity that subclasses extend for common setup and network-result handling. onCreate
 * registers the activity with SDActivityGestor and calls the subSetControles hook; onDestroy
 * unregisters it. Each setContentView(int) binds fields annotated with SDBindView by reflection.
 * HTTP work is tracked in maps keyed by a process id: a connection, a result message and a result
 * code. One progress dialog is shared by all requests and closed only when the close calls catch
 * up with the show calls. subHttpResultado maps the stored code either to a message dialog or
 * directly to the subAccDesMensaje hook. The class also offers a repeating Handler job, permission
 * helpers and toolbar, status-bar and keyboard helpers.
 */
package pe.com.selnelia.actividad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import pe.com.selnelia.SieMultiDexApplication;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.interfaces.SDHTTPConnection;
import pe.com.selnelia.kotlin.keyboard.KeyboardHeightProvider;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDActivityGestor;
import pe.com.selnelia.util.SDUtil;
import pe.com.selnelia.view.SDProgressDialog;
import pe.com.selnelia.view.dialog.SDAlertBottom;
import pe.com.selnelia.view.dialog.SDAlertDialog;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.statusbar.LightStatusBarUtils;

public class SDCompactActivity extends AppCompatActivity implements KeyboardHeightProvider.KeyboardListener, SDHTTPConnection {
    public Context context;
    /**
     * Holds the simple name of the runtime subclass, because getClass() is evaluated on the actual
     * instance.
     */
    public String TAG;
    //para multi dialog
    protected SDProgressDialog ioProgressDialog;
    private KeyboardHeightProvider keyboardHeightProvider;

    private Object responseObject;
    /**
     * Running counts of showProgressDialog and closeProgressDialog calls. They are never reset, so
     * the dialog closes whenever the totals match: show, show (2), close (1 of 2, kept), close (2
     * of 2, dismissed).
     */
    private int cantidadSolicitudesDialog = 0;
    private int cantidadSolicitudesDialogCompletado = 0;
    /**
     * These maps share process ids as keys; nothing here removes entries.
     */
    private HashMap<Long, HttpConexion> dicHttpConexion = new HashMap<>();
    private HashMap<Long, String> dicHttpResultado = new HashMap<>();
    private HashMap<Long, Integer> dicIdHttpResultado = new HashMap<>();
    private boolean ibUsingDialogFragment = false;

    /**
     * Runs before onCreate; getContext returns this, so context is the activity itself.
     */
    public SDCompactActivity() {
        TAG = this.getClass().getSimpleName();
        this.context = getContext();
    }

    @Override
    public void closeProgressDialog(long process) {
        // The process id is not consulted; only the two counts decide whether the dialog closes.
        cantidadSolicitudesDialogCompletado++;
        if (ioProgressDialog != null
                && cantidadSolicitudesDialog == cantidadSolicitudesDialogCompletado) {
            ioProgressDialog.dismiss();
            ioProgressDialog = null;
        } else {
            Log.e("TESTING", "no cerrado, aun hay mas procesos por completar :3 ");
        }
    }

    @Override
    public HttpConexion getHttpConexion(long process) {
        return dicHttpConexion.get(process);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // subSetControles runs last, after the activity is registered with SDActivityGestor.
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        SDActivityGestor.getInstance()
                .addActivity(this);
        subSetControles();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDActivityGestor.getInstance()
                .finishActivity(this);

        // The provider exists only if initListenerKeyboard created it.
        if (keyboardHeightProvider != null)
            keyboardHeightProvider.close();
    }

    @Override
    public void onKeyboardHeightChanged(int i, int i1) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up button is routed to goBackHome, which finishes by default and can be
        // overridden.
        if (item.getItemId() == android.R.id.home) {
            goBackHome();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // ifOtorgado is true only when grantResults is non-empty and every entry is granted; an
        // empty array, as from a cancelled request, gives false.
        boolean ifOtorgado = false;
        if(grantResults.length > 0){
            ifOtorgado = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    ifOtorgado = false;
                    break;
                }
            }
        }
        requestPermissions(requestCode, ifOtorgado);
    }

    /**
     * Empty hook that subclasses override to react to the combined grant result.
     */
    public void requestPermissions(int requestCode, boolean ifOtorgado){

    }

    @Override
    public void setContentView(int layoutResID) {
        // Binding runs after inflation so findViewById can find the views. Only this int overload
        // binds.
        super.setContentView(layoutResID);
        bindView();
    }

    @Override
    public void setHttpConexion(HttpConexion value, long processId) {
        dicHttpConexion.put(processId, value);
    }

    @Override
    public void setHttpResultado(String value, long processId) {
        dicHttpResultado.put(processId, value);
    }

    @Override
    public void setIdHttpResultado(int idResultado, long processId) {
        dicIdHttpResultado.put(processId, idResultado);
    }

    @Override
    public void setIdHttpResultado(ConfiguracionLib.EnumServerResponse idResultado, long processId) {
        // Stores the enum's int value, so both overloads share one map and the getters convert it
        // back.
        dicIdHttpResultado.put(processId, idResultado.getValue());
    }

    @Override
    public void setTitle(int ptTitle) {
        // getSupportActionBar returns null unless an action bar exists, so a toolbar must be set
        // up first.
        getSupportActionBar().setTitle(getString(ptTitle));
    }

    @Override
    public void showProgressDialog(final String message, long process) {
        // The first call creates the dialog. Later calls update its message on the UI thread and
        // tag it with the newest process before showing it again.
        cantidadSolicitudesDialog++;
        if (ioProgressDialog == null) {

            ioProgressDialog = new SDProgressDialog(this, message);

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ioProgressDialog.setMessage(message);
                }
            });
        }
        ioProgressDialog.setProcess(process);
        ioProgressDialog.show();
    }

    @Override
    public void subHttpResultado(long process) {
        // A process with no stored code is treated as ERROR_SERVER by getEnumIdHttpResultado.
        ConfiguracionLib.EnumServerResponse enumTemp = getEnumIdHttpResultado(process);
        switch (enumTemp) {
            // Message codes show the stored text in the dialog style picked by the application's
            // isDefaultDialog flag. subAccDesMensaje runs only when showDialog returns 1.
            case OK_MSG:
            case ERROR_MSG:
            case ALGUNERROR:
                if (SieMultiDexApplication.getInstance().isDefaultDialog()) {
                    SDAlertDialog mAlertBottom = new SDAlertDialog(this, getHttpResultado(process), ConfiguracionLib.EnumTypeDialog.INFORMATION);
                    int mCodeDialog = mAlertBottom.showDialog();
                    if (mCodeDialog == 1) {
                        subAccDesMensaje(process);
                    }
                }else{
                    SDAlertBottom mAlertBottom = new SDAlertBottom(this, getHttpResultado(process), ConfiguracionLib.EnumTypeDialog.INFORMATION);
                    int mCodeDialog = mAlertBottom.showDialog();
                    if (mCodeDialog == 1) {
                        subAccDesMensaje(process);
                    }
                }
                break;
            // These codes skip the dialog and go straight to the hook.
            case ERROR_SERVER:
            case OK_NOMSG:
            case ERROR_NOMSG:
                subAccDesMensaje(process);
                break;
            default:
                break;
        }
    }

    public void askPermission(String[] permissions, int requestCallback){
        ActivityCompat.requestPermissions(getActivity(), permissions, requestCallback);
    }

    /**
     * Recurses up the superclass chain to Object. Fields of the subclass come first, then those of
     * each parent, including this class.
     */
    public static ArrayList<Field> getAllFields(ArrayList<Field> fields, Class<?> type) {
        fields.addAll(Arrays.asList(type.getDeclaredFields()));
        if (type.getSuperclass() != null)
            getAllFields(fields, type.getSuperclass());

        return fields;
    }

    private void bindView() {
        Field[] ary = this.getClass().getDeclaredFields();
        Field[] ary2 = getClass().getSuperclass().getDeclaredFields();
        ArrayList<Field> lista = new ArrayList<>();
        ArrayList<Field> superLista = getAllFields(new ArrayList<Field>(), getClass());
        ArrayList<Field> fieldWithAnnotation = new ArrayList<>();
        // Only fields annotated with SDBindView are kept; all others are ignored.
        for (Field field : superLista) {
            if (field.isAnnotationPresent(SDBindView.class)) {
                fieldWithAnnotation.add(field);
            }
        }
        for (Field field : fieldWithAnnotation) {
            field.setAccessible(true);
            SDBindView annotInstane = field.getAnnotation(SDBindView.class);
            try {
                // Each annotated field gets findViewById of the annotation's id. A failure is
                // printed and the remaining fields are still bound.
                field.set(this, findViewById(annotInstane.value()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true for an empty array and stops at the first permission that is not granted.
     */
    public boolean checkPermission(String[] permissions){
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void customDialog(String mensaje, View.OnClickListener onClickListener){
        SDDialog.showAlertDialogListener(context, mensaje, onClickListener);
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    /**
     * Before Lollipop the drawable is wrapped and mutated so drawing it does not alter the shared
     * copy. It needs a positive intrinsic width and height, because createBitmap rejects sizes of
     * 0 or less.
     */
    public Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = AppCompatDrawableManager.get().getDrawable(context, drawableId);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = (DrawableCompat.wrap(drawable)).mutate();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public int getColor(Context context, int color){
        return SDUtil.getColor(context, color);
    }

    public Drawable getDrawable(Context context, int ptResource) {
        return SDUtil.getDrawable(context, ptResource);
    }

    /**
     * A missing code falls back to ERROR_SERVER's value; getIdHttpResultado computes the same
     * thing.
     */
    public ConfiguracionLib.EnumServerResponse getEnumIdHttpResultado(long process) {
        return ConfiguracionLib.EnumServerResponse.get(dicIdHttpResultado.get(process) == null ? ConfiguracionLib.EnumServerResponse.ERROR_SERVER.getValue(): dicIdHttpResultado.get(process));
    }

    public String getHttpResultado(long process) {
        return dicHttpResultado.get(process);
    }

    public ConfiguracionLib.EnumServerResponse getIdHttpResultado(long process) {
        return ConfiguracionLib.EnumServerResponse.get(dicIdHttpResultado.get(process) == null ? ConfiguracionLib.EnumServerResponse.ERROR_SERVER.getValue(): dicIdHttpResultado.get(process));
    }

    public Object getResponseObject() {
        return responseObject;
    }

    public void setResponseObject(Object responseObject) {
        this.responseObject = responseObject;
    }

    protected void goBackHome(){
        finish();
    }

    /**
     * start() is posted to the content view so it runs after the current layout pass. The listener
     * receives onKeyboardHeightChanged, and onDestroy closes the provider. Any error is logged
     * instead of thrown.
     */
    public void initListenerKeyboard() {
        try {
            keyboardHeightProvider = new KeyboardHeightProvider(this);

            keyboardHeightProvider.addKeyboardListener(this);
            findViewById(android.R.id.content).post(new Runnable() {
                public void run() {
                    keyboardHeightProvider.start();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Ocurrio un error con el listener del teclado");
            e.printStackTrace();
        }
    }

    /**
     * True only when the activity was started for a result.
     */
    public boolean isActivityForResult() {
        return getCallingActivity() != null;
    }

    public boolean isUsingDialogFragment() {
        return ibUsingDialogFragment;
    }

    protected void keyboardHide() {
        SDUtil.keyboardHide(this);
    }

    protected void keyboardHideForce() {
        SDUtil.keyboardHideForce(this);
    }

    protected void keyboardShow(EditText edtView) {
        SDUtil.keyboardShow(this, edtView);
    }

    protected void keyboardShowForce(View view) {
        SDUtil.keyboardShowForce(view);
    }

    /** Handler **/
    private Handler mHandler = new Handler();
    private int timeMilliSeconds;
    /**
     * Calls jobHandler, then reschedules itself every timeMilliSeconds until pauseHandler removes
     * it.
     */
    private Runnable handlerRunnable = new Runnable() {
        @Override
        public void run() {
            jobHandler();
            mHandler.postDelayed(this, timeMilliSeconds);
        }
    };

    protected void jobHandler() {
    }

    protected void pauseHandler() {
        mHandler.removeCallbacks(handlerRunnable);
    }
    /** Handler **/

    public void setCompactToolbar(int idToolbar, boolean enable){
        // Up is shown only when enable is true; the home button itself stays disabled.
        Toolbar toolbar = findViewById(idToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(enable);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    public void setCompactToolbar(Toolbar toolbar, boolean enable){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(enable);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    /**
     * Returns whether the colour was applied, which needs API 21 or later.
     */
    protected boolean setNavigationColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(color);
            return true;
        } else {
            return false;
        }
    }

    /**
     * setSystemUiVisibility replaces every visibility flag with this single one, so any other
     * flags set earlier are cleared.
     */
    protected boolean setNavigationIconDark() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            return true;
        } else {
            return false;
        }
    }

    public void setStatusBarDark(boolean isDark){
        LightStatusBarUtils.setLightStatusBar(this, isDark);
    }

    public void setStatusBarTransparent(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // FLAG_LAYOUT_NO_LIMITS lets the window draw under the status bar, so content can sit
            // behind it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    public void setSubtitle(int subtitle) {
        getSupportActionBar().setSubtitle(getString(subtitle));
    }

    public void setSubtitle(String subTitle) {
        getSupportActionBar().setSubtitle(subTitle);
    }


    public void setTitle(String title){
        getSupportActionBar().setTitle(title);
    }

    /**
     * The first run is immediate. Calling this again without pauseHandler posts the runnable a
     * second time, so two chains run; removeCallbacks stops both.
     */
    protected void startHandler(int timeMilliSeconds) {
        this.timeMilliSeconds = timeMilliSeconds;
        mHandler.post(handlerRunnable);
    }

    /**
     * Default does nothing but log; subclasses override it to act after a result.
     */
    protected void subAccDesMensaje(long process) {
        Log.v("PRO", getClass().getName() + "=>Sobreescribir metodo subAccDesMensaje()");
    }

    public void subMantenerPantalla() {
        // Keeps the screen on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Hook called at the end of onCreate; the default only logs.
     */
    protected void subSetControles() {
        Log.v("PRO", getClass().getName() + "=>Sobreescribir metodo subSetControles()");
    }

}
