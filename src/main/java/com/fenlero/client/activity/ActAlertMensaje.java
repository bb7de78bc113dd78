/*
 * Full-screen alert that shows a push notification passed as JSON in the "MensajeAlerta" extra.
 * When its button is pressed, it clears that notification and opens the activity matching the
 * message type. subSetControles sets the layout, parses the extra into beanMensajePush, shows the
 * promotion web view for type 9, then wires the button to validarTipoMensaje. A parse failure
 * swaps in a bean of type 404, which leads to the error route, and back presses are ignored, so
 * the button is the only way out.
 */
package com.fenlero.client.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.util.UtilNotification;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.bean.promocion.BeanPromocion;
import pe.com.renlerel.bean.push.BeanNotificationOS;
import pe.com.renlerel.util.UtilClient;

@Deprecated
public class ActAlertMensaje extends SDCompactActivity {

    @SDBindView(R.id.alert_mensaje_txv_cuerpo)
    TextView txvCuerpo;
    @SDBindView(R.id.alert_mensaje_btn_continuar)
    Button btnAceptar;
    @SDBindView(R.id.alert_mensaje_txv_title)
    TextView txvTitle;
    @SDBindView(R.id.alert_mensaje_lyt_web_view)
    LinearLayout lytWebView;
    @SDBindView(R.id.alert_mensaje_wbv_promocion)
    WebView wbvPromocion;
    private BeanPromocion beanPromocion;

    /**
     * Local marker type for a message that could not be parsed; it routes the same way as an
     * unknown type.
     */
    private final int TIPO_MENSAJE_ERROR = 404;
    /**
     * Starts as an empty bean so getType can be called even before the extra is parsed.
     */
    private BeanNotificationOS beanMensajePush = new BeanNotificationOS();
    /**
     * Every branch of validarTipoMensaje assigns it, so it is set by the time the flags are added.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // For custom-branded clients on API 21 and later, the window is allowed to draw under the
        // system bars; the flag is set before super.onCreate.
        if(UtilClient.fnIfClientIsCustom(this)){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void subAccDesMensaje(long idMensaje) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");

        if (super.getIdHttpResultado(idMensaje) == ConfiguracionLib.EnumServerResponse.OK_MSG) {

        } else if (super.getIdHttpResultado(idMensaje) == ConfiguracionLib.EnumServerResponse.OK_NOMSG) {
        }
    }

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_alert_mensaje);
        obtenerPutExtras();
        subMostrarContenidoWebView();
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validarTipoMensaje(beanMensajePush.getType());
            }
        });
    }

    /**
     * Reads the JSON from the "MensajeAlerta" extra and fills the title and body. On any exception
     * while parsing or showing it, it falls back to a type-404 bean with the no-data text and the
     * company name.
     */
    private void obtenerPutExtras() {
        Bundle bundle = getIntent().getExtras();
        String jsonMsg = bundle.getString("MensajeAlerta");
        Log.v(getClass().getSimpleName(), "Json : " + jsonMsg);

        try {
            beanMensajePush = BeanMapper.fromJson(jsonMsg, BeanNotificationOS.class);
            txvCuerpo.setText(beanMensajePush.getBody());
            txvTitle.setText(beanMensajePush.getTitle());
        } catch (Exception ex) {
            beanMensajePush = new BeanNotificationOS();
            beanMensajePush.setType(TIPO_MENSAJE_ERROR);
            txvCuerpo.setText(getString(R.string.mp_alert_mensaje_no_datos));
            txvTitle.setText(getString(R.string.mg_company_name));
        }
    }

    /**
     * The message value holds a nested promotion JSON whose URL is loaded in the web view. It
     * returns false on any failure so that the caller hides the view.
     */
    private boolean subDeserealizarBeanPromociones() {
        boolean result = true;
        try {
            beanPromocion = BeanMapper.fromJson(beanMensajePush.getValue(), BeanPromocion.class);
            wbvPromocion.loadUrl(beanPromocion.getUrlPromocion());
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "ERROR <subDeserealizarBeanPromociones>:" + ex.getMessage());
            result = false;
        }
        return result;
    }

    private void subMostrarContenidoWebView() {
        // Only type 9 changes the web view's visibility: it is shown when the promotion loads and
        // hidden otherwise, while other types leave the layout as inflated.
        switch (beanMensajePush.getType()) {
            case 9:
                if (subDeserealizarBeanPromociones()) lytWebView.setVisibility(View.VISIBLE);
                else lytWebView.setVisibility(View.GONE);
                break;
        }
    }

    private void validarTipoMensaje(int tipoMensaje) {
        // The notification is cleared before routing, whatever the type.
        UtilNotification.subClearNotification(ActAlertMensaje.this, beanMensajePush.getIdNotification());
        Log.v(getClass().getSimpleName(), "INFO <validarTipoMensaje> tipoMensaje : " + tipoMensaje);

        // Types 2, 4, 6 and 7 open ActServiceProgress, and 5, 8 and 10 open the summary activity
        // from flujoServiceResume. Type 404 and any other type show an error toast, clear the
        // ongoing-service preferences and open flujoServiceBeforeCreate; for example, a type-9
        // promotion falls to the default branch.
        switch (tipoMensaje) {
            case 2: {
                intent = new Intent(ActAlertMensaje.this, ActServiceProgress.class);
                break;
            }
            case 4: {
                intent = new Intent(ActAlertMensaje.this, ActServiceProgress.class);
                break;
            }
            case 5: {
                intent = new Intent(ActAlertMensaje.this, ApplicationClass.getInstance().flujoServiceResume());
                break;
            }
            case 6: {
                intent = new Intent(ActAlertMensaje.this, ActServiceProgress.class);
                break;
            }
            case 7: {
                intent = new Intent(ActAlertMensaje.this, ActServiceProgress.class);
                break;
            }

            case 8: {
                Log.e(TAG, "PUSH_TIPO_RESUMEN_SERVICIO");
                intent = new Intent(ActAlertMensaje.this, ApplicationClass.getInstance().flujoServiceResume());
                break;
            }

            case TIPO_MENSAJE_ERROR: {
                SDToast.showToastCustom(ActAlertMensaje.this, getString(R.string.msg_lo_sentimos_error_recibir_datos));
                UtilNotification.subBorrarPrefServicioCurso(ActAlertMensaje.this);
                intent = new Intent(ActAlertMensaje.this, ApplicationClass.getInstance().flujoServiceBeforeCreate());
                break;
            }
            case 10: {
                Log.e(TAG, "PUSH_TIPO_PAGO_CAMBIADO");
                intent = new Intent(ActAlertMensaje.this, ApplicationClass.getInstance().flujoServiceResume());
                break;
            }
            default: {
                Log.e(getClass().getSimpleName(), "idTipoMensaje: " + tipoMensaje);
                SDToast.showToastCustom(ActAlertMensaje.this, getString(R.string.msg_lo_sentimos_error_recibir_datos));
                UtilNotification.subBorrarPrefServicioCurso(ActAlertMensaje.this);
                intent = new Intent(ActAlertMensaje.this, ApplicationClass.getInstance().flujoServiceBeforeCreate());
            }
        }
        // CLEAR_TOP returns to an existing instance of the target activity in the task and drops
        // the activities above it, and finish removes this alert from the stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    //region override
    @Override
    public void onBackPressed() {
        //Do nothing
    }
    //endregion
}
