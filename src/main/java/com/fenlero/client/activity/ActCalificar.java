/*
 * Lets the rider rate the driver of the ride in progress, which it reads as JSON from the
 * "ServicioCurso" preference. subSetControles builds the screen, shows the driver's photo and
 * name, and wires the star bar and the submit button. A valid click sends the stars plus an
 * observation text through HttpCalificarConductor under process key 1. subAccDesMensaje waits for
 * that request's reply and then ends the service whatever the result. The back button is ignored,
 * so the screen is left only through that reply or through finish() when no ride can be loaded.
 */
package com.fenlero.client.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenlero.client.R;

import de.hdodenhof.circleimageview.CircleImageView;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import pe.com.selnelia.GlideApp;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.bean.BeanServicioCalif;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.http.HttpCalificarConductor;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Util;

public class ActCalificar extends SDCompactActivity {

    @SDBindView(R.id.calificar_scv_content)
    ScrollView scvContent;
    @SDBindView(R.id.calificar_edt_comentario)
    EditText edtComentario;
    @SDBindView(R.id.calificar_lyt_mejoras)
    LinearLayout lytMejoras;
    @SDBindView(R.id.calificar_btn_calificar)
    Button btnCalificar;
    @SDBindView(R.id.calificar_rtb_stars)
    MaterialRatingBar rtbStars;
    @SDBindView(R.id.calificar_imv_top_company_logo)
    ImageView imvTopCompanyLogo;
    @SDBindView(R.id.calificar_imv_conductor_foto)
    CircleImageView imvConductorFoto;
    @SDBindView(R.id.calificar_txv_conductor_nombre)
    TextView txvConductorNombre;
    @SDBindView(R.id.calificar_txv_gracias)
    TextView txvGracias;

    @SDBindView(R.id.calificar_chb_calidad_auto)
    CheckBox chbMejorasCalidadAuto;
    @SDBindView(R.id.calificar_chb_conduccion)
    CheckBox chbMejorasConduccion;
    @SDBindView(R.id.calificar_chb_servicio)
    CheckBox chbMejorasServicio;
    @SDBindView(R.id.calificar_chb_tiempo_llegada)
    CheckBox chbMejorasTiempoLlegada;

    /**
     * The ride being rated. It is set only by subObtenerDatosServicio and supplies the driver id,
     * the driver name and the service id sent with the rating.
     */
    private BeanServicioEnCurso ioBeanServicioEnCurso;
    /**
     * Key passed to HttpCalificarConductor and compared in subAccDesMensaje, so only this
     * request's reply ends the service.
     */
    private int PROCESS_CALIFICAR_CONDUCTOR = 1;
    private boolean pressBtnCalificar = false;
    /**
     * Stays 0 until the bar reports a change, which is how an unrated submit is detected.
     */
    private double cantStars;
    /**
     * Rebuilt on each submit, so text from an earlier attempt is not carried over.
     */
    private StringBuilder stringBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Does not call super, so pressing back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void subAccDesMensaje(long idProcess) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.v(getClass().getSimpleName(), "process:[" + idProcess + "]");
        Log.v(getClass().getSimpleName(),
                "getIdHttpResultado():[" + this.getIdHttpResultado(idProcess) + "]");

        // Replies from other processes fall through without any action.
        int processId = getHttpConexion(idProcess).getIiProcessKey();

        if (processId == PROCESS_CALIFICAR_CONDUCTOR) {
            // The service is closed whatever the server answered
            switch (this.getIdHttpResultado(idProcess)) {
                case OK_MSG:
                case OK_NOMSG:
                case ERROR_MSG:
                case ERROR_NOMSG:
                default:
                    this.subTerminarServicio();
                    break;
            }
        }
    }

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_act_calificar);

        btnCalificar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subBtnCalificarClick();
            }
        });

        rtbStars.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                subRtbStarChange(rating);
            }
        });

        // A visibility of SYSTEM_UI_FLAG_VISIBLE (0) means the system bars have come back, and the
        // content is then scrolled to the bottom.
        lytMejoras.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE)
                    scvContent.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

        // For taxi-directo clients the comment box starts hidden and appears only after a low
        // rating, as handled in subBtnCalificarClick.
        if (Client.isTaxiDirecto(context)) edtComentario.setVisibility(View.GONE);

        String gracias = String.format(getString(R.string.mp_act_calificar_gracias),
                getString(R.string.app_name));
        txvGracias.setText(gracias);

        subConfigureWidgetRatingBar();
        subObtenerDatosServicio();

        // The top logo is shown only when the configured client code equals the one returned by
        // this enum constant.
        if (Util.fnGetCodNexusClientProperties(this)
                .equals(Enums.EnumNexusClients.FASTINY.getCodNexusClient(this))) {
            imvTopCompanyLogo.setVisibility(View.VISIBLE);
        } else {
            imvTopCompanyLogo.setVisibility(View.GONE);
        }
    }

    /**
     * For taxi-directo clients with 2 stars, the first click only reveals the comment box. On the
     * second click the box is visible, so the third branch's "> 2" check fails and the else branch
     * submits. With 4 stars, the box is hidden and the rating is submitted at once. Other clients
     * submit any positive rating on the first click.
     */
    private void subBtnCalificarClick() {
        // A rating of zero or less shows the toast, so an untouched bar is never submitted.
        if (cantStars <= 0) {
            SDToast.showToastCustom(this, this.getString(R.string.msg_ingrese_cantidad_estrellas));
        } else if (cantStars <= 2 && Client.isTaxiDirecto(context)
                && edtComentario.getVisibility() != View.VISIBLE) {
            edtComentario.setVisibility(View.VISIBLE);
        } else if (cantStars > 2 && Client.isTaxiDirecto(context)) {
            edtComentario.setVisibility(View.GONE);
            if (!pressBtnCalificar) subHttpCalificarServicio();
        } else {
            if (!pressBtnCalificar) subHttpCalificarServicio();
        }
    }

    private void subCargarFotoConductor() {
        String server;
        // When the connection parameter is "key_pcCompany", the server comes from the stored
        // "key_Server" preference. Otherwise it is read from the "SERVER" property.
        if (SDPreference.fnRead(this, "key_ParameterConnection").
                equals("key_pcCompany")) {
            server = SDPreference.fnRead(this, "key_Server");
        } else {
            server = Utilitario.fnReadParamProperty(this, "SERVER");
        }
        String host = Configuracion.fnUrl(Configuracion.EnumUrl.DESCARGARFOTOCONDUCTOR, server);

        // The photo URL is the download base followed by the driver id and ".jpg".
        String imgFotoConductor = host + ioBeanServicioEnCurso.getIdConductor() + ".jpg";

        GlideApp.with(this.context)
                .load(imgFotoConductor)
                .error(R.drawable.vector_driver_holder)
                .placeholder(R.drawable.vector_driver_holder)
                .into(imvConductorFoto);
    }

    private void subConfigureWidgetRatingBar() {
        // Index 2 is the third layer, the filled-star layer of a rating bar's progress drawable.
        // Only the selected stars are tinted with the primary color.
        LayerDrawable stars = (LayerDrawable) rtbStars.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Each checked box adds its label in brackets followed by a space. With the first and third
     * boxes labelled A and B checked and the comment "late", the observation becomes "[A] [B]
     * late".
     */
    private void subGetMejoras() {
        stringBuilder.append(chbMejorasCalidadAuto.isChecked()
                ? "[" + chbMejorasCalidadAuto.getText() + "] " : "");
        stringBuilder.append(chbMejorasConduccion.isChecked()
                ? "[" + chbMejorasConduccion.getText() + "] " : "");
        stringBuilder.append(chbMejorasServicio.isChecked()
                ? "[" + chbMejorasServicio.getText() + "] " : "");
        stringBuilder.append(chbMejorasTiempoLlegada.isChecked()
                ? "[" + chbMejorasTiempoLlegada.getText() + "] " : "");
    }

    private void subHttpCalificarServicio() {
        try {
            stringBuilder = new StringBuilder();
            subGetMejoras();
            stringBuilder.append(edtComentario.getText().toString());

            BeanServicioCalif beanServicioCalif = new BeanServicioCalif();
            beanServicioCalif.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
            beanServicioCalif.setObservacion(stringBuilder.toString());
            beanServicioCalif.setEstrellas(cantStars);

            // The JSON is built only for the log. The request object receives the bean itself.
            String jsonBooking = BeanMapper.toJson(beanServicioCalif);
            Log.i(getClass().getSimpleName(), "JSON:" + jsonBooking);

            HttpCalificarConductor httpCalificarConductor =
                    new HttpCalificarConductor(this, beanServicioCalif,
                            ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_CALIFICAR_CONDUCTOR);
            httpCalificarConductor.execute();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(),
                    "Error <subHttpCalifConductor>: " + e.getMessage());
        }
    }

    private void subMostrarDatosServicio() {
        subCargarFotoConductor();
        txvConductorNombre.setText(ioBeanServicioEnCurso.getNombreCompleto().trim());
    }

    /**
     * If the preference is empty, cannot be parsed to a bean, or throws, the activity finishes
     * instead of showing an unrated ride.
     */
    private void subObtenerDatosServicio() {
        try {
            String jsonServicio = SDPreference.fnRead(context,
                    "ServicioCurso");
            Log.i(getClass().getSimpleName(),
                    "subObtenerDatosServicio.jsonServicio: [" + jsonServicio + "]");

            if (jsonServicio == null || jsonServicio.isEmpty()) finish();
            else {
                this.ioBeanServicioEnCurso =
                        BeanMapper.fromJson(jsonServicio, BeanServicioEnCurso.class);
                if (ioBeanServicioEnCurso != null) {
                    subMostrarDatosServicio();
                } else finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "Exception: [" + e.getMessage() + "]");
            finish();
        }
    }

    private void subRtbStarChange(float rating) {
        // Converting through the decimal string keeps the value the float prints as. For example,
        // 0.1f becomes 0.1 rather than the 0.10000000149... that a direct widening would give.
        cantStars = Double.parseDouble(Float.toString(rating));
    }

    private void subTerminarServicio() {
        // Emptying the stored ride makes subObtenerDatosServicio finish at once if this screen is
        // opened again.
        SDPreference.fnWrite(context, "ServicioCurso", "");
        Intent intent = new Intent(this, ActServiceBeforeCreate.class);
        // If ActServiceBeforeCreate is already in the back stack, the activities above it are
        // removed instead of a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
