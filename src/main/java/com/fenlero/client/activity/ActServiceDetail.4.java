package com.fenlero.client.activity;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterTipoPago;
import com.fenlero.client.activity.adapter.AdapterTipoServicio;
import com.fenlero.client.activity.adapter.place.AdapterTipoVehiculo;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDUtil;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.map.SDUtilMap;
import pe.com.selnelia.util.type.SDString;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTarifa;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanTipoServicio;
import pe.com.renlerel.bean.BeanTipoVehiculo;
import pe.com.renlerel.bean.promocion.BeanPromocion;
import pe.com.renlerel.bean.push.BeanNotificationOS;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.dao.DaoTipoServicio;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class ActServiceDetail extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback, Observer {
    public GoogleMap mMap;

    @SDBindView(R.id.progress_custom_texview)
    TextView txvNumero;
    @SDBindView(R.id.det_serv_txv_distancia)
    TextView txvDistancia;

    //region Variables
    private int posTypeService;

    public String detBeanCamposXml;
    public BeanTarifa bTarifa;
    public BeanServicioDet beanServicioDetalle;
    public String fechaReserva;
    public String horaReserva;

    public List<BeanTipoServicio> itemsTipoServicio;
    public List<BeanTipoPago> itemsTipoPago;
    public List<BeanTipoVehiculo> itemsTipoVehiculo;
    public BeanTipoServicio itemBeanTipoServicio;
    public BeanTipoPago itemBeanTipoPago;
    public BeanTipoVehiculo itemTipoVehiculo;

    public RecyclerView lvTipoServicioR;
    public RecyclerView lvTipoPagoR;

    @SDBindView(R.id.det_serv_btn_t_pago)
    LinearLayout btnTipoPago;
    @SDBindView(R.id.det_serv_ly_todoTipoPago)
    LinearLayout lyttodoTipoPago;
    @SDBindView(R.id.det_serv_lyt_tipo_pago)
    LinearLayout lytTipoPago;
    @SDBindView(R.id.det_serv_lyt_tipo_servicio)
    LinearLayout lytTipoServicio;
    @SDBindView(R.id.det_serv_lyt_tipo_vehiculo)
    LinearLayout lytMenuTipoVehiculo;
    @SDBindView(R.id.det_serv_lyt_options)
    LinearLayout lytOptions;

    // Reservas
    public AlertDialog dialogReservaDetalle;
    public TextView txtReservaPrecioTotal, txtReservaDescuento, txtReservaPromocion,
            txtReservaRazonSocial, txtReservaRuc, txtReservaCentroCosto, txtReservaPrecioServicio, txtReservaCentroCostoDestino;
    public View lytReservaPromocion, lytReservaFactura, lytReservaCentroCosto, lytReservaCentroCostoDestino, lytPrecioServicio;

    /**
     * Seccion principal donde se registran los ingresos de direcciones
     */
    public TextView txtDialogReservaOrigen;
    public TextView txtDialogReservaDestino;
    public TextView txtDialogReservaOrigenTwo;
    public TextView txtDialogReservaDestinoTwo;
    public TextView txtDialogReservaPago;
    public TextView txtDialogReservaFecha;
    public TextView txtDialogReservaServicio;
    public TextView txtDialogPasajero;
    private LinearLayout lyDialogPasajero;
    private String centroCostoCODIGO;

    private String pasajeroNombre;
    private int pasajeroFLAG;

    public String xtraDirOrigen;
    public String xtraDirDestino;

    public LinearLayout lytMontoPagar;
    public boolean flagSolicitarPrecio;


    @SDBindView(R.id.det_serv_lyt_detalle_promocion)
    LinearLayout lytDetallePromocion;

    private RecyclerView rvTipoVehiculo;
    private AdapterTipoServicio adapterTipoServicio;
    private AdapterTipoPago adapterTipoPago;
    private AdapterTipoVehiculo adapterTipoVehiculo;
    private LinearLayout lytAutorizador;
    public TextView txtAturizador;

    public BeanPromocion beanPromocion;
    public int idPromoActivacion;
    //endregion

    public void setDataDialogReserva(String tipoServicio, String tipoPago) {
        String simboloMoneda;
        simboloMoneda = getMoney(bTarifa.getCurrencySymbol());
        // Service type 5 has no fixed fare, so a text label takes the place of the amount and the
        // promotion row hides the struck-out original price.
        if (beanServicioDetalle.getTipoServicio() == 5) {
            txtReservaPrecioTotal.setText(R.string.mp_dlg_reserva_monto_serv_tiempo);
            txtReservaPrecioTotal.setTextSize(14f);
        } else {
            txtReservaPrecioTotal.setText(String.format("%s %s", simboloMoneda, Utilitario.fnFormatDecimal
                    (bTarifa.getTotalTarifaApp(), 2)));
            txtReservaPrecioTotal.setTextSize(30f);
        }

        // A nonzero activation id means a promotion is applied, and beanPromocion must then be
        // non-null; the app total sits above and the original total is shown struck through.
        if (idPromoActivacion != 0) {
            lytReservaPromocion.setVisibility(View.VISIBLE);
            txtReservaPromocion.setText(getString(R.string.mp_dlg_reserva_descuento, beanPromocion.getCodigo()));
            // The paint flags are copied from the distance view with strike-through added, so any
            // other flag on that view also reaches the price text.
            txtReservaPrecioServicio.setPaintFlags(txvDistancia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txtReservaPrecioServicio.setText(String.format("%s %s", simboloMoneda, Utilitario.fnFormatDecimal
                    (bTarifa.getTotalTarifa(), 2)));
            if (beanServicioDetalle.getTipoServicio() == 5) {
                lytPrecioServicio.setVisibility(View.GONE);
            } else {
                lytPrecioServicio.setVisibility(View.VISIBLE);
            }
            // Promotion mode 1 is a fixed amount shown as a negative money value; any other mode
            // is shown as a whole percentage, for example 15 as "15%".
            if (beanPromocion.getI057_ModalidadPromocion() == 1) {
                txtReservaDescuento.setText(String.format("-%s %s", simboloMoneda, Utilitario.fnFormatDecimal
                        (beanPromocion.getValorPromocion().doubleValue(), 2)));
            } else {
                txtReservaDescuento.setText(Utilitario.fnFormatDecimal(beanPromocion.getValorPromocion().doubleValue(), 0).concat("%"));
            }
        } else {
            lytReservaPromocion.setVisibility(View.GONE);
        }
        if (beanServicioDetalle.isFactura()) {
            lytReservaFactura.setVisibility(View.VISIBLE);
            txtReservaRazonSocial.setText(getString(R.string.mp_dlg_reserva_factura, beanServicioDetalle.getRazonSocial()));
            txtReservaRuc.setText(getString(R.string.mp_dlg_reserva_ruc, beanServicioDetalle.getRuc()));
        } else {
            lytReservaFactura.setVisibility(View.GONE);
        }

        txtDialogReservaOrigen.setText(beanServicioDetalle.getDirOrigen());
        txtDialogReservaDestino.setText(beanServicioDetalle.getDirDestino());

        txtDialogReservaOrigenTwo.setText(xtraDirOrigen);
        txtDialogReservaDestinoTwo.setText(xtraDirDestino);

        txtDialogReservaServicio.setText(tipoServicio);
        txtDialogPasajero.setText(getString(R.string.mp_dlg_reserva_pasajero, pasajeroNombre));

        txtDialogReservaPago.setText(tipoPago);
        // The reservation time is cut to its first five characters, so a value such as "14:30:00"
        // shows as "14:30"; a time shorter than five characters throws here.
        txtDialogReservaFecha.setText(getString(R.string.mp_dlg_reserva_fecha, fechaReserva + " " + horaReserva.substring(0, 5)));


        // The dialog is shown before the passenger, supervisor and cost centre rows are set, so
        // those changes apply to the open dialog.
        dialogReservaDetalle.show();

        // The passenger row is shown only for passenger flag 2.
        if (pasajeroFLAG == 2) {
            lyDialogPasajero.setVisibility(View.VISIBLE);
        } else {
            lyDialogPasajero.setVisibility(View.GONE);
        }

        String supervisor = Parameters.supervisor(getContext());
        if (supervisor != null && !supervisor.equals("")) {
            lytAutorizador.setVisibility(View.VISIBLE);
            txtAturizador.setText(supervisor);
        } else {
            lytAutorizador.setVisibility(View.GONE);
        }

        BeanClienteUsuario beanClienteUsuario = ApplicationClass.getInstance().getCurrentUsuario();
        // Client type "P" never shows a cost centre; other types depend on the code and the
        // payment type below.
        if (beanClienteUsuario.getTipoCliente().equals("P")) {
            lytReservaCentroCosto.setVisibility(View.GONE);
        } else {

            if (SDString.isEmpty(centroCostoCODIGO)) {
                lytReservaCentroCosto.setVisibility(View.GONE);
            } else {
                // Payment types 7 and 2 never show the cost centre, even for a company client with
                // a code.
                if (beanServicioDetalle.getIdTipoPago() == 7 ||
                        beanServicioDetalle.getIdTipoPago() == 2) {
                    lytReservaCentroCosto.setVisibility(View.GONE);
                } else {
                    txtReservaCentroCosto.setText(getString(R.string.mp_dlg_reserva_centro_costo, centroCostoCODIGO));
                    lytReservaCentroCosto.setVisibility(View.VISIBLE);
                }
            }
        }

        // This runs after the cost centre block because a true result may hide the row set visible
        // above; a false result hides only the destination row.
        if (!validarCentroCostoDestino(beanClienteUsuario)) {
            lytReservaCentroCostoDestino.setVisibility(View.GONE);
        }

        // These two clients never show the amount-to-pay section, whatever the fare.
        if (Client.isGo506(context) || Client.isTaxisCTG(context)) {
            lytMontoPagar.setVisibility(View.GONE);
        }
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Only notifications of type 2 are handled, and they open the service in progress; a null
        // argument is ignored.
        BeanNotificationOS beanNotificationOS = (BeanNotificationOS) arg;
        if (beanNotificationOS == null) {
            return;
        }

        switch (beanNotificationOS.getType()) {
            case 2:
                subGoToServicioCurso();
                break;
        }

    }

    /**
     * Returns true only when every gate passes and a destination cost centre value is found, and
     * in that case it also sets the dialog rows as a side effect.
     */
    private boolean validarCentroCostoDestino(BeanClienteUsuario currentUsuario) {
        if (!Client.isSenorTaxi(context))
            return false;

        if (currentUsuario.getTipoCliente().equals("P"))
            return false;

        if (currentUsuario.getIdEmpresa() != 14)
            return false;

        if (!isPaymentTypeValeOrEVale())
            return false;

        // This compares references, not contents, so an empty string built at runtime passes this
        // check and is only stopped by the contains test below.
        if (detBeanCamposXml == "")
            return false;

        if (!detBeanCamposXml.contains("Centro_de_costos_destino"))
            return false;

        // The XML campos are read into a map of name to value; a missing key or an empty map keeps
        // the destination cost centre row hidden.
        HashMap<String, String> listValores = Util.fnXmlFromHashMap(detBeanCamposXml, "d", "e", "t");


        if (listValores != null && listValores.size() > 0) {
            String valor = listValores.get("Centro_de_costos_destino");
            if (valor != null) {
                // When a destination cost centre is shown it replaces the plain cost centre row,
                // which is hidden even if the earlier checks had made it visible.
                lytReservaCentroCostoDestino.setVisibility(View.VISIBLE);
                lytReservaCentroCosto.setVisibility(View.GONE);
                txtReservaCentroCostoDestino.setText(getString(R.string.mp_dlg_reserva_centro_costo_destino, valor));
                return true;
            } else {
                return false;
            }
        }
        return false;
    }


    private void showPrompMaterial() {
        if (!Parameters.mostrarAnimacionDetalleServicio(context))
            return;

        // The tour runs once per install: any non-empty stored value skips it, and the value is
        // written before the first prompt shows, so leaving midway does not bring it back.
        String readAfter = SDPreference.fnRead(context, "PREF_KEY_MOSTRAR_PROMP_MATERIAL");
        if (!readAfter.isEmpty())
            return;

        final String flag = "VISIBLE";
        SDPreference.fnWrite(context, "PREF_KEY_MOSTRAR_PROMP_MATERIAL", flag);

        final MaterialTapTargetPrompt.Builder prompt;
        prompt = showPrompMaterial(lytTipoServicio,
                "¡Atento!",
                "Usted puede cambiar el Tipo de Servicio para su mejor comodidad.");

        // Each prompt, once dismissed or its focal area pressed, chains to the next one
        prompt.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
            @Override
            public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                // States 6 and 3 of the prompt library are the two that chain to the next prompt;
                // any other state change leaves the chain where it is.
                if (state == 6 || state == 3) {

                    final MaterialTapTargetPrompt.Builder prompttipoPago = showPrompMaterial(lytTipoPago,
                            "¡Además!",
                            "Puede cambiar el Tipo de Pago, dispone de Efectivo y otros medios de pago.");
                    prompttipoPago.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                            if (state == 6 || state == 3) {

                                MaterialTapTargetPrompt.Builder promptobs = showPrompMaterial(lytOptions,
                                        "¡También!",
                                        "Puede ingresar observaciones para el Conductor.");
                                promptobs.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                                    @Override
                                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                                        if (state == 6 || state == 3) {
                                            // The promotion prompt is the last in the chain and is
                                            // shown only while the promotion row is on screen, so
                                            // a hidden promotion section ends the tour one step
                                            // early.
                                            if (lytDetallePromocion.getVisibility() != View.GONE) {
                                                MaterialTapTargetPrompt.Builder promptobs = showPrompMaterial(lytDetallePromocion,
                                                        "¡Y!",
                                                        "El ingreso de Códigos Promocionales para descuentos en sus viajes.");

                                                promptobs.show();
                                            }

                                        }
                                    }
                                });

                                promptobs.show();
                            }
                        }
                    });

                    prompttipoPago.show();

                }
            }
        });
        prompt.show();

    }

    /**
     * Builds a prompt without showing it so the caller can attach a chain listener first; the back
     * button does not dismiss it, and touches on the focal area go to the prompt.
     */
    private MaterialTapTargetPrompt.Builder showPrompMaterial(View view, String nombre, String mensaje) {

        return new MaterialTapTargetPrompt.Builder(getActivity())
                .setTarget(view)
                .setClipToView(null)
                .setPrimaryText(getString(R.string.app_name))
                .setSecondaryText(nombre + "\n" + mensaje)
                .setBackgroundColour(SDUtil.getColor(getContext(), R.color.colorPrimary))
                .setPrimaryTextColour(SDUtil.getColor(getContext(), R.color.colorButtonPrimaryText))
                .setSecondaryTextColour(SDUtil.getColor(getContext(), R.color.colorButtonPrimaryText))
                .setBackButtonDismissEnabled(false)
                .setCaptureTouchEventOnFocal(true);


    }

    public void showSnackbarMessage() {
        if (Client.isBlackCab(this)) {
            Calendar calendar = Calendar.getInstance();
            calendar.get(Calendar.HOUR_OF_DAY);
        }
    }

    /**
     * mMap must be ready before this is called, since the marker is added to it directly.
     */
    private Marker subAddMarkerCustom(final LatLng latlng, int marker, boolean addStar) {
        // Creando custom marker
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View markerView = inflater.inflate(R.layout.custom_marker_fav, null);
        ImageView ivMarker = markerView.findViewById(R.id.cmf_imv_icon);

        // A true addStar hides the star icon on the marker.
        if (addStar) {
            View ivStar = markerView.findViewById(R.id.cmf_imv_star);
            ivStar.setVisibility(View.GONE);
        }

        ivMarker.setImageResource(marker);

        MarkerOptions options = new MarkerOptions();
        options.position(latlng);
        // The inflated layout is drawn to a bitmap, so the marker is a still image and later
        // changes to the view do not reach the map.
        options.icon(BitmapDescriptorFactory.fromBitmap(SDUtilMap.createDrawableFromView(this, markerView)));
        return mMap.addMarker(options);
    }

    private void subBackToSolicitarServicio() {
        subResultActivityOk();
    }

    private void subBorrarPrefServicio() {
        // An empty value clears the stored service in progress.
        SDPreference.fnWrite(context, "ServicioCurso", "");
    }

    //region Sub Cargar lista
    private void subCargarListaTipoPago() {
        try {
            DaoMaestros daoTiposPago = new DaoMaestros(getContext());
            itemsTipoPago = daoTiposPago.fnAllTipoPago();
            adapterTipoPago = new AdapterTipoPago(itemsTipoPago, this);
            adapterTipoPago.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object item) {
                    itemBeanTipoPago = (BeanTipoPago) item;
                    // Only this client keeps the chosen payment type across sessions.
                    if (Client.isTaxiAlo45(context)) {
                        SDPreference.fnWrite(context, "PREF_KEY_TIPO_PAGO", String.valueOf(itemBeanTipoPago.getIdTipoPago()));
                    }
                    beanServicioDetalle.setIdTipoPago(itemBeanTipoPago.getIdTipoPago());
                    // Changing payment or service type marks the price to be requested again.
                    flagSolicitarPrecio = true;
                    // The cost centre display depends on the payment type, so it is checked again
                    // after each change.
                    ActServiceDetail.this.validateShowCurrentCentroCosto();
                }
            });
            lvTipoPagoR.setAdapter(adapterTipoPago);
            // The starting selection comes from stored preferences; an index outside the list
            // throws and is only logged, so the rest of this setup is skipped.
            itemBeanTipoPago = itemsTipoPago.get(UtilClient.fnPrefIndiceTipoPago());
            beanServicioDetalle.setIdTipoPago(UtilClient.fnPrefIdTipoPago());

            btnTipoPago.setVisibility(View.GONE);
            lyttodoTipoPago.setVisibility(View.GONE);
        } catch (Exception exp) {
            Log.e(getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + exp.getMessage());
        }
    }

    private void subCargarListaTipoServicio() {
        try {
            DaoTipoServicio daoTipoServicio = new DaoTipoServicio(this);
            itemsTipoServicio = daoTipoServicio.fnAllTipoServicios();
            adapterTipoServicio = new AdapterTipoServicio(itemsTipoServicio, this);
            adapterTipoServicio.setSelectedItem(posTypeService);
            adapterTipoServicio.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object item) {
                    lvTipoServicioR.getAdapter().notifyDataSetChanged();
                    itemBeanTipoServicio = (BeanTipoServicio) item;
                    posTypeService = adapterTipoServicio.selected_item;
                    flagSolicitarPrecio = true;
                }
            });
            lvTipoServicioR.setAdapter(adapterTipoServicio);
            // posTypeService keeps the selected index so the adapter highlight and the selected
            // bean agree.
            itemBeanTipoServicio = itemsTipoServicio.get(posTypeService);
        } catch (Exception exp) {
            Log.e(getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + exp.getMessage());
        }
    }

    private void subCargarListaTipoVehiculo() {
        try {
            DaoMaestros daoTiposPago = new DaoMaestros(getContext());
            itemsTipoVehiculo = daoTiposPago.fnAllTipoVehiculo();
            // With no vehicle types the whole vehicle menu is hidden and the detail keeps its
            // current vehicle type; otherwise the first type becomes the default.
            if (itemsTipoVehiculo.size() == 0) {
                lytMenuTipoVehiculo.setVisibility(View.GONE);
            } else {

                adapterTipoVehiculo = new AdapterTipoVehiculo(itemsTipoVehiculo, this);
                adapterTipoVehiculo.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(Object item) {
                        rvTipoVehiculo.getAdapter().notifyDataSetChanged();
                        itemTipoVehiculo = (BeanTipoVehiculo) item;
                        beanServicioDetalle.setTipoVehiculo(itemTipoVehiculo.getIdTipoVehiculo());
                    }
                });
                rvTipoVehiculo.setAdapter(adapterTipoVehiculo);

                beanServicioDetalle.setTipoVehiculo(itemsTipoVehiculo.get(0).getIdTipoVehiculo());
            }

        } catch (Exception exp) {
            Log.e(getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + exp.getMessage());
        }
    }
    //endregion

    private void subChangeTextContador(String valor) {
        txvNumero.setText(valor);
    }
}
