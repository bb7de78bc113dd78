/*
 * The screen loads the stored service once in subSetControles, shows its summary and waits for the
 * rate button. subBtnCalificarClick builds the rating bean from the stars, the comment and the
 * chosen chips, and subHttpCalificarConductor sends it. The reply arrives in subAccDesMensaje,
 * which either offers a resend or calls subTerminarServicio. flagClick is shared by these steps to
 * keep a single request in flight. Back is disabled, so the screen ends only through a finished
 * rating or a missing or unreadable stored service.
 */
package com.fenlero.client.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.util.UtilNotification;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import pe.com.selnelia.GlideApp;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.chip.ChipGroup;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.bean.BeanMaestro;
import pe.com.renlerel.bean.BeanServicioCalifRef;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.http.HttpCalificarConductorV2;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Maestros;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;

/**
 * End-of-trip screen of the new-branding clients (ApplicationClass.flujoServiceResume): the
 * summary of the stored service ("ServicioCurso") and the driver's rating, sent to
 * wmCalificarConductor_refactor. Rating closes the trip: the stored service is cleared and the
 * client goes back to the home screen, as ActServiceResume does.
 */
public class ActCalificarV2 extends SDCompactActivity {

    /**
     * Process key given to the HTTP request; subAccDesMensaje ignores replies that carry any other
     * key.
     */
    private final int PROCESS_CALIFICAR_CONDUCTOR = 1;

    /**
     * The trip-finished pushes (8 and 10) post their notification with the push type as id.
     */
    private final int NOTIFICACION_LLEGO_DESTINO = 8;
    private final int NOTIFICACION_TERMINADO = 10;

    @SDBindView(R.id.calif_v2_txv_gracias)
    TextView txvGracias;
    @SDBindView(R.id.calif_v2_imv_foto)
    CircleImageView imvFotoConductor;
    @SDBindView(R.id.calif_v2_txv_nombre)
    TextView txvNombre;
    @SDBindView(R.id.calif_v2_txv_vehiculo)
    TextView txvVehiculo;
    @SDBindView(R.id.calif_v2_txv_origen)
    TextView txvOrigen;
    @SDBindView(R.id.calif_v2_txv_destino)
    TextView txvDestino;
    @SDBindView(R.id.calif_v2_txv_total)
    TextView txvTotal;
    @SDBindView(R.id.calif_v2_rtb_stars)
    MaterialRatingBar rtbEstrellas;
    @SDBindView(R.id.calif_v2_chip_opciones)
    ChipGroup chpOpciones;
    @SDBindView(R.id.calif_v2_edt_comentario)
    EditText edtComentario;
    @SDBindView(R.id.calif_v2_btn_calificar)
    Button btnCalificar;

    private BeanServicioEnCurso ioBeanServicioEnCurso;
    private BeanServicioCalifRef ioBeanServicioCalifRef;
    /**
     * The improvement options (master OPCION_CALIFICAR), one chip each; the chosen ones' values go
     * as the rating's ids.
     */
    private ArrayList<BeanMaestro> lstOpciones;
    /**
     * Blocks a second rating while one is on its way.
     */
    private boolean flagClick = false;

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_calificar_v2);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));

        // Both trip-finished notifications are removed by their ids when this screen is built.
        UtilNotification.subClearNotification(context, NOTIFICACION_LLEGO_DESTINO);
        UtilNotification.subClearNotification(context, NOTIFICACION_TERMINADO);

        txvGracias.setText(getString(R.string.mp_act_calificar_gracias, getString(R.string.app_name)));
        // The stars start at the company's default rating, so a user who only taps the button
        // sends that value.
        rtbEstrellas.setRating(Parameters.calificacionDefault(context));
        lstOpciones = Maestros.opcionCalificar(context);
        // One chip per option, in list order; subBtnCalificarClick relies on chip child i matching
        // lstOpciones entry i.
        chpOpciones.addChips(lstOpciones);

        btnCalificar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subBtnCalificarClick();
            }
        });

        // Runs after the views are bound and filled; when no service can be read it finishes the
        // screen before anything is sent.
        subObtenerDatosServicio();
    }

    /**
     * The trip must be left through the rating.
     */
    @Override
    public void onBackPressed() {
    }

    private void subObtenerDatosServicio() {
        try {
            String jsonServicio = SDPreference.fnRead(context, "ServicioCurso");
            // An empty value is what subTerminarServicio writes, so this screen closes at once if
            // it is opened after a finished rating.
            if (jsonServicio == null || jsonServicio.isEmpty()) {
                finish();
                return;
            }
            // JSON that maps to null also closes the screen, as does any exception thrown while
            // reading or showing the service.
            ioBeanServicioEnCurso = BeanMapper.fromJson(jsonServicio, BeanServicioEnCurso.class);
            if (ioBeanServicioEnCurso == null) {
                finish();
                return;
            }
            // subMostrarDatosServicio trims the name, vehicle type and plate with no null checks,
            // so the bean is shown only after setDefaults.
            ioBeanServicioEnCurso.setDefaults();
            subMostrarDatosServicio();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Exception <subObtenerDatosServicio>: [" + e.getMessage() + "]");
            finish();
        }
    }

    private void subMostrarDatosServicio() {
        txvNombre.setText(ioBeanServicioEnCurso.getNombreCompleto().trim());
        String vehiculo = ioBeanServicioEnCurso.getTipovehiculo().trim();
        // The plate is appended only when it is not blank: type "Sedan" with plate "ABC-123" shows
        // "Sedan - ABC-123", while an empty plate shows just "Sedan".
        if (!ioBeanServicioEnCurso.getPlaca().trim().isEmpty()) {
            vehiculo = vehiculo + " - " + ioBeanServicioEnCurso.getPlaca().trim();
        }
        txvVehiculo.setText(vehiculo);
        txvOrigen.setText(ioBeanServicioEnCurso.getDirOrigen());
        txvDestino.setText(ioBeanServicioEnCurso.getDirDestino());
        String moneda = ioBeanServicioEnCurso.getCurrencySymbol();
        // Falls back to the app's money string when the service carries no currency symbol.
        if (moneda == null || moneda.isEmpty()) {
            moneda = getString(R.string.ms_money);
        }
        txvTotal.setText(String.format("%s %s", moneda, Utilitario.fnFormatDecimal(ioBeanServicioEnCurso.getTotalPagar(), 2)));

        String sPathServer = Util.fnGetUrlServer(context, Enums.ParamProperties.SERVER);
        sPathServer = Configuracion.fnUrl(Configuracion.EnumUrl.DESCARGARFOTOCONDUCTOR, sPathServer);
        // The photo URL is the download base followed by the driver id and ".jpg"; for example id
        // 57 gives base + "57.jpg". The holder drawable is shown while loading and after a failed
        // load.
        GlideApp.with(context)
                .load(sPathServer + ioBeanServicioEnCurso.getIdConductor() + ".jpg")
                .error(R.drawable.vector_driver_holder)
                .placeholder(R.drawable.vector_driver_holder)
                .into(imvFotoConductor);
    }

    /**
     * The minimum rating is 1 when the company asks for it (Parameters.minimaPuntuacion1), as on
     * the old summary screen.
     */
    private void subBtnCalificarClick() {
        // A rating is already in flight; further taps do nothing until subAccDesMensaje or a send
        // failure clears the flag.
        if (flagClick) {
            return;
        }
        float rating = rtbEstrellas.getRating();
        // When the flag is off the minimum is 0, so any star count passes.
        int estrellasMinimas = Parameters.minimaPuntuacion1(context) ? 1 : 0;
        if (rating < estrellasMinimas) {
            SDToast.showToastCustom(context, getString(R.string.msg_ingrese_cantidad_estrellas));
            return;
        }
        ioBeanServicioCalifRef = new BeanServicioCalifRef();
        ioBeanServicioCalifRef.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
        // The client id comes from the application's current user, not from the stored service.
        ioBeanServicioCalifRef.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        ioBeanServicioCalifRef.setNxvCodigo(Util.fnGetCodNexusClientProperties(context));
        // Going through the float's string keeps the value the user saw: 4.5f gives 4.5, and 4.3f
        // gives 4.3 instead of the 4.300000190734863 that direct widening would give.
        ioBeanServicioCalifRef.setEstrellas(Double.parseDouble(Float.toString(rating)));
        ioBeanServicioCalifRef.setObservacion(edtComentario.getText().toString().trim());
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < lstOpciones.size(); i++) {
            // Chip i is read as the selection of option i, and each chosen option's value must
            // parse as an integer; for example, chosen values "3" and "7" give ids [3, 7].
            if (chpOpciones.getChildAt(i).isSelected()) {
                ids.add(Integer.parseInt(lstOpciones.get(i).getValue()));
            }
        }
        ioBeanServicioCalifRef.setIds(ids);
        // Set just before sending, so a double tap cannot start a second request.
        flagClick = true;
        subHttpCalificarConductor();
    }

    private void subHttpCalificarConductor() {
        try {
            Log.i(getClass().getSimpleName(), "JSON:" + BeanMapper.toJson(ioBeanServicioCalifRef));
            HttpCalificarConductorV2 ioHttpCalificarConductorV2 = new HttpCalificarConductorV2(this, ioBeanServicioCalifRef,
                    ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_CALIFICAR_CONDUCTOR);
            ioHttpCalificarConductorV2.execute();
        } catch (Exception e) {
            // Only a failure to build or start the request lands here; clearing the flag lets the
            // button work again.
            flagClick = false;
            Log.e(getClass().getSimpleName(), "Error <subHttpCalificarConductor>: " + e.getMessage());
        }
    }

    /**
     * A rating the server answered, even with an error message, closes the trip; only a failed
     * connection (ERROR_NOMSG, or no result at all) offers to send it again.
     */
    @Override
    protected void subAccDesMensaje(long process) {
        // Replies to other processes are left alone, and the flag keeps its value for them.
        if (getHttpConexion(process).getIiProcessKey() != PROCESS_CALIFICAR_CONDUCTOR) {
            return;
        }
        // Cleared for every reply to this process; the resend below sets it again first.
        flagClick = false;
        switch (getIdHttpResultado(process)) {
            case ERROR_NOMSG:
            case ERROR_SERVER:
                // A resend sends the bean built at the first tap again; the current stars, comment
                // and chips are not read again.
                SDDialog.showAlertDialogListener(context, getString(R.string.msg_inconveniente_realizar_accion),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                flagClick = true;
                                subHttpCalificarConductor();
                            }
                        });
                break;
            default:
                subTerminarServicio();
                break;
        }
    }

    /**
     * Clears the stored service, records that the driver was rated and goes home.
     */
    private void subTerminarServicio() {
        SDPreference.fnWrite(context, "ServicioCurso", "");
        Util.fnRateDriveWrite(this, true);
        // Goes to the client's screen that comes before a new request. With CLEAR_TOP, if that
        // activity is already in the back stack, the activities above it are closed; this one also
        // closes through finish.
        Intent intent = new Intent(context, ApplicationClass.getInstance().flujoServiceBeforeCreate());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
