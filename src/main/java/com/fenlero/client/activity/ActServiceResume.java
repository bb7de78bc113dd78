/*
 * Shows the end-of-trip summary for the service saved in preferences, lets the passenger rate the
 * driver, sends the rating to the server and then returns to the request flow. On start it loads
 * the stored service JSON, fills the summary and detail views, and asks the server whether the
 * service is still active; that answer decides whether the screen stays open, jumps back to the
 * in-progress screen, or clears the stored service. A rating goes through subFavoritoRuta, which
 * may first offer to save the route as a favourite, and then through
 * subValidarTerminarCalificarVale, which picks a combined finish-and-rate call or a plain rating
 * call by payment type. Every network result comes back through subAccDesMensaje, keyed by the
 * PROCESS_ constants, and the shared flagClick field stops a second submission from starting while
 * the first is pending.
 */
package com.fenlero.client.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ImageViewCompat;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import pe.com.selnelia.GlideApp;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.bean.BeanDestino;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanServicioCalif;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanTerminarCalificar;
import pe.com.renlerel.bean.BeanVerificaValeElectronico;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.http.HttpCalificarConductor;
import pe.com.renlerel.http.WSServiciosCliente;
import pe.com.renlerel.http.place.HttpSaveFavoritos;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

public class ActServiceResume extends SDCompactActivity {

    @SDBindView(R.id.view_ld_logo_dark)
    ImageView imvLogoDarkServiceResume;

    /*Panel expand montos*/
    @SDBindView(R.id.activity_act_resumen_calificar_detalle_expand)
    LinearLayout lytMontosAdicionalesTitle;
    @SDBindView(R.id.activity_act_resumen_calificar_detalle_content)
    LinearLayout lytMontosAdicionalesContent;
    @SDBindView(R.id.activity_act_resumen_calificar_detalle_expand_imv_arrow)
    ImageView imvArrow;

    @SDBindView(R.id.activity_act_resumen_detalle_servicio)
    View LytDetalleServicio;

    @SDBindView(R.id.activity_act_resumen_detalle_destinos)
    View LytDetalleDestinos;

    /*Vistas botones*/
    @SDBindView(R.id.activity_act_resumen_servicio_lyt)
    LinearLayout LytResumenServicio;
    @SDBindView(R.id.activity_act_resumen_servicio_observaciones_lyt)
    LinearLayout LytResumenServicioObservaciones;

    @SDBindView(R.id.activity_act_resumen_calificar_observacion)
    EditText edtObservaciones;

    @SDBindView(R.id.activity_act_resumen_cantidad_estrellas)
    TextView txvCantidadEstrellas;

    @SDBindView(R.id.activity_act_resumen_observacion_back)
    ImageButton btnBack;

    @SDBindView(R.id.res_cal_btn_observacion_enviar)
    Button btnEnviar;

    /**
     * Compared with getFormaCalculo() in subValidarRespBeanVerifServ; on one client flavour a
     * match makes the agreed-fare label visible.
     */
    private final String CALCULO_PACTADO = "3";
    @SDBindView(R.id.res_cal_txv_curencySymbol)
    TextView txvCurrencySymbol;

    /**
     * Tipo de proceso - terminar y calificar
     */
    private final int PROCESS_TERMINAR_CALIFICAR = 7;
    /**
     * Tipo de proceso - calificar conductor
     */
    private final int PROCESS_CALIFICAR_CONDUCTOR = 8;
    /**
     * Process keys travel with each request and come back through getIiProcessKey() in
     * subAccDesMensaje, so every key must stay distinct from the others, including 3 and 4
     * declared further down. They are final with constant initialisers, which is what lets the
     * switch there use them as case labels.
     */
    private final int PROCESS_SAVE_PLACES = 9;

    /**
     * Kept apart from PROCESS_SAVE_PLACES because an origin-only favourite is stored with
     * fnGrabarFavorito and ends with a toast, while a route favourite is stored with
     * fnGrabarFavoritoRuta and then continues into the rating submission.
     */
    private final int PROCESS_SAVE_PLACE_ORIGEN = 10;

    @SDBindView(R.id.res_cal_txv_origen)
    TextView txvOrigen;
    @SDBindView(R.id.res_cal_txv_destino)
    TextView txvDestino;
    @SDBindView(R.id.res_cal_txv_monto_total)
    TextView txvMontoTotal;
    @SDBindView(R.id.res_cal_rtb_stars)
    MaterialRatingBar rtbConductorEstrellas;
    @SDBindView(R.id.res_cal_edt_comentario)
    EditText edtComantario;

    @SDBindView(R.id.dlg_res_cal_inf_txv_nombre)
    TextView txvNombre;
    @SDBindView(R.id.dlg_res_cal_inf_txv_modelo_color)
    TextView txvModeloColor;
    @SDBindView(R.id.dlg_res_cal_inf_txv_placa)
    TextView txvPlaca;
    @SDBindView(R.id.dlg_res_cal_inf_txv_movil)
    TextView txtMovil;
    @SDBindView(R.id.dlg_res_cal_inf_txv_id_movil)
    TextView txtIdMovil;

    @SDBindView(R.id.dlg_res_cal_res_serv_final_txv_tpago)
    TextView dlgTxvTipoPago;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_txv_tserv)
    TextView dlgTxvTipoServicio;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_lyt_montos_adicionales)
    LinearLayout dlgLytMontosAdicionalesTitle;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_lyt_parqueo)
    LinearLayout dlgLytParqueo;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_txv_parqueo)
    TextView dlgTxvMontoParqueo;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_lyt_peaje)
    LinearLayout dlgLytPeaje;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_txv_peaje)
    TextView dlgTxvMontoPeaje;

    @SDBindView(R.id.dlg_res_cal_res_serv_final_lyt_otros)
    LinearLayout dlgLytOtros;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_txv_otros)
    TextView dlgTxvMontoOtros;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_lyt_espera)
    LinearLayout dlgLytEspera;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_txv_espera)
    TextView dlgTxvMontoEspera;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_lyt_tiempo_espera)
    LinearLayout dlgLytTotalTiempoEspera;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_txv_tiempo_espera)
    TextView dlgTxvTotalTiempoEspera;
    @SDBindView(R.id.dlg_res_cal_res_serv_final_lyt_det_destinos)
    LinearLayout dlgLytDetalleDestinos;

    /*Boton Calificar inicio*/
    @SDBindView(R.id.res_cal_btn_terminar)
    Button btnTerminarOVerificar;
    /*Boton Calificar fin*/

    @SDBindView(R.id.res_cal_btn_compartir_app)
    Button btnCompartirApp;

    @SDBindView(R.id.res_cal_btn_add_direc_favoritos)
    Button btnAddDirecFavoritos;

    @SDBindView(R.id.layout_card_precio)
    LinearLayout lytPrecio;

    @SDBindView(R.id.res_cal_txv_tarifa_pactada)
    TextView txvTarifaPactada;

    @SDBindView(R.id.res_cal_imv_foto)
    ImageView imvFotoConductor;

    /**
     * Built once in subCreateDialogPinSeguridad and shown only through subShowDlgPinSeguridad;
     * edtPinSeguridad is the input field inside it.
     */
    private AlertDialog dialogPinSeguridad;
    private AlertDialog dialogInfoConductor;
    private EditText edtPinSeguridad;
    /**
     * PIN typed in the dialog, later sent by subHttpTerminarCalificar as the dni value. It stays
     * empty when nothing was entered, and is emptied again when the server says the PIN is
     * excluded.
     */
    private String isPinSeguridad = "";
    /**
     * Rating about to be sent. Each button press replaces it with a new bean, and for payment type
     * 6 subValidarTerminarCalificarVale also places it inside ioBeanTerminarCalificar.
     */
    BeanServicioCalif ioBeanServicioCalif = new BeanServicioCalif();
    BeanTerminarCalificar ioBeanTerminarCalificar = new BeanTerminarCalificar();
    /**
     * Starts as an empty bean and is replaced from the stored JSON in
     * subCargarPreferenciaServicioCurso. Almost every view on the screen is filled from it, so
     * that load has to run before the fill steps.
     */
    private BeanServicioEnCurso ioBeanServicioEnCurso = new BeanServicioEnCurso();
    /**
     * Shared between the request that saves a favourite and its response branch in
     * subAccDesMensaje, which writes the server-assigned id into this same object before storing
     * it locally.
     */
    private BeanFavorito beanFavorito;
    private final int PROCESS_VALE_ELECTRONICO_CREAR = 3;
    private final int PROCESS_VALIDAR_ESTADO_SERVICIO = 4;
    private int contIntentos = 0;
    /**
     * Lowest accepted rating for flavours without their own rule: 1 when the minimaPuntuacion1
     * parameter is on, otherwise 0, which accepts any rating.
     */
    private int estrellas_minimas = 0;
    /**
     * Both context fields refer to this activity; the anonymous listeners below use them because
     * this inside a listener refers to the listener itself.
     */
    private Context ioContext = this;
    private Context thisContext = this;
    /**
     * Taken from the server's status answer. When true, subShowDlgPinSeguridad never opens the
     * dialog and an empty PIN is sent.
     */
    private boolean excluirPinSeguridad = false;

    /**
     * Set just before a rating submission starts and cleared in the subAccDesMensaje branches that
     * end or fail one, so repeated taps while a request is pending start nothing new.
     */
    private boolean flagClick = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Read once here; it is only consulted when the finish button is pressed.
        estrellas_minimas = getEstrellasMinimas();

        // Removes any notification posted under id 8 as soon as the summary opens.
        subBorrarNotificacion();
    }

    @Override
    public void subAccDesMensaje(long lIdProcess) {
        Log.v(this.getClass().getSimpleName(), "subAccDesMensaje");
        Log.v(this.getClass().getSimpleName(), "process: " + lIdProcess);
        BeanGeneric ioBeanGeneric;
        switch (getIdHttpResultado(lIdProcess)) {
            case OK_MSG:
            case OK_NOMSG:
                switch (getHttpConexion(lIdProcess).getIiProcessKey()) {
                    // The voucher call and both rating calls end the same way on success: the
                    // stored service is cleared and the request flow reopens.
                    case PROCESS_VALE_ELECTRONICO_CREAR:
                        flagClick = false;
                        subTerminarServicio();
                        break;
                    case PROCESS_VALIDAR_ESTADO_SERVICIO:
                        flagClick = false;
                        subValidarRespBeanVerifServ(lIdProcess);
                        break;
                    case PROCESS_TERMINAR_CALIFICAR:
                        flagClick = false;
                        subTerminarServicio();
                        break;

                    case PROCESS_CALIFICAR_CONDUCTOR:
                        flagClick = false;
                        subTerminarServicio();
                        break;
                    case PROCESS_SAVE_PLACES:
                        // The server returns the new favourite id as text; Integer.parseInt turns
                        // "57" into 57 and throws on anything that is not an integer.
                        ioBeanGeneric = (BeanGeneric) getHttpConexion(lIdProcess).getHttpResponseObject();
                        beanFavorito.setIdClienteFavorito(Integer.parseInt(ioBeanGeneric.getValue()));
                        DaoMaestros ioDaoMaestros = new DaoMaestros(this);
                        ioDaoMaestros.fnGrabarFavoritoRuta(beanFavorito);
                        SDToast.showToastCustom(this, getString(R.string.mp_act_frag_servicio_curso_ruta_ok));

                        // The route save was offered in the middle of rating, so the rating is
                        // sent from here once the favourite is stored.
                        subValidarTerminarCalificarVale();
                        break;

                    case PROCESS_SAVE_PLACE_ORIGEN:
                        ioBeanGeneric = (BeanGeneric) getHttpConexion(lIdProcess).getHttpResponseObject();
                        // Same id handling as the route branch, but the origin favourite is stored
                        // on its own and the toast names its origin; no rating is sent from here.
                        beanFavorito.setIdClienteFavorito(Integer.parseInt(ioBeanGeneric.getValue()));
                        DaoMaestros ioDaoMaestros2 = new DaoMaestros(this);
                        ioDaoMaestros2.fnGrabarFavorito(beanFavorito);
                        SDToast.showToastCustom(this, getString(R.string.mp_act_search_place_fav, beanFavorito.getNombreOrigen()));

                        break;
                }
                break;

            // With a server message, a failed finish-and-rate call asks for the PIN again, while a
            // failed plain rating still closes the screen the same way a success does.
            case ERROR_MSG:
                flagClick = false;
                if (getHttpConexion(lIdProcess).getIiProcessKey() == PROCESS_TERMINAR_CALIFICAR) {
                    subShowDlgPinSeguridad();
                }else if (getHttpConexion(lIdProcess).getIiProcessKey() == PROCESS_CALIFICAR_CONDUCTOR) {
                    flagClick = false;
                    subTerminarServicio();
                }

                break;

            // Without a server message, rating and voucher calls offer a retry dialog, a failed
            // status check offers to check again, and failed favourite saves only show a toast;
            // the rating is not sent from the route-save branch.
            case ERROR_NOMSG:
                flagClick = false;
                switch (getHttpConexion(lIdProcess).getIiProcessKey()) {
                    case PROCESS_VALE_ELECTRONICO_CREAR:
                        subVolverAConsultar(getHttpConexion(lIdProcess).getIiProcessKey());
                        break;
                    case PROCESS_VALIDAR_ESTADO_SERVICIO:
                        subVolverAValidar();
                        break;
                    case PROCESS_TERMINAR_CALIFICAR:
                        subVolverAConsultar(getHttpConexion(lIdProcess).getIiProcessKey());
                        break;
                    case PROCESS_CALIFICAR_CONDUCTOR:
                        subVolverAConsultar(getHttpConexion(lIdProcess).getIiProcessKey());
                        break;
                    case PROCESS_SAVE_PLACES:
                        Toast.makeText(this, getString(R.string.msg_problema_guardar_favorito), Toast.LENGTH_LONG).show();
                        break;
                    case PROCESS_SAVE_PLACE_ORIGEN:
                        SDToast.showToastCustom(this, getString(R.string.msg_problema_guardar_favorito));
                        break;
                }
                break;
        }
    }

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_service_resume);
        setStatusBarDark(false);

        // Toggles the extra-amounts panel. The animation keeps translationY at 0, so it only
        // delays the visibility change and the arrow swap by 200 ms until onAnimationEnd runs.
        lytMontosAdicionalesTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visible means the panel is open, so this branch collapses it and switches to the
                // expand arrow in the dark colour; the other branch opens it with the collapse
                // arrow in the primary colour.
                if (lytMontosAdicionalesContent.getVisibility() == View.VISIBLE) {
                    lytMontosAdicionalesContent.animate().translationY(0).setDuration(200)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    lytMontosAdicionalesContent.setVisibility(View.GONE);
                                    lytMontosAdicionalesContent.clearAnimation();
                                    imvArrow.setImageDrawable(getDrawable(ioContext, R.drawable.png_expand_arrow_24));
                                    imvArrow.setColorFilter(getColor(ioContext, R.color.colorDark));
                                }
                            });
                } else {
                    lytMontosAdicionalesContent.animate().translationY(0).setDuration(200)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    lytMontosAdicionalesContent.setVisibility(View.VISIBLE);
                                    lytMontosAdicionalesContent.clearAnimation();
                                    imvArrow.setImageDrawable(getDrawable(ioContext, R.drawable.png_collapse_arrow_24));
                                    imvArrow.setColorFilter(getColor(ioContext, R.color.colorPrimary));
                                }
                            });
                }
            }
        });

        // One client flavour swaps in its own dark logo and clears the image tint so the drawable
        // keeps its own colours.
        if(Client.isMiTaxi(context)) {
            imvLogoDarkServiceResume.setImageResource(R.drawable.png_company_logo_dark_service_resume);
            ImageViewCompat.setImageTintList(imvLogoDarkServiceResume, null);
        }

        // Loads ioBeanServicioEnCurso, which every following fill step reads, and starts the
        // server status check whose answer arrives later in subAccDesMensaje.
        subCargarPreferenciaServicioCurso();
        // Builds the PIN dialog that a later status or error response may open through
        // subShowDlgPinSeguridad.
        subCreateDialogPinSeguridad();
        subCargarDatosServicio();

        txvNombre.setText(ioBeanServicioEnCurso.getNombreCompleto());
        // Vehicle type and colour are trimmed and joined with " - ", e.g. " Sedan " and "Blue"
        // give "Sedan - Blue".
        txvModeloColor.setText(ioBeanServicioEnCurso.getTipovehiculo().trim() + " - " + ioBeanServicioEnCurso.getColor().trim());
        txvPlaca.setText(ioBeanServicioEnCurso.getPlaca());

        // The driver id row appears only on two client flavours; elsewhere both the label and the
        // value are hidden.
        if(Client.isTaxiAlo45(context) || Client.isMiTaxi(context)){
            txtMovil.setVisibility(View.VISIBLE);
            txtIdMovil.setVisibility(View.VISIBLE);
            txtIdMovil.setText(ioBeanServicioEnCurso.getIdConductor());
        }
        else{
            txtMovil.setVisibility(View.GONE);
            txtIdMovil.setVisibility(View.GONE);
        }

        // The listener is empty; the rating is read from the bar only when a button is pressed.
        rtbConductorEstrellas.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
            }
        });

        // The bar starts at the rating given by the calificacionDefault parameter, so a user who
        // never touches it sends that value.
        rtbConductorEstrellas.setRating(Parameters.calificacionDefault(context));

        // Fills the payment type, service type and extra-amount rows from the loaded service.
        subCreateDialogInfo();


        btnTerminarOVerificar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float rating = rtbConductorEstrellas.getRating();
                // Checks run in order and the first match stops the press. A company listed in
                // empresasObligatorias with its comment flag on needs a comment when the rating is
                // at or below that company's minimum: with the entry "12-1-3" and company 12, a
                // 3-star rating with an empty comment is refused.
                if (Client.isLevelTaxi(context) && existEmpresa() && existEmpresaComentario()
                        && rating <= existEmpresaEstrellasMinimas() && edtComantario.getText().toString().equals("")) {
                    flagClick = false;
                    SDToast.showToastCustom(context, getString(R.string.msg_añadir_comentario));
                    return;
                }
                // Another flavour requires a comment for any rating of 3 or less.
                if(Client.isTaxSat(context) && rating <= 3 && edtComantario.getText().toString().isEmpty()){
                    flagClick = false;
                    SDToast.showToastCustom(context, getString(R.string.msg_añadir_comentario));
                    return;
                }
                // On this flavour a rating of 2 or less opens the observations panel instead of
                // sending, showing the star count cut to an int (2.0 shows 2). Higher ratings go
                // straight on and skip the estrellas_minimas check.
                if(Client.isTaxiAlo45(context)){
                    flagClick = false;
                    if (rating <= 2){
                        LytResumenServicio.setVisibility(View.GONE);
                        LytResumenServicioObservaciones.setVisibility(View.VISIBLE);
                        txvCantidadEstrellas.setText(String.format(getString(R.string.mp_resumen_serv_final_numero_estrellas), String.valueOf((int) rating)));
                        return;
                    }
                } else if (rating < estrellas_minimas) {
                    flagClick = false;
                    SDToast.showToastCustom(context, getString(R.string.msg_ingrese_cantidad_estrellas));
                    return;
                }
                // A fresh bean on every press, so values from an earlier attempt do not carry
                // over.
                ioBeanServicioCalif = new BeanServicioCalif();
                ioBeanServicioCalif.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
                ioBeanServicioCalif.setObservacion(edtComantario.getText().toString().trim());
                ioBeanServicioCalif.setEstrellas(rating);
                subFavoritoRuta();
            }
        });

        // Sends from the observations panel with the same bar rating but the observations text as
        // the comment, without repeating the checks of the finish button.
        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float rating = rtbConductorEstrellas.getRating();
                ioBeanServicioCalif = new BeanServicioCalif();
                ioBeanServicioCalif.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
                ioBeanServicioCalif.setObservacion(edtObservaciones.getText().toString().trim());
                ioBeanServicioCalif.setEstrellas(rating);
                subFavoritoRuta();
            }
        });

        // Returns to the main panel and drops whatever was typed as observations.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LytResumenServicio.setVisibility(View.VISIBLE);
                LytResumenServicioObservaciones.setVisibility(View.GONE);
                edtObservaciones.setText("");
            }
        });

        btnCompartirApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String mensajeCompartir;

                // Picks the share text from a flavour-specific parameter, then hands it to the
                // share chooser titled "Compartir con".
                if(Client.isMiTaxi(context)) {
                    mensajeCompartir = Parameters.mensajeCompartirAppMitaxi(context);
                }
                else{
                    mensajeCompartir = Parameters.mensajeCompartirApp(context);
                }

                // Compartir
                Util.fnShareText(ActServiceResume.this, ""+ mensajeCompartir
                        , "Compartir con");
            }
        });

        btnAddDirecFavoritos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFavoritoOrigen();
            }
        });

        // Hidden by default; subValidarRespBeanVerifServ may show it when the calculation type
        // matches CALCULO_PACTADO.
        txvTarifaPactada.setVisibility(View.GONE);

        subObtenerFotoConductor();

        // Two client flavours hide the whole price card.
        if (Client.isGo506(context) || Client.isTaxisCTG(context)){
            lytPrecio.setVisibility(View.GONE);
        }

        // The remaining visibility switches come from configuration parameters, each read once
        // while the screen is set up.
        if (Parameters.hideButtonAddFavoriteTerminoApp(context)){
            btnAddDirecFavoritos.setVisibility(View.GONE);
        }

        if (Parameters.showButtonShareApp(context)){
            btnCompartirApp.setVisibility(View.VISIBLE);
        } else{
            btnCompartirApp.setVisibility(View.GONE);
        }

        if(Parameters.ocultarDetalleDestinos(context)){
            LytDetalleDestinos.setVisibility(View.GONE);
        }else{
            LytDetalleDestinos.setVisibility(View.VISIBLE);
        }

        if (Parameters.ocultarDetallesDelServicio(context)){
            LytDetalleServicio.setVisibility(View.GONE);
        }else{
            LytDetalleServicio.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Adds one inflated item_destinos row per destination, in list order, with the fare formatted
     * to two decimals. Rows are appended to the detail layout, so a second call would repeat them.
     */
    private void cargarListaDestinos(){
        for (int i = 0; i < ioBeanServicioEnCurso.getListBeanDestino().size(); i++) {
            BeanDestino beanDestino = ioBeanServicioEnCurso.getListBeanDestino().get(i) ;

            View vista = getLayoutInflater().inflate(R.layout.item_destinos, null);

            TextView txvOrigen = vista.findViewById(R.id.item_destino_origen);
            TextView txvDestino= vista.findViewById(R.id.item_destino_destino);
            TextView txvEspera  = vista.findViewById(R.id.item_destino_espera);
            TextView txvPrecio = vista.findViewById(R.id.item_destino_precio);

            txvOrigen.setText(String.valueOf(beanDestino.getDirOrigen()));
            txvDestino.setText(String.valueOf(beanDestino.getDirDestino()));
            txvEspera.setText(String.valueOf(beanDestino.getEspera()));
            txvPrecio.setText(Utilitario.fnFormatDecimal(beanDestino.getTarifa(), 2));

            dlgLytDetalleDestinos.addView(vista);
            dlgLytDetalleDestinos.invalidate();
        }
    }

    /**
     * empresasObligatorias is a comma-separated list of entries shaped id-flag-minStars. This only
     * checks whether the current user's company id equals the first part of some entry, ignoring
     * case.
     */
    private boolean existEmpresa(){
        String idEmpresa =  String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
        String empresas = Parameters.empresasObligatorias(context);
        // Each entry is split on "-" below; the first part is compared as a string, so "12"
        // matches company 12 but "012" does not.
        String[] lstEmpresas = empresas.split(",");
        boolean valExistEmpresa = false;
        if (lstEmpresas.length > 0) {
            for (int i = 0; i < lstEmpresas.length; i++) {
                String[]  e = lstEmpresas[i].split("-");
                String emp = "" + e[0];
                if (emp.equalsIgnoreCase(idEmpresa)) {
                    return true;
                }
            }
        }
        return valExistEmpresa;
    }
    /**
     * Returns whether the second part of the matching entry is "1"; for "40-0-2" and company 40
     * the result is false. The matching entry needs at least two parts.
     */
    private boolean existEmpresaComentario(){
        String idEmpresa =  String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
        String empresas = Parameters.empresasObligatorias(context);
        String[] lstEmpresas = empresas.split(",");
        boolean valExisMotivo = false;
        if (lstEmpresas.length > 0) {
            for (int i = 0; i < lstEmpresas.length; i++) {
                String[]  e = lstEmpresas[i].split("-");
                String emp = "" + e[0];
                if (emp.equalsIgnoreCase(idEmpresa)) {
                    return e[1].equalsIgnoreCase("1");
                }
            }
        }
        return valExisMotivo;
    }
    /**
     * Returns the third part of the matching entry as an int, or 0 when nothing matches. Because
     * of the && chain in the finish button, it runs only after existEmpresa and
     * existEmpresaComentario both returned true.
     */
    private int  existEmpresaEstrellasMinimas(){
        String idEmpresa =  String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
        String empresas = Parameters.empresasObligatorias(context);
        String[] lstEmpresas = empresas.split(",");
        int estrellasMinimas = 0  ;
        if (lstEmpresas.length > 0) {
            for (int i = 0; i < lstEmpresas.length; i++) {
                String[] e = lstEmpresas[i].split("-");
                String emp = "" + e[0] ;
                if (emp.equalsIgnoreCase(idEmpresa)) {
                    return Integer.parseInt(e[2]);
                }
            }
        }
            return estrellasMinimas;
    }
    private int getEstrellasMinimas() {
        if (Parameters.minimaPuntuacion1(context)) {
            return 1;
        }
        return 0;
    }

    /**
     * Falls back to the ms_money string when the service carries no currency symbol or an empty
     * one.
     */
    private String getMoney(String sMoney) {
        if (sMoney == null || sMoney.isEmpty()) {
            return getString(R.string.ms_money);
        }
        return sMoney       ;
    }

    private boolean isCorporativo() {
        return ioBeanServicioEnCurso.getTipoCliente().equals("C");
    }

    /**
     * Uses the application context's NotificationManager, so the cancel does not depend on this
     * activity's window.
     */
    private void subBorrarNotificacion() {
        NotificationManager ioNotificationManager;
        ioNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        ioNotificationManager.cancel(8);
    }

    /**
     * Writing an empty value makes subCargarPreferenciaServicioCurso treat the service as missing
     * the next time this screen opens.
     */
    private void subBorrarPrefServicioCurso() {
        SDPreference.fnWrite(context, "ServicioCurso", "");
    }

    /**
     * Fills the main summary card; String.valueOf shows a missing address as "null" and the total
     * is formatted with two decimals.
     */
    private void subCargarDatosServicio() {
        txvOrigen.setText(String.valueOf(ioBeanServicioEnCurso.getDirOrigen()));
        txvDestino.setText(String.valueOf(ioBeanServicioEnCurso.getDirDestino()));
        txvCurrencySymbol.setText(getMoney(ioBeanServicioEnCurso.getCurrencySymbol()));
        txvMontoTotal.setText(Utilitario.fnFormatDecimal(ioBeanServicioEnCurso.getTotalPagar(), 2));
    }

    /**
     * Each extra-amount row is hidden when its value is 0, and the section title appears as soon
     * as any row is shown. Example: parking 0 and toll 5 leave only the toll row and the title
     * visible.
     */
    private void subCargarDatosServicioDlg() {
        dlgTxvTipoPago.setText(Util.fnGetDescriptionTipoPago(this, ioBeanServicioEnCurso.getIdTipoPago()));
        dlgTxvTipoServicio.setText(Util.fnGetDescriptionTipoServicio(this, ioBeanServicioEnCurso.getTipoServicio()));
        dlgLytMontosAdicionalesTitle.setVisibility(View.GONE);
        // An invoiced service gets the invoice suffix appended to the service-type text already
        // set above.
        if(ioBeanServicioEnCurso.isFactura()) {
            dlgTxvTipoServicio.setText(dlgTxvTipoServicio.getText() + getString(R.string.mp_resumen_serv_final_factura));
        }
        if (ioBeanServicioEnCurso.getTotalParqueo() == 0) {
            dlgLytParqueo.setVisibility(View.GONE);
        } else {
            dlgLytMontosAdicionalesTitle.setVisibility(View.VISIBLE);
            dlgLytParqueo.setVisibility(View.VISIBLE);
            dlgTxvMontoParqueo.setText(Utilitario.fnFormatDecimal(ioBeanServicioEnCurso.getTotalParqueo(), 2));
        }
        if (ioBeanServicioEnCurso.getTotalPeaje() == 0) {
            dlgLytPeaje.setVisibility(View.GONE);
        } else {
            dlgLytMontosAdicionalesTitle.setVisibility(View.VISIBLE);
            dlgLytPeaje.setVisibility(View.VISIBLE);
            dlgTxvMontoPeaje.setText(Utilitario.fnFormatDecimal(ioBeanServicioEnCurso.getTotalPeaje(), 2));
        }
        if (ioBeanServicioEnCurso.getTotalOtro() == 0) {
            dlgLytOtros.setVisibility(View.GONE);
        } else {
            dlgLytMontosAdicionalesTitle.setVisibility(View.VISIBLE);
            dlgLytOtros.setVisibility(View.VISIBLE);
            dlgTxvMontoOtros.setText(Utilitario.fnFormatDecimal(ioBeanServicioEnCurso.getTotalOtro(), 2));
        }
        if (ioBeanServicioEnCurso.getTotalEspera() == 0) {
            dlgLytEspera.setVisibility(View.GONE);
        } else {
            dlgLytMontosAdicionalesTitle.setVisibility(View.VISIBLE);
            dlgLytEspera.setVisibility(View.VISIBLE);
            dlgTxvMontoEspera.setText(Utilitario.fnFormatDecimal(ioBeanServicioEnCurso.getTotalEspera(), 2));
        }
        // Waiting minutes arrive as text: null, blank or "0" hide the row, and anything else is
        // cleaned by subValidarTiempoEspera before display.
        if (ioBeanServicioEnCurso.getTotalMinutosEspera() == null) {
            dlgLytTotalTiempoEspera.setVisibility(View.GONE);
        } else if (ioBeanServicioEnCurso.getTotalMinutosEspera().trim().equals("") || ioBeanServicioEnCurso.getTotalMinutosEspera().trim().equals("0")) {
            dlgLytTotalTiempoEspera.setVisibility(View.GONE);
        } else {
            dlgLytMontosAdicionalesTitle.setVisibility(View.VISIBLE);
            dlgLytTotalTiempoEspera.setVisibility(View.VISIBLE);
            dlgTxvTotalTiempoEspera.setText(subValidarTiempoEspera(ioBeanServicioEnCurso.getTotalMinutosEspera()));
        }
    }

    /**
     * Reads the service saved under the "ServicioCurso" key; an empty value means there is nothing
     * to summarise.
     */
    private void subCargarPreferenciaServicioCurso() {
        String sJson = SDPreference.fnRead(context, "ServicioCurso");
        Log.v(this.getClass().getSimpleName(), "<onCreate> jsonServicio = " + sJson);
        // With no stored service an alert is shown, and pressing its button closes this screen.
        if (sJson.isEmpty()){
            SDDialog.showAlertDialogListener(context, getString(R.string.mp_resumen_serv_final_no_registro_servicio),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
        }else{
            // setDefaults runs right after parsing, before any field of the bean is read.
            ioBeanServicioEnCurso = BeanMapper.fromJson(sJson, BeanServicioEnCurso.class);
            ioBeanServicioEnCurso.setDefaults();
            cargarListaDestinos();
            // The status answer is handled in subAccDesMensaje under
            // PROCESS_VALIDAR_ESTADO_SERVICIO.
            subHttpVerificarEstadoServicio();
        }
    }

    private void subCreateDialogInfo() {

        subCargarDatosServicioDlg();
    }

    /**
     * The dialog's only action stores the PIN; nothing is sent to the server from here.
     */
    private void subCreateDialogPinSeguridad() {
        SDDialogBuilder builder = new SDDialogBuilder(this
                , R.layout.dialog_resumen_calificar_pin
                , R.string.mp_resumen_serv_final_codigo_verificar);
        builder.setPositiveButton(getString(R.string.mp_dlg_button_registrar)
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A blank entry keeps the dialog open and shows a hint toast; otherwise
                        // the trimmed PIN is kept for the next finish-and-rate request and the
                        // dialog closes.
                        if (edtPinSeguridad.getText().toString().trim().isEmpty() || edtPinSeguridad.getText().toString().trim() == ""){
                            SDToast.showToastCustom(thisContext, getString(R.string.mp_resumen_serv_final_hint_condigo_verificar));
                        }else{
                            isPinSeguridad = edtPinSeguridad.getText().toString().trim();
                            dialogPinSeguridad.dismiss();
                        }
                    }
                });

        // The dialog and its input field are kept in fields so subShowDlgPinSeguridad and the
        // button above can reach them.
        dialogPinSeguridad = builder.getAlertDialog();
        edtPinSeguridad = (EditText) builder.findViewById(R.id.dlg_res_cal_edt_pin);
    }

    /**
     * Decides whether to offer saving the trip as a favourite route before the rating is sent, and
     * makes sure the rating is sent at most once per pending request.
     */
    private void subFavoritoRuta(){
        // With no destinations there is no route to offer, so the rating goes out straight away;
        // the flagClick check lets only the first tap through.
        if(validateListEmpty(ioBeanServicioEnCurso.getListBeanDestino())){
            if (!flagClick) {
                flagClick = true;
                subValidarTerminarCalificarVale();
            }
        } else {
            try {
                int idCliente = ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();
                beanFavorito = new BeanFavorito();
                beanFavorito.setIdCliente(idCliente);
                beanFavorito.setNombreOrigen(ioBeanServicioEnCurso.getDirOrigen());
                beanFavorito.setDescripcionOrigen(getString(R.string.mp_resumen_serv_final_origen_text));
                beanFavorito.setLatitudOrigen(ioBeanServicioEnCurso.getOrigenLatitud());
                beanFavorito.setLongitudOrigen(ioBeanServicioEnCurso.getOrigenLongitud());

                // The route runs from the service origin to the end point of the last destination,
                // e.g. index 2 for a list of three.
                int positionDestino = ioBeanServicioEnCurso.getListBeanDestino().size()-1;
                BeanDestino beanDestino = ioBeanServicioEnCurso.getListBeanDestino().get(positionDestino);
                beanFavorito.setNombreDestino(beanDestino.getDirDestino());
                beanFavorito.setDescripcionDestino(getString(R.string.mp_resumen_serv_final_destino_text));
                beanFavorito.setLatitudDestino(beanDestino.getDestinoLat());
                beanFavorito.setLongitudDestino(beanDestino.getDestinoLong());

                DaoMaestros ioDaoMaestros = new DaoMaestros(this);
                // The save dialog is offered only when fnValidateFavoritoRuta returns true;
                // otherwise the rating is sent at once.
                boolean fav = ioDaoMaestros.fnValidateFavoritoRuta(beanFavorito);

                if (fav) {
                    // Accepting saves the route first and the rating is sent from the
                    // PROCESS_SAVE_PLACES response; declining sends the rating right away.
                    SDDialog.showAlertDialogListener(context, getString(R.string.mp_act_frag_servicio_curso_ruta_dialog)
                            , new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            beanFavorito.setRuta(true);
                            beanFavorito.setEstado(true);
                            HttpSaveFavoritos ioHttpSaveFavoritos = new HttpSaveFavoritos(ActServiceResume.this, beanFavorito, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_SAVE_PLACES);
                            ioHttpSaveFavoritos.execute();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!flagClick) {
                                flagClick = true;
                                subValidarTerminarCalificarVale();
                            }
                        }
                    });
                } else {
                    if (!flagClick){
                        flagClick = true;
                        subValidarTerminarCalificarVale();}
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (!flagClick) {
                    flagClick = true;
                    subValidarTerminarCalificarVale();
                }
            }
        }
    }

    /**
     * Saves only the origin as a favourite. The PROCESS_SAVE_PLACE_ORIGEN response branch reads
     * the beanFavorito field, so it has to still hold this bean when the answer arrives.
     */
    private void saveFavoritoOrigen() {
         beanFavorito = new BeanFavorito();
         beanFavorito = getBeanFavorito();

         HttpSaveFavoritos ioHttpSaveFavoritos = new HttpSaveFavoritos(getContext(), beanFavorito, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_SAVE_PLACE_ORIGEN);
         ioHttpSaveFavoritos.execute();
    }

    /**
     * Builds an origin-only favourite from the loaded service: not a route, marked as favourite,
     * with the origin's name, reference text, coordinates and the service's client id.
     */
    public BeanFavorito getBeanFavorito() {
        BeanFavorito beanFavorito = new BeanFavorito();
        beanFavorito.setNombreOrigen(ioBeanServicioEnCurso.getDirOrigen());
        beanFavorito.setReferenciaDireccionOrigen(ioBeanServicioEnCurso.getReferencia());

        beanFavorito.setLatitudOrigen(ioBeanServicioEnCurso.getOrigenLatitud());
        beanFavorito.setLongitudOrigen(ioBeanServicioEnCurso.getOrigenLongitud());
        beanFavorito.setIdCliente(ioBeanServicioEnCurso.getIdCliente());
        beanFavorito.setRuta(false);
        beanFavorito.setFavorito(true);
        return beanFavorito;
    }

    /**
     * CLEAR_TOP plus finish leaves the in-progress screen on top without this summary behind it.
     */
    private void subGoToServicioEnCurso() {
        Intent i = new Intent(ioContext, ActServiceProgress.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        this.finish();
    }

    /**
     * Opens whichever activity class flujoServiceBeforeCreate returns and closes this screen.
     */
    public void subGoToSolicitaServicio() {
        Class classType = ApplicationClass.getInstance().flujoServiceBeforeCreate();
        Intent i = new Intent(ioContext, classType);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        this.finish();
    }

    /**
     * Routes by the service's state flag: 2, 4 and 6 go back to the in-progress screen, 14 goes on
     * to the payment-type check, and any other value leaves the summary open.
     */
    private void subGotoActiviyCorrespondiente() {
        int iEstado = ioBeanServicioEnCurso.getFlagEstado();
        switch (iEstado) {
            case 2:
            case 4:
            case 6:
                subGoToServicioEnCurso();
                break;
            case 14:
                subValidarTipoPago();
                break;
        }
    }

    /**
     * Sends only the rating; the answer comes back under PROCESS_CALIFICAR_CONDUCTOR. An exception
     * while building or starting the request is only logged.
     */
    private void subHttpCalifConductor() {
        try {
            String sJson = BeanMapper.toJson(ioBeanServicioCalif);

            Log.i(this.getClass().getSimpleName() , "JSON:" + sJson);

            HttpCalificarConductor ioHttpCalificarConductor = new HttpCalificarConductor(this, ioBeanServicioCalif
                    , ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY
                    , PROCESS_CALIFICAR_CONDUCTOR);
            ioHttpCalificarConductor.execute();
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Error <subHttpCalifConductor>: "  +  e.getMessage());
        }
    }

    /**
     * Sends one request keyed PROCESS_TERMINAR_CALIFICAR that carries the rating already placed in
     * ioBeanTerminarCalificar together with the PIN and the service id.
     */
    private void subHttpTerminarCalificar() {
        try {
            BeanVerificaValeElectronico ioBeanVerificaValeElectronico = new BeanVerificaValeElectronico();
            // The PIN goes in the dni field; it is empty when the PIN was excluded or never
            // entered.
            ioBeanVerificaValeElectronico.setDni(isPinSeguridad);
            ioBeanVerificaValeElectronico.setIdServicio(ioBeanServicioEnCurso.getIdServicio());

            ioBeanTerminarCalificar.setBeanVerificaValeElectronico(ioBeanVerificaValeElectronico);
            String sJson = BeanMapper.toJson(ioBeanTerminarCalificar);

            // The JSON carries the security PIN, so it is not logged
            Log.v(this.getClass().getSimpleName(), "<subHttpTerminarCalificar>");

            WSServiciosCliente ioWSServiciosCliente = new WSServiciosCliente(ioContext, PROCESS_TERMINAR_CALIFICAR);
            ioWSServiciosCliente.subTerminarCalificar(sJson, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Error <subHttpTerminarCalificar>: "  +  e.getMessage());
        }
    }

    /**
     * Sends the service id with an empty dni, keyed PROCESS_VALE_ELECTRONICO_CREAR; on success the
     * screen ends the same way as after a rating.
     */
    private void subHttpValeElectronicoCrear() {
        try {
            BeanVerificaValeElectronico ioBeanVerificaValeElectronico = new BeanVerificaValeElectronico();
            ioBeanVerificaValeElectronico.setDni("");
            ioBeanVerificaValeElectronico.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
            String sJson = BeanMapper.toJson(ioBeanVerificaValeElectronico);
            Log.v(this.getClass().getSimpleName(), "<subHttpValeElectronicoCrear> json : " + sJson);
            WSServiciosCliente ioWSServiciosCliente = new WSServiciosCliente(ioContext, PROCESS_VALE_ELECTRONICO_CREAR);
            ioWSServiciosCliente.subValeElectronicoCrear(sJson, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Error <subHttpValeElectronicoCrear>: "  +  e.getMessage());
        }
    }

    /**
     * Asks the server for the service's state using the service and driver ids;
     * subValidarRespBeanVerifServ handles the answer.
     */
    private void subHttpVerificarEstadoServicio() {
        try {
            BeanVerificarTerminoServicio ioBeanVerificarTerminoServicio = new BeanVerificarTerminoServicio();
            ioBeanVerificarTerminoServicio.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
            ioBeanVerificarTerminoServicio.setIdConductor(ioBeanServicioEnCurso.getIdConductor());
            String sJson = BeanMapper.toJson(ioBeanVerificarTerminoServicio);
            WSServiciosCliente ioWSServiciosCliente = new WSServiciosCliente(ioContext, PROCESS_VALIDAR_ESTADO_SERVICIO);
            ioWSServiciosCliente.subVerificarEstadoServicio(sJson, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Error <subHttpObtenerVersionApp>: "  +  e.getMessage());
        }
    }

    /**
     * The photo URL is the configured server base, run through fnUrl for the driver-photo path,
     * then the driver id and ".jpg"; for driver id 321 it ends in "321.jpg". The holder drawable
     * shows while loading and when the load fails.
     */
    private void subObtenerFotoConductor(){
        String sPathServer = Util.fnGetUrlServer(context, Enums.ParamProperties.SERVER);
        sPathServer = Configuracion.fnUrl(Configuracion.EnumUrl.DESCARGARFOTOCONDUCTOR, sPathServer);
        sPathServer = sPathServer + ioBeanServicioEnCurso.getIdConductor() + ".jpg";

        GlideApp.with(context)
                .load(sPathServer)
                .error(R.drawable.vector_driver_holder)
                .placeholder(R.drawable.vector_driver_holder)
                .into(imvFotoConductor);
    }
    /**
     * When the server excluded the PIN, the stored PIN is emptied and no dialog appears.
     */
    private void subShowDlgPinSeguridad() {
            if (excluirPinSeguridad) {
                isPinSeguridad = "";
            } else {
                dialogPinSeguridad.show();
            }
    }

    /**
     * Clears the stored service first so it is not reopened, records the rate flag, then opens the
     * request flow and closes this screen.
     */
    private void subTerminarServicio() {
        subBorrarPrefServicioCurso();
        Util.fnRateDriveWrite(this, true);
        Intent i = new Intent(ioContext, ApplicationClass.getInstance().flujoServiceBeforeCreate());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        this.finish();
    }
    /**
     * Stores excluirPin before routing, so later PIN decisions use this answer. Result "1" routes
     * by the service's state, "2" keeps the summary open, and "3" or any other value clears the
     * stored service and opens the request flow.
     */
    private void subValidarRespBeanVerifServ(long process) {
        BeanVerificarTerminoServicio ioBeanVerificarTerminoServicio = (BeanVerificarTerminoServicio) getHttpConexion(process).getHttpResponseObject();
        excluirPinSeguridad = ioBeanVerificarTerminoServicio.isExcluirPin();
        switch (ioBeanVerificarTerminoServicio.getResultado()) {
            case "1":
                Log.i(this.getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_ACTIVO");
                subGotoActiviyCorrespondiente();
                break;
            case "2":
                Log.i(this.getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                break;
            case "3":
                Log.i(this.getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                subBorrarPrefServicioCurso();
                subGoToSolicitaServicio();
                break;
            default:
                subBorrarPrefServicioCurso();
                subGoToSolicitaServicio();
                break;
        }

        // This check runs after the switch, even when navigation has just been started by one of
        // its branches.
        if(Client.isVets(context)){
            if (ioBeanVerificarTerminoServicio.getFormaCalculo().equals(CALCULO_PACTADO))
                txvTarifaPactada.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Payment type 6 uses the combined finish-and-rate request with the current rating inside it;
     * every other payment type sends the rating alone.
     */
    private void subValidarTerminarCalificarVale() {
        if (ioBeanServicioEnCurso.getIdTipoPago() == 6) {
            ioBeanTerminarCalificar.setBeanServicioCalif(ioBeanServicioCalif);
            subHttpTerminarCalificar();
        }
        else {
            subHttpCalifConductor();
        }
    }

    /**
     * Clamps the waiting minutes: "12" stays "12", "-3" becomes "0", and text that is not an
     * integer, such as "1.5", also becomes "0".
     */
    private String subValidarTiempoEspera(String sParametro) {
        try {

            int iTiempoEspera =  Integer.parseInt(sParametro);

            if (iTiempoEspera < 0){
                return "0";
            }
            else{
                return String.valueOf(iTiempoEspera);
            }
        }catch (Exception e){
            Log.e(this.getClass().getSimpleName(), "ERROR <subValidarTiempoEspera>:" + e.getMessage());
            return "0";
        }

    }

    /**
     * Only payment type 6 asks for the PIN at this point; other payment types leave the summary
     * unchanged.
     */
    private void subValidarTipoPago() {
        if (ioBeanServicioEnCurso.getIdTipoPago() == 6 ) {
            subShowDlgPinSeguridad();
        }
    }

    /**
     * Retry dialog. Its button re-sends the request that matches the failed key; a key with no
     * match does nothing.
     */
    private void subVolverAConsultar(final long process) {
        SDDialog.showAlertDialogListener(context, getString(R.string.msg_inconveniente_realizar_accion)
                , new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (process == PROCESS_VALE_ELECTRONICO_CREAR) {
                    subHttpValeElectronicoCrear();
                }

                if (process == PROCESS_TERMINAR_CALIFICAR) {
                    subHttpTerminarCalificar();
                }

                if (process == PROCESS_CALIFICAR_CONDUCTOR) {
                    subHttpCalifConductor();
                }
            }
        });
    }

    /**
     * Offers to run the status check again after it failed without a server message.
     */
    private void subVolverAValidar() {
        SDDialog.showAlertDialogListener(context, getString(R.string.msg_existe_servicio_memoria)
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        subHttpVerificarEstadoServicio();
                    }
                });
    }

    /**
     * Always false on TaxisPe. On other clients it is true when the list is null or empty, and a
     * true result skips the favourite-route prompt.
     */
    private boolean validateListEmpty(List list) {

        if(Client.isTaxisPe(context)){
            return false;
        }else {
            return list == null || list.isEmpty();
        }
    }

    /**
     * Back presses are swallowed and super is not called, so the screen can only be left through
     * the flows above.
     */
    @Override
    public void onBackPressed() {
    }
}
