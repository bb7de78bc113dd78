/*
 * Shows the detail of one past service, received as JSON in an intent extra, and lets the user
 * rate the driver if the service is not yet rated. subSetControles sets the layout, parses the
 * bean and fills every view through verDetalleCarrera, then wires the star bar and the rate
 * button. A click checks the stars and the comment against per-company rules read from
 * Parameters.empresasObligatorias, fills ioBeanServicioCalif and sends it with
 * HttpCalificarConductor under process key 8. When subAccDesMensaje sees that request succeed, it
 * swaps the rating form for the read-only rating and sets flagServicioCalificado, which
 * onBackPressed returns to the caller.
 */
package com.fenlero.client.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import pe.com.selnelia.GlideApp;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDMath;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.chip.ChipGroup;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.bean.BeanHistorialCarreraDet;
import pe.com.renlerel.bean.BeanMaestro;
import pe.com.renlerel.bean.BeanServicioCalif;
import pe.com.renlerel.http.HttpCalificarConductor;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Maestros;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;
import pe.com.renlerel.util.UtilDatetime;

public class ActHistorialServiciosDetalle extends SDCompactActivity {

    /**
     * Compared with getFormaCalculo() in verDetalleCarrera to show the agreed-fare label, and only
     * when isVets holds.
     */
    private final String CALCULO_PACTADO = "3";
    /**
     * Passed to HttpCalificarConductor and checked again in subAccDesMensaje, so the rating reply
     * is told apart from any other request this activity receives.
     */
    private final int PROCESS_CALIFICAR_CONDUCTOR = 8;
    private final int REQUEST_CODE_RECARGAR_HISTORIAL = 1;
    // Views
    @SDBindView(R.id.dlg_hist_carr_photo)
    CircleImageView imgDriverPhoto;
    /**
     * Replaced with a fresh bean on each accepted click; subAccDesMensaje reads its stars after
     * success, so it reflects the last rating sent.
     */
    BeanServicioCalif ioBeanServicioCalif = new BeanServicioCalif();
    /** Otros **/
    private String urlPhoto;

    @SDBindView(R.id.calificar_btn_calificar)
    View btnCalificar;

    @SDBindView(R.id.calificar_edt_comentario)
    EditText edtComantario;

    @SDBindView(R.id.rtb_start_servicio_calificar)
    RatingBar rtb_start_servicio_calificar;

    @SDBindView(R.id.dlg_hist_carro)
    ImageView imgCarro;
    @SDBindView(R.id.dlg_hist_nombre_conductor)
    TextView txvNombreConductor;
    @SDBindView(R.id.dlg_hist_carr_imv_top_company_logo)
    ImageView imgMapa;
    @SDBindView(R.id.dlg_hist_carr_txv_promocion)
    TextView txtPromocion;
    @SDBindView(R.id.dlg_hist_carr_promocion)
    View viewPromocion;
    @SDBindView(R.id.dlg_hist_carr_num_serv)
    TextView txtNumServ;
    @SDBindView(R.id.dlg_hist_carr_dir_o)
    TextView txtDirOrigen;
    @SDBindView(R.id.dlg_hist_carr_dir_d)
    TextView txtDirDestino;
    @SDBindView(R.id.dlg_hist_carr_fserv)
    TextView txtDtfechaServicio;
    @SDBindView(R.id.dlg_hist_carr_tserv)
    TextView txtTipoServicio;
    @SDBindView(R.id.dlg_hist_carr_numero_movil)
    TextView txtNumeroMovil;
    @SDBindView(R.id.dlg_hist_carr_parqueo)
    TextView txtParqueo;
    @SDBindView(R.id.dlg_ly_hist_carr_parqueo)
    LinearLayout lyParqueo;
    @SDBindView(R.id.dlg_hist_carr_peaje)
    TextView txtPeaje;
    @SDBindView(R.id.dlg_ly_hist_carr_peaje)
    LinearLayout lyPeaje;
    @SDBindView(R.id.dlg_hist_carr_totals)
    TextView txtTotalServicio;
    @SDBindView(R.id.serv_c_txv_rating)
    TextView txvRatingConductor;
    @SDBindView(R.id.serv_c_txv_vehiculo)
    TextView txvVehiculoModelo;
    @SDBindView(R.id.dlg_hist_placa_vehiculo)
    TextView txvPlaca;
    @SDBindView(R.id.mp_dlg_reserva_view_recargo)
    View viewRecargo;
    @SDBindView(R.id.dlg_hist_carr_tarifa_base)
    TextView txtTarifaBase;
    @SDBindView(R.id.dlg_hist_carr_recargo_horario)
    TextView txtRecargoHorario;
    @SDBindView(R.id.dlg_hist_carr_tarifa_pactada)
    TextView txtPactado;
    @SDBindView(R.id.ahcdc_nroMovil)
    View viewNroMovil;

    @SDBindView(R.id.calificar_chip_opciones)
    ChipGroup chpCloudOpciones;
    @SDBindView(R.id.ahcd_viewCalificar)
    View viewCalificar;
    @SDBindView(R.id.ahcd_viewRatingServicio)
    View viewRatingServicio;
    @SDBindView(R.id.calificar_view_chip_opciones)
    View viewOpcionesCalificar;

    @SDBindView(R.id.calificar_rtb_stars)
    MaterialRatingBar rtbConductorEstrellas;
    /**
     * Kept in the same order as the chips added from it, so a chip index is also an index into
     * this list.
     */
    private ArrayList<BeanMaestro> lstOpcionesCalificar;

    /**
     * Reason ids taken from the selected chips; sent with the rating only when isAloTaxi holds,
     * and required to be non-empty at three stars or fewer.
     */
    private ArrayList<Integer> idsMotivos = new ArrayList<>();

    /**
     * Either 1 or 0 from getEstrellasMinimas; with 0 the minimum check on click never blocks,
     * since a rating cannot be below 0.
     */
    private int estrellas_minimas = 0;

    private boolean flagClick = false;
    /**
     * Set only after a successful rating reply; returned as the boolean extra under
     * EXTRA_KEY_BEAN_SERVICIO_HISTORIAL.
     */
    private boolean flagServicioCalificado = false;

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed(), and finish() also runs inside
        // subResultActivityOkOrigin.
        subResultActivityOkOrigin();
        super.onBackPressed();
    }

    @Override
    public void subAccDesMensaje(long idHttp) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");

        // Only the two success results act here; any other result leaves the rating form visible.
        switch(getIdHttpResultado(idHttp)) {
            case OK_MSG:
            case OK_NOMSG:
                if(getHttpConexion(idHttp).getIiProcessKey() == PROCESS_CALIFICAR_CONDUCTOR) {
                    flagClick = false;
                    viewCalificar.setVisibility(View.GONE);
                    // Shows the stars the user just sent rather than the service rating loaded
                    // with the bean.
                    rtb_start_servicio_calificar.setRating((float) ioBeanServicioCalif.getEstrellas());
                    viewRatingServicio.setVisibility(View.VISIBLE);
                    flagServicioCalificado = true;
                }
                break;
        }
    }

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_historial_carreras_detalle);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        setCompactToolbar(R.id.ahcd_toolbar, true);
        // Base server address for the driver photo URL; the map preview in verDetalleCarrera uses
        // the URL_SERVER key instead.
        String url = Util.fnGetUrlServer(this, Enums.ParamProperties.SERVER);

        // Must be set before verDetalleCarrera, which appends the driver id and ".jpg" to it.
        urlPhoto = Configuracion.fnUrl(Configuracion.EnumUrl.DESCARGARFOTOCONDUCTOR, url);
        String stBean = getIntent().getStringExtra("EXTRA_KEY_BEAN_SERVICIO_HISTORIAL");
        estrellas_minimas = getEstrellasMinimas();
        // The bean arrives as JSON under the same extra key that the result intent later uses for
        // the rated flag.
        verDetalleCarrera(BeanMapper.fromJson(stBean, BeanHistorialCarreraDet.class));

        if (Client.isAloTaxi(context)) {
            rtbConductorEstrellas.setOnRatingBarChangeListener( new RatingBar.OnRatingBarChangeListener(){
                @Override
                public void onRatingChanged(RatingBar ratingBar, float value,
                                            boolean bFromUser) {
                    // Clamps to at least one star; the setRating call runs this listener again
                    // with a value of 1.
                    if (value < 1){
                        ratingBar.setRating(1);
                    }

                    // Three stars or fewer ask for reasons. Above three, the chips are hidden and
                    // rebuilt, and idsMotivos is cleared.
                    if (value <= 3){
                        viewOpcionesCalificar.setVisibility(View.VISIBLE);
                    }else{
                        viewOpcionesCalificar.setVisibility(View.GONE);
                        idsMotivos.clear();
                        subConfigOpcionesCalificar();
                    }
                }
            });
        }

        // Set after the listener is attached, so in that variant a change to the default value
        // passes through it and sets the chip visibility.
        rtbConductorEstrellas.setRating(Parameters.calificacionDefault(context));

        if (Client.isAloTaxi(context)) {
            // With the comment box hidden, the observation sent is built from its empty text.
            edtComantario.setVisibility(View.GONE);
        }

        btnCalificar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read as a float, so a half-star value such as 2.5 is kept as is in the
                // comparisons and the bean.
                float strCalificar = rtbConductorEstrellas.getRating();
                // With isLevelTaxi, a listed company whose comment flag is "1" needs a comment at
                // or below its own star limit; for entry "12-1-3", company 12 rating 3 with an
                // empty box gets the toast and no request.
                if (Client.isLevelTaxi(context) && existEmpresa() && existEmpresaComentario() && strCalificar <= existEmpresaEstrellasMinimas() && edtComantario.getText().toString().equals("")) {
                    flagClick = false;
                    SDToast.showToastCustom(context, getString(R.string.msg_añadir_comentario));
                    return;
                } else if (strCalificar < estrellas_minimas) {
                    flagClick = false;
                    SDToast.showToastCustom(context, getString(R.string.msg_ingrese_cantidad_estrellas));
                    return;
                }
                ioBeanServicioCalif = new BeanServicioCalif();
                // The service id is read back from the text that verDetalleCarrera wrote from
                // bean.getIdServicio().
                ioBeanServicioCalif.setIdServicio(Integer.parseInt(txtNumServ.getText().toString()));
                ioBeanServicioCalif.setObservacion(edtComantario.getText().toString().trim());
                ioBeanServicioCalif.setEstrellas(strCalificar);

                if (Client.isAloTaxi(context)) {
                    // At three stars or fewer, at least one reason chip must be selected before
                    // sending.
                    if (strCalificar <= 3 && idsMotivos.isEmpty()){
                        SDToast.showToastCustom(getContext(), "Debe seleccionar un comentario como mínimo");
                        return;
                    }

                    ioBeanServicioCalif.setIds(idsMotivos);
                }

                subHttpCalifConductor();
            }
        });
    }

    /**
     * Rebuilds the reason chips from Maestros.opcionCalificar and ties chip selection to
     * idsMotivos, parsing each option value as an int.
     */
    private void subConfigOpcionesCalificar(){
        lstOpcionesCalificar = new ArrayList<>();
        lstOpcionesCalificar = Maestros.opcionCalificar(getContext());
        chpCloudOpciones.removeAllViews();
        chpCloudOpciones.addChips( lstOpcionesCalificar );
        chpCloudOpciones.setListener( new ChipGroup.ChipListener() {
            @Override
            public void chipSelected(int index) {
                // Chip index maps straight into lstOpcionesCalificar, so the two must stay in the
                // same order.
                int val = Integer.parseInt(lstOpcionesCalificar.get(index).getValue());
                idsMotivos.add(val);
            }


            @Override
            public void chipDeselected(int index) {
                int val = Integer.parseInt(lstOpcionesCalificar.get(index).getValue());

                int index_i = 0;
                // Removes only the first matching id, so a value added twice keeps one copy after
                // one deselect.
                for (index_i = 0; index_i < idsMotivos.size(); index_i++){
                    if (idsMotivos.get(index_i) == val){
                        idsMotivos.remove(index_i);
                        break;
                    }
                }
            }
        } );
    }

    /**
     * empresasObligatorias is a comma-separated list of "id-flag-min" entries; returns true when
     * any entry's first field equals the user's company id, ignoring case, e.g. "5-1-3,8-0-2" with
     * company 8 gives true.
     */
    private boolean existEmpresa(){
        String idEmpresa = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
        String value = Parameters.empresasObligatorias(context);
        boolean a = false;
        String[] cadenas = value.split(",");
        if (cadenas.length > 0){
            for (String empresa: cadenas) {
                if (empresa.split("-")[0].equalsIgnoreCase(idEmpresa)){
                    return true;
                }
            }
        }

        return a;
    }

    /**
     * Reads the second field of the first entry matching the company id and returns true only when
     * it is "1"; for "8-0-2" and company 8 the result is false, and later entries are not checked.
     */
    private boolean existEmpresaComentario(){
        String idEmpresa = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
        String value = Parameters.empresasObligatorias(context);
        boolean a = false;
        String[] cadenas = value.split(",");
        if (cadenas.length > 0){
            for (String empresa: cadenas) {

                String[] actualEmpresa = empresa.split("-");

                if (actualEmpresa[0].equalsIgnoreCase(idEmpresa)){
                    if (actualEmpresa[1].equalsIgnoreCase("1")){
                        return true;
                    }
                    return false;
                }
            }
        }
        return a;
    }

    /**
     * Returns the third field of the first matching entry as an int, e.g. 3 for "5-1-3" and
     * company 5, or 0 when no entry matches.
     */
    private int existEmpresaEstrellasMinimas(){
        String idEmpresa = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
        String value = Parameters.empresasObligatorias(context);
        int b = 0;

        String[] cadenas = value.split(",");
        if (cadenas.length > 0) {
            for (String empresa : cadenas) {
                String[] actualEmpresa = empresa.split("-");

                if (actualEmpresa[0].equalsIgnoreCase(idEmpresa)) {
                    b = Integer.parseInt(actualEmpresa[2]);
                    return b;
                }
            }
        }

            return b;
    }

    private int getEstrellasMinimas(){
        // Gives 1 when Parameters.minimaPuntuacion1 is true, otherwise 0.
        return (Parameters.minimaPuntuacion1(context)) ? 1 : 0;
    }

    private String getMoney(String cSign) {
        // Falls back to the app's money string when the bean's currency symbol is empty.
        return (cSign.isEmpty()) ? getString(R.string.ms_money) : cSign;
    }

    private void subHttpCalifConductor(){
        try {
            // Serialised here only for the log; the request object receives the bean itself.
            String stBean = BeanMapper.toJson(ioBeanServicioCalif);
            Log.i(getClass().getSimpleName(), "JSON:" + stBean);
            HttpCalificarConductor http = new HttpCalificarConductor(ActHistorialServiciosDetalle.this, ioBeanServicioCalif, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_CALIFICAR_CONDUCTOR);
            http.execute();
        }
        catch(Exception ex) {
            // Failures are only logged, and the rating form stays on screen.
            Log.e(getClass().getSimpleName(), "Error <subHttpCalifConductor>: " + ex.getMessage());
        }
    }

    /**
     * Sends RESULT_OK with the rated flag and closes the screen; on failure only a log line is
     * written.
     */
    private void subResultActivityOkOrigin() {
        try {
            Intent ioIntent = new Intent();
            ioIntent.putExtra("EXTRA_KEY_BEAN_SERVICIO_HISTORIAL", flagServicioCalificado);
            setResult(RESULT_OK, ioIntent);
            finish();
        }
        catch(Exception ex) {
            Log.e(getClass().getSimpleName(), "ERROR <subResultActivityOk>" + ex.getMessage());
        }
    }

    private void verDetalleCarrera(BeanHistorialCarreraDet bean) {
        // A rated service shows the read-only stars and hides the form; otherwise the form is
        // shown.
        if (bean.isCalificado()){
            viewCalificar.setVisibility(View.GONE);
            viewRatingServicio.setVisibility(View.VISIBLE);
        }else{
            viewCalificar.setVisibility(View.VISIBLE);
            viewRatingServicio.setVisibility(View.GONE);
        }
        // Driver photo URL is urlPhoto plus the driver id plus ".jpg"; the placeholder covers
        // loading and failure.
        GlideApp.with(context).load(urlPhoto + bean.getIdConductor() + ".jpg").error(R.drawable.vector_driver_holder).placeholder(R.drawable.vector_driver_holder).into(imgDriverPhoto);
        String urlFoto = Util.fnGetUrlServer(context, Enums.ParamProperties.URL_SERVER);
        urlFoto += "" + bean.getUrlPreview();
        // The preview URL's @alto and @ancho tokens are replaced with 237 and 640 before loading
        // the map image.
        urlFoto = urlFoto.replace("@alto", "237");
        urlFoto = urlFoto.replace("@ancho", "640");
        Log.e("HistorialCarreras", "URL_FOTO_MAPA:[" + urlFoto + "]");
        GlideApp.with(context).load(urlFoto).error(R.drawable.map_placeholder).placeholder(R.drawable.map_placeholder).into(imgMapa);
        // Without a promotion the row is hidden; otherwise its code is formatted into the
        // promotion string.
        if(bean.getPromocion() == null) {
            viewPromocion.setVisibility(View.GONE);
        }
        else {
            txtPromocion.setText(String.format(getString(R.string.mp_historial_carreras_promocion), bean.getPromocion().getCodigo()));
        }
        txtNumServ.setText(String.valueOf(bean.getIdServicio()));
        txtDirOrigen.setText(bean.getDirOrigen());
        txtDirDestino.setText(bean.getDirDestino());
        txtDtfechaServicio.setText(UtilDatetime.getTime(this, bean.getDtfechaServicio(), "dd/MM/yyyy HH:mm:ss"));
        txtTipoServicio.setText(bean.getTipoServicio());
        txtNumeroMovil.setText(bean.getIdMovil());
        // Parking and toll rows appear only when isCorporativo holds and the amount is non-zero,
        // e.g. a toll of 3.5 becomes the currency symbol plus fnFormatDecimal(3.5, 2).
        if(Client.isCorporativo(context)) {
            if(bean.getParqueo() == 0) {
                lyParqueo.setVisibility(View.GONE);
            }
            else {
                txtParqueo.setText(String.format("%s%s", getMoney(bean.getCurrencySymbol()), String.valueOf(Utilitario.fnFormatDecimal(bean.getParqueo(), 2))));
            }
            if(bean.getPeaje() == 0) {
                lyPeaje.setVisibility(View.GONE);
            }
            else {
                txtPeaje.setText(String.format("%s%s", getMoney(bean.getCurrencySymbol()), String.valueOf(Utilitario.fnFormatDecimal(bean.getPeaje(), 2))));
            }
        }
        else {
            lyParqueo.setVisibility(View.GONE);
            lyPeaje.setVisibility(View.GONE);
        }
        txtTotalServicio.setText(String.format("%s%s", getMoney(bean.getCurrencySymbol()), String.valueOf(Utilitario.fnFormatDecimal(bean.getTotalServicio(), 2))));
        // Rounded to one decimal; a one-character result such as 4 becomes 4.0, while 4.5 stays as
        // it is.
        String doubleRating = SDMath.roundStr(bean.getRatingConductor(), 1);
        doubleRating = (doubleRating.length() == 1) ? doubleRating + ".0" : doubleRating;
        txvRatingConductor.setText(doubleRating);
        txvVehiculoModelo.setText(String.format("%s %s", bean.getVehiculoMarca(), bean.getVehiculoModelo()));
        txvPlaca.setText(bean.getPlacaMovil());
        txvNombreConductor.setText(bean.getNombreConductor());
        // Read-only bar shows the stored service rating; subAccDesMensaje overwrites it after a
        // new rating.
        rtb_start_servicio_calificar.setRating((float) bean.getRatingServicio());
        if(Client.isVets(context)) {
            if(bean.getFormaCalculo().equals(CALCULO_PACTADO)) {
                txtPactado.setVisibility(View.VISIBLE);
            }
            else {
                txtPactado.setVisibility(View.GONE);
            }
        }
        else {
            txtPactado.setVisibility(View.GONE);
        }
        // The vehicle number row shows only when isTaxiAlo45 or isMiTaxi holds.
        if(Client.isTaxiAlo45(context) || Client.isMiTaxi(context)) {
            viewNroMovil.setVisibility(View.VISIBLE);
        }
        else {
            viewNroMovil.setVisibility(View.GONE);
        }
        // Recargo
        if(bean.isTieneRecargo()) {
            // With a surcharge, base fare and time surcharge are shown, each with the currency
            // symbol and two decimals.
            viewRecargo.setVisibility(View.VISIBLE);
            txtTarifaBase.setText(String.format("%s%s", getMoney(bean.getCurrencySymbol()), Utilitario.fnFormatDecimal(bean.getTarifaBase(), 2)));
            txtRecargoHorario.setText(String.format("%s%s", getMoney(bean.getCurrencySymbol()), Utilitario.fnFormatDecimal(bean.getRecargoHorario(), 2)));
        }
        else {
            viewRecargo.setVisibility(View.GONE);
        }
        if (Client.isCorporativo(context)){
            // Only for isCorporativo and service types 100 or 10 is the car image hidden; all
            // other cases keep the layout's visibility.
            if (bean.getIdTipoServicio() == 100 || bean.getIdTipoServicio() == 10){
                imgCarro.setVisibility(View.GONE);
            }
        }
    }
}
