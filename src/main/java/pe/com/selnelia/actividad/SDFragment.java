/*
 * Base fragment that inflates a layout set through setContentView, binds @SDBindView fields to
 * views by reflection, and replaces a container with other SDFragment instances while passing
 * arguments, request and result codes. It also implements SDHTTPConnection: connections, response
 * texts and response codes are stored per process id, and one shared progress dialog is closed
 * only when every shown request has completed. subHttpResultado turns a stored code into a message
 * dialog and the subAccDesMensaje hook. Subclasses set the layout and container id, then override
 * hooks such as subSetControles, onFragmentResult, onBackPressed and jobHandler.
 */
package pe.com.selnelia.actividad;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;
import java.util.HashMap;

import pe.com.selnelia.R;
import pe.com.selnelia.SieMultiDexApplication;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.interfaces.SDHTTPConnection;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.ConfiguracionLib.EnumServerResponse;
import pe.com.selnelia.util.SDUtil;
import pe.com.selnelia.view.SDProgressDialog;
import pe.com.selnelia.view.dialog.SDAlertBottom;
import pe.com.selnelia.view.dialog.SDAlertDialog;
import pe.com.selnelia.view.statusbar.LightStatusBarUtils;

public class SDFragment extends Fragment implements SDHTTPConnection {

    public String TAG = getClass().getSimpleName();

    /**
     * Shared by all concurrent requests; created on the first showProgressDialog and set back to
     * null when dismissed.
     */
    protected SDProgressDialog ioProgressDialog;

    /**
     * Count of dialog shows and of completed closes; the dialog stays open while the two differ.
     */
    private int cantidadSolicitudesDialog = 0, cantidadSolicitudesDialogCompletado = 0;
    /**
     * These three maps are keyed by process id, so several HTTP requests can be tracked at once
     * without overwriting each other.
     */
    private HashMap<Long, HttpConexion> dicHttpConexion = new HashMap<Long, HttpConexion>();
    private HashMap<Long, String> dicHttpResultado = new HashMap<Long, String>();
    private HashMap<Long, Integer> dicIdHttpResultado = new HashMap<Long, Integer>();

    private Object responseObject;
    private View rootView;
    private int requestCode = 0;
    private int resultCode = 0;
    /**
     * layout is the resource inflated in onCreateView; view is the container id that startFragment
     * replaces.
     */
    private int layout, view;

    private boolean ibUsingDialogFragment = false;

    @Override
    public void closeProgressDialog(long iProcess) {
        // Example: two requests call showProgressDialog, giving 2 shows; the first close makes 1
        // and the dialog stays; the second makes 2 and the dialog is dismissed.
        cantidadSolicitudesDialogCompletado++;
        if (ioProgressDialog != null && cantidadSolicitudesDialog == cantidadSolicitudesDialogCompletado) {
            ioProgressDialog.dismiss();
            ioProgressDialog = null;
        } else {
            Log.e("TESTING", "no cerrado, aun hay mas procesos por completar :3 ");
        }
    }

    @Override
    public HttpConexion getHttpConexion(long iIdProceso) {
        return dicHttpConexion.get(iIdProceso);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so the maps, codes and layout ids set on it
        // are kept.
        setRetainInstance(true);
        subIniActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Setear fragment
        View v = inflater.inflate(layout, container, false);
        // Must run before getvalue, because the field binding looks views up through rootView.
        setRootView(v);

        //Obtener el valor de los controles
        getvalue();
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The dialog belongs to the activity being left, so it is not kept across rotation.
        if (ioProgressDialog != null) {
            ioProgressDialog.dismiss();
            ioProgressDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is passed on; the flag is false when the results array is
        // empty.
        requestPermissions(requestCode, grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fragment without a view has nothing to attach the key listener to.
        if (getView() == null) {
            return;
        }

        getView().setFocusableInTouchMode(true);
        // The view needs focus to receive key events, including the back key.
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Acts on key release only; returning false from onBackPressed lets the event
                    // continue to the activity.
                    return onBackPressed();
                }

                return false;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subSetControles();
        // Delivers the arguments and codes that startFragment set on this instance before it was
        // shown.
        onFragmentResult(getArguments(), getRequestCode(), getResultCode());
    }

    @Override
    public void setHttpConexion(HttpConexion iHttpConexion, long iIdProceso) {
        dicHttpConexion.put(iIdProceso, iHttpConexion);
    }

    @Override
    public void setHttpResultado(String sResultadoHttp, long iIdProceso) {
        dicHttpResultado.put(iIdProceso, sResultadoHttp);
    }

    @Override
    public void setIdHttpResultado(int iIdHttpResultado, long iIdProceso) {
        dicIdHttpResultado.put(iIdProceso, iIdHttpResultado);
    }

    @Override
    public void setIdHttpResultado(EnumServerResponse iIdHttpResultado, long iIdProceso) {
        dicIdHttpResultado.put(iIdProceso, iIdHttpResultado.getValue());
    }

    @Override
    public void showProgressDialog(final String msg, long iIdProceso) {
        cantidadSolicitudesDialog++;

        if (ioProgressDialog == null) {
            // The message is passed only when creating; later calls replace it on the UI thread.
            ioProgressDialog = new SDProgressDialog(getActivity(), msg);
        } else {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    ioProgressDialog.setMessage(msg);
                }
            });
        }

        // The dialog is tagged with the latest process id, overwriting any earlier one.
        ioProgressDialog.setProcess(iIdProceso);
        ioProgressDialog.show();
    }

    @Override
    public void subHttpResultado(long iIdProceso) {
        EnumServerResponse iEnumServerResponse = getEnumIdHttpResultado(iIdProceso);

        // Message codes show a dialog first and run subAccDesMensaje only when showDialog returns
        // 1; the no-message and server-error codes run it straight away.
        switch (iEnumServerResponse) {
            case OK_MSG:
            case ERROR_MSG:
            case ALGUNERROR:
                // The application-wide setting chooses between a centred alert and a bottom alert.
                if(SieMultiDexApplication.getInstance().isDefaultDialog()){
                    if (new SDAlertDialog(getContext(), getHttpResultado(iIdProceso), ConfiguracionLib.EnumTypeDialog.INFORMATION).showDialog() == 1) {
                        subAccDesMensaje(iIdProceso);
                    }
                }else{
                    if (new SDAlertBottom(getContext(), getHttpResultado(iIdProceso),
                            ConfiguracionLib.EnumTypeDialog.INFORMATION).showDialog() == 1) {
                        subAccDesMensaje(iIdProceso);
                    }
                }
                break;
            case OK_NOMSG:
            case ERROR_NOMSG:
                subAccDesMensaje(iIdProceso);
                break;
            case ERROR_SERVER:
                subAccDesMensaje(iIdProceso);
                break;
            default:
                break;
        }
    }

    public void askPermission(String[] arrPermission, int prmRequestCode) {
        requestPermissions(arrPermission, prmRequestCode);
    }

    public boolean checkPermission(String[] permissions) {
        // Stops at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public final <T extends View> T findViewById(int id) {
        // A negative id returns null without touching rootView; otherwise rootView must already be
        // set by onCreateView.
        if (id < 0) {
            return null;
        }
        return rootView.findViewById(id);
    }

    public void finish() {

    }

    public void finish(SDFragment prmActividad) {
        // Navigates to the given fragment with no arguments and both codes reset to 0.
        startFragment(prmActividad, null, 0, 0);
    }

    public void finishResult(SDFragment prmActividad, Bundle prmParametro, int prmResultCode) {
        // Sends this fragment's own request code back with the chosen result code, so the target
        // can match the answer in onFragmentResult.
        startFragment(prmActividad, prmParametro, getRequestCode(), prmResultCode);
    }

    public Application getApplication() {
        return getActivity().getApplication();
    }

    public Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = AppCompatDrawableManager.get().getDrawable(context, drawableId);
        // Below API 21 the drawable is wrapped and mutated so that drawing it does not alter the
        // shared cached instance.
        if (Build.VERSION.SDK_INT < 21) {
            drawable = (DrawableCompat.wrap(drawable)).mutate();
        }

        // The bitmap takes the drawable's intrinsic size and the drawable is stretched to fill it.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public int getColor(int idColor) {
        return SDUtil.getColor(getContext(), idColor);
    }

    public Drawable getDrawable(int idDrawable) {
        return SDUtil.getDrawable(getContext(), idDrawable);
    }

    public EnumServerResponse getEnumIdHttpResultado(long iIdProceso) {
        // Converts the stored integer code back into the enum; getIdHttpResultado does the same
        // lookup.
        return EnumServerResponse.get(dicIdHttpResultado.get(iIdProceso));
    }

    public Fragment getFragment() {
        return this;
    }

    public String getHttpResultado(long iIdProceso) {
        return dicHttpResultado.get(iIdProceso);
    }

    public EnumServerResponse getIdHttpResultado(long iIdProceso) {
        return EnumServerResponse.get(dicIdHttpResultado.get(iIdProceso));
    }

    public LayoutInflater getLayoutInflaterX() {
        return getActivity().getLayoutInflater();
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public Object getResponseObject() {
        return responseObject;
    }

    public void setResponseObject(Object responseObject) {
        this.responseObject = responseObject;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public SDCompactActivity getSdCompactActivity() {
        return (SDCompactActivity) getActivity();
    }

    public String getTitleDialog() {
        return "Información";
    }

    private void getvalue() {
        // Only fields declared in the runtime subclass itself are scanned; fields in its
        // superclasses are not bound.
        for (Field field : getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(SDBindView.class)) {
                field.setAccessible(true);
                SDBindView css = field.getAnnotation(SDBindView.class);
                try {
                    // Each annotated field receives the view whose id is in the annotation; a
                    // failed assignment is printed and skipped.
                    field.set(this, findViewById(css.value()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isUsingDialogFragment() {
        return ibUsingDialogFragment;
    }

    protected void jobHandler() {

    }

    protected void keyboardHide(AppCompatActivity prmActivity) {
        SDUtil.keyboardHide(prmActivity);
    }

    protected void keyboardShow(EditText ioEditText) {
        SDUtil.keyboardShow(getSdCompactActivity(), ioEditText);
    }

    protected void keyboardShowForce(View prmRootView) {
        SDUtil.keyboardShowForce(prmRootView);
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onFragmentResult(Bundle bundle, int requestCode, int resultCode) {

    }

    protected void pauseHandler() {
        // Removes every pending post of the runnable, stopping the repeating job started by
        // startHandler.
        mHandler.removeCallbacks(handlerRunnable);
    }

    public void requestPermissions(int requestCode, boolean isGranted) {

    }

    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return getActivity().registerReceiver(receiver, filter);
    }

    protected void setContainerViewId(int layoutResID) {
        this.view = layoutResID;
    }

    protected void setContentView(int layoutResID) {
        this.layout = layoutResID;
    }

    public void setStatusBarDark(boolean isDarkColor) {
        LightStatusBarUtils.setLightStatusBar(getActivity(), isDarkColor);
    }

    public void startFragment(SDFragment prmActividad) {
        // The one- to three-argument overloads reuse this fragment's current request and result
        // codes for any value not given.
        startFragment(prmActividad, null, getRequestCode(), getResultCode());
    }

    public void startFragment(SDFragment prmActividad, Bundle prmParametro) {
        startFragment(prmActividad, prmParametro, getRequestCode(), getResultCode());
    }

    public void startFragment(SDFragment prmActividad, Bundle prmParametro, int prmRequestCode) {
        startFragment(prmActividad, prmParametro, prmRequestCode, getResultCode());
    }

    public void startFragment(SDFragment prmActividad, Bundle prmParametro, int prmRequestCode, int prmResultCode) {
        // Arguments and codes are placed on the target before the transaction, ready for its
        // onViewCreated.
        prmActividad.setArguments(prmParametro);
        prmActividad.setRequestCode(prmRequestCode);
        prmActividad.setResultCode(prmResultCode);

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.frag_fade_in, R.anim.frag_fade_out);
        // Replaces whatever is in the container id set by setContainerViewId, so that id must be
        // set first.
        fragmentTransaction.replace(view, prmActividad);
        // Commits even after the activity state was saved, where a plain commit would throw.
        fragmentTransaction.commitAllowingStateLoss();
    }

    // Start of handler - for runnable task
    private Handler mHandler = new Handler();
    /**
     * Interval between repeated runs, set by startHandler.
     */
    private int timeMilliSeconds;

    private Runnable handlerRunnable = new Runnable() {
        @Override
        public void run() {
            jobHandler();
            // Reposts itself after each run, so the job repeats, for example every 5000 ms after
            // startHandler(5000), until pauseHandler.
            mHandler.postDelayed(this, timeMilliSeconds);
        }
    };

    private int getStringResourceByName() {
        return 0;
    }

    public ComponentName startService(Intent service) {
        return getActivity().startService(service);
    }

    public boolean stopService(Intent name) {
        return getActivity().stopService(name);
    }

    protected void startHandler(int milliSeconds) {
        this.timeMilliSeconds = milliSeconds;
        // The first run waits the full interval; nothing runs immediately.
        mHandler.postDelayed(handlerRunnable, milliSeconds);
    }

    protected void subAccDesMensaje(long iIdProcesoMsgError) {
        // Default reaction after a server response is handled; subclasses override it to act on
        // the process id.
        Log.v("PRO", getClass().getName() + "=>Sobreescribir metodo subAccDesMensaje()");
    }

    protected void subIniActionBar() {
        Log.v("PRO", getClass().getName() + "=>Sobreescribir metodo subIniActionBar()");
    }

    public void subMantenerPantalla() {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected void subSetControles() {
        Log.v("PRO", getClass().getName() + "=>Sobreescribir metodo subSetControles()");
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        getActivity().unregisterReceiver(receiver);
    }

    public enum Animation {IN, OUT, DEFAULT}

}
