package com.fenlero.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterTipoPago;
import com.fenlero.client.activity.pasajero.ActPasajeroVisita;
import com.fenlero.client.service.SrvListener;
import java.util.Calendar;
import java.util.List;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.location.Gps;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDUtil;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.map.SDUtilMap;
import pe.com.selnelia.util.type.SDString;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.promocion.BeanPromocion;
import pe.com.renlerel.bean.solicitarServicio.BeanDetalleTipoServicio;
import pe.com.renlerel.http.place.HttpSaveFavoritos;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class ActServiceDetailNewV2 extends SDCompactActivity
        implements View.OnClickListener, OnMapReadyCallback {

    public AlertDialog dialogReservaDetalle;

    public BeanServicioDet beanServicioDetalle;
    public BeanDetalleTipoServicio beanDetalleTipoServicio;
    public String horaReserva, fechaReserva;

    public List<BeanTipoPago> itemsTipoPago;
    public BeanTipoPago itemBeanTipoPago;
    private AdapterTipoPago adapterTipoPago;

    public int idPromoActivacion;
    public BeanPromocion beanPromocion;
    private BeanFavorito beanFavorito;

    public String xtraDirOrigen, xtraDirDestino;

    public GoogleMap mMap;
    public TextView txtDialogReservaOrigen, txtDialogReservaDestino;
    public TextView txtDialogReservaOrigenTwo, txtDialogReservaDestinoTwo;
    public TextView txtDialogReservaServicio, txtDialogPasajero, txtDialogReservaPago, txtDialogReservaFecha;
    public View lytReservaCentroCosto, lytReservaPromocion, lytReservaFactura;

    public TextView txtReservaCentroCosto, txtReservaPromocion, txtReservaDescuento, txtReservaPrecioServicio,
            txtReservaPrecioTotal, txtReservaRazonSocial, txtReservaRuc;

    private LinearLayout lyDialogPasajero;
    public TextView txtAturizador;
    private LinearLayout lytAutorizador;
    public LinearLayout lytMontoPagar;

    private int pasajeroFLAG;
    private int pasajeroi040;
    private int pasajeroCentroCostoID;
    private String pasajeroNombre;
    private String pasajeroEmail;
    private String pasajeroCentroCosto;
    private String pasajeroTelefono;

    private String centroCostoCODIGO;
    private int centroCostoID;
    private int centroCostoFLAG;
    private String centroCostoCODIGO_TEMP;
    private int centroCostoID_TEMP;

    @SDBindView(R.id.det_serv_txv_distancia)
    TextView txvDistancia;

    @SDBindView(R.id.det_serv_lyt_detalle_envio)
    LinearLayout lytDetalleEnvio;

    @SDBindView(R.id.det_serv_lyt_tipo_servicio)
    View lytTipoServicio;

    @SDBindView(R.id.det_serv_lyt_tipo_pago)
    View lytTipoPago;

    @SDBindView(R.id.det_serv_lyt_detalle_promocion)
    LinearLayout lytDetallePromocion;

    @SDBindView(R.id.det_serv_lyt_options)
    LinearLayout lytOptions;


    private void irActivityVisita() {
        Intent intent = new Intent(getContext(), ActPasajeroVisita.class);
        // When pasajeroi040 is not 1, the extras are still sent as empty strings, so the visit
        // screen always finds all three keys. The result comes back with request code 12.
        if (pasajeroi040 == 1) {
            intent.putExtra("KEY_PASAJERO", pasajeroNombre);
            intent.putExtra("EXTRA_KEY_PASAJERO_CORREO", pasajeroEmail);
            intent.putExtra("ExtraKeyTelfPasajero", pasajeroTelefono);
        } else {
            intent.putExtra("KEY_PASAJERO", "");
            intent.putExtra("EXTRA_KEY_PASAJERO_CORREO", "");
            intent.putExtra("ExtraKeyTelfPasajero", "");
        }
        startActivityForResult(intent, 12);
    }

    /**
     * Special pricing applies only when the pricing logic parameter is on and the configured
     * company ID equals the current user's company. The numeric ID is turned into a String so it
     * can be compared with the stored value.
     */
    private boolean isPrice() {
        if (Parameters.priceUseLogica(this.context)) {
            String idEmpresaActual = ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa() + "";
            return (Parameters.priceIdEmpresa(this.context).equals(idEmpresaActual));
        }
        return false;
    }

    private boolean isRosa;


    /**
     * The receiver is registered before the service is started, so broadcasts sent by the service
     * as soon as it starts are not missed.
     */
    private void onCreateActSearchDriver() {
        broadcastListenerService = new BroadcastListenerServicex();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.mostrarcontador");
        intentFilter.addAction("action.gotoserviciocurso");
        intentFilter.addAction("action.backtosolicitarservicio");
        registerReceiver(broadcastListenerService, intentFilter);
        startService(new Intent(this, SrvListener.class));
    }

    public void onFinishRegisterReceiver() {
        // unregisterReceiver throws when the receiver is not registered, for example when this is
        // called twice or before registration. The exception is caught so that teardown continues.
        try {
            unregisterReceiver(broadcastListenerService);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void posicionOrigen() {
        try {
            Toast.makeText(context, "Aquiiiiiiiiiiiiiiiiiiii", Toast.LENGTH_LONG).show();
            // The camera centres on the service origin, not on the GPS fix. The GPS position is
            // only logged. Any failure, such as mMap not being ready yet, is logged and the camera
            // stays where it was.
            LatLng latLng = new LatLng(beanServicioDetalle.getOrigenLatitud(), beanServicioDetalle.getOrigenLongitud());
            Log.e("Log setUpMapIfNeeded", Gps.getLocation().getLatitude() + " - " + Gps.getLocation().getLongitude());
            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(17).build();
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <setUpMapIfNeeded>: " + e.getMessage());
        }
    }

    private void reConfigDetailService() {
        int idTipoServicio = beanDetalleTipoServicio.getIdTipoServicio();
        // Service types 10, 100 and 101 show the shipment detail section. isRosa ends up false on
        // both paths.
        if (idTipoServicio == 10 || idTipoServicio == 100 || idTipoServicio == 101) {
            lytDetalleEnvio.setVisibility(View.VISIBLE);
            isRosa = false;
        } else {
            lytDetalleEnvio.setVisibility(View.GONE);
            isRosa = false;
        }
    }

    public void requestTipoPago() {
        // Resets the payment selection to the first entry and pushes its ID into the service
        // detail. itemsTipoPago must hold at least one item, or get(0) throws.
        adapterTipoPago.selected_item = 0;
        adapterTipoPago.notifyDataSetChanged();
        itemBeanTipoPago = itemsTipoPago.get(0);
        beanServicioDetalle.setIdTipoPago(itemBeanTipoPago.getIdTipoPago());
        subSetTextIconTipoPago(itemBeanTipoPago.getIdTipoPago(), itemBeanTipoPago.getDescripcion());
    }

    private void saveFavorito(boolean destino) {
        beanFavorito = new BeanFavorito();
        // The field is reassigned before the dialog opens. The click listener reads this field, so
        // it saves the favourite built here.
        beanFavorito = getBeanFavorito(destino);
        SDDialog.showAlertDialogListenerWithCancel(
                context, getString(R.string.mp_act_search_place_save, beanFavorito.getNombreOrigen()),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new HttpSaveFavoritos(
                                getContext(),
                                beanFavorito,
                                ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                                2
                        ).execute();
                    }
                });
    }

    private void setCentroCosto() {
        // Precedence matters here. The temporary cost-centre values win whenever centroCostoFLAG
        // or pasajeroi040 is 1, and the passenger's own cost centre is used only when pasajeroFLAG
        // is 2. In any other case the current code and ID are left unchanged.
        if (centroCostoFLAG == 1 || pasajeroi040 == 1) {
            centroCostoCODIGO = centroCostoCODIGO_TEMP;
            centroCostoID = centroCostoID_TEMP;
        } else if (pasajeroFLAG == 2) {
            centroCostoCODIGO = pasajeroCentroCosto;
            centroCostoID = pasajeroCentroCostoID;
        }
    }

    public void setDataDialogReserva(String TipoServicio, String TipoPago) {

        String strMoney = getMoney("S/.");

        String tarifa = beanDetalleTipoServicio.getTarifa();
        String descuento = beanDetalleTipoServicio.getDescuento();
        // A discount of "0" or empty shows the tariff as is. Otherwise the discount is subtracted,
        // so a tariff of "25.00" and a discount of "5" show 20.00. Both strings must be non-null
        // and parse as numbers, or this throws.
        if (descuento.equals("0") || descuento.isEmpty()) {
            txtReservaPrecioTotal.setText(String.format("%s %s", strMoney, Utilitario.fnFormatDecimal(Double.parseDouble(tarifa), 2)));
        } else {
            double fltTotal = Double.parseDouble(tarifa) - Double.parseDouble(descuento);
            txtReservaPrecioTotal.setText(String.format("%s %s", strMoney, Utilitario.fnFormatDecimal(fltTotal, 2)));
        }

        if (idPromoActivacion != 0) {
            lytReservaPromocion.setVisibility(View.VISIBLE);
            txtReservaPromocion.setText(getString(R.string.mp_dlg_reserva_descuento, beanPromocion.getCodigo()));
            // Strike-through is added on top of the paint flags of txvDistancia, and the original
            // tariff is shown crossed out next to the discount.
            txtReservaPrecioServicio.setPaintFlags(txvDistancia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txtReservaPrecioServicio.setText(String.format("%s %s", strMoney, Utilitario.fnFormatDecimal(Double.parseDouble(beanDetalleTipoServicio.getTarifa()), 2)));
            // Modality 1 shows the promotion as a negative currency amount with two decimals. Any
            // other modality shows it as a whole percentage, for example 15%.
            if (beanPromocion.getI057_ModalidadPromocion() == 1) {
                txtReservaDescuento.setText(String.format("-%s %s", strMoney, Utilitario.fnFormatDecimal(beanPromocion.getValorPromocion(), 2)));
            } else {
                txtReservaDescuento.setText(Utilitario.fnFormatDecimal(beanPromocion.getValorPromocion(), 0).concat("%"));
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
        txtDialogReservaServicio.setText(TipoServicio);
        txtDialogPasajero.setText(getString(R.string.mp_dlg_reserva_pasajero, pasajeroNombre));
        txtDialogReservaPago.setText(TipoPago);
        // Takes the first five characters of the time, so "14:30:00" shows as "14:30". horaReserva
        // must be non-null and at least five characters long, or substring throws.
        txtDialogReservaFecha.setText(getString(R.string.mp_dlg_reserva_fecha, fechaReserva + " " + horaReserva.substring(0, 5)));

        // The dialog is shown before the remaining visibility changes, so those changes apply to
        // views that are already on screen.
        dialogReservaDetalle.show();

        // The passenger row appears only when pasajeroFLAG is 2, the same case in which
        // setCentroCosto uses the passenger's cost centre.
        if (pasajeroFLAG == 2)
            lyDialogPasajero.setVisibility(View.VISIBLE);
        else
            lyDialogPasajero.setVisibility(View.GONE);

        String aturizador = Parameters.supervisor(getContext());
        // The authoriser row is shown only for a non-null, non-empty supervisor value.
        if (aturizador != null && !aturizador.equals("")) {
            lytAutorizador.setVisibility(View.VISIBLE);
            txtAturizador.setText(aturizador);
        } else {
            lytAutorizador.setVisibility(View.GONE);
        }

        // Clients of type "P" never see the cost centre. For other clients it is also hidden when
        // the code is empty or the payment type is 7 or 2.
        if (ApplicationClass.getInstance().getCurrentUsuario().getTipoCliente().equals("P"))
            lytReservaCentroCosto.setVisibility(View.GONE);
        else {
            if (SDString.isEmpty(centroCostoCODIGO))
                lytReservaCentroCosto.setVisibility(View.GONE);
            else if (beanServicioDetalle.getIdTipoPago() == 7 || beanServicioDetalle.getIdTipoPago() == 2)
                lytReservaCentroCosto.setVisibility(View.GONE);
            else {
                txtReservaCentroCosto.setText(getString(R.string.mp_dlg_reserva_centro_costo, centroCostoCODIGO));
                lytReservaCentroCosto.setVisibility(View.VISIBLE);
            }
        }

        // This only ever hides the amount row. It never makes it visible again.
        if (Client.isGo506(context)) {
            lytMontoPagar.setVisibility(View.GONE);
        }
    }

    private void showPrompMaterial() {
        if (Client.isUltra(context) && Client.isCorporativo(context)) {
            // The walkthrough runs only once per install. Any non-empty stored value stops it.
            if (!SDPreference.fnRead(context, "PREF_KEY_MOSTRAR_PROMP_MATERIAL").isEmpty())
                return;

            // The flag is written before the first prompt is shown. An interrupted walkthrough is
            // therefore not repeated.
            SDPreference.fnWrite(context, "PREF_KEY_MOSTRAR_PROMP_MATERIAL", "VISIBLE");

            MaterialTapTargetPrompt.Builder builder = showPrompMaterial(lytTipoServicio,
                    "\u00c2\u00a1Atento!",
                    "Usted puede cambiar el Tipo de Servicio para su mejor comodidad.");

            builder.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                @Override
                public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                    // The prompts are chained. Each next prompt is built and shown only after the
                    // previous one reaches state 6 or 3, so they appear one at a time in this
                    // order: service type, payment type, options, promotion.
                    if (state == 6 || state == 3) {
                        MaterialTapTargetPrompt.Builder builder = showPrompMaterial(lytTipoPago,
                                "\u00c2\u00a1Adem\u00c3\u00a1s!",
                                "Puede cambiar el Tipo de Pago, dispone de Efectivo y otros medios de pago.");

                        builder.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                            @Override
                            public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                                if (state == 6 || state == 3) {
                                    MaterialTapTargetPrompt.Builder builder = showPrompMaterial(lytOptions,
                                            "\u00c2\u00a1Tambi\u00c3\u00a9n!",
                                            "Puede ingresar observaciones para el Conductor.");

                                    builder.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                                        @Override
                                        public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                                            // The last step is skipped while the promotion layout
                                            // is GONE, so it never points at a hidden view.
                                            if ((state == 6 || state == 3)
                                                    && lytDetallePromocion.getVisibility() != View.GONE) {
                                                MaterialTapTargetPrompt.Builder builder = showPrompMaterial(lytDetallePromocion,
                                                        "\u00c2\u00a1Y!",
                                                        "El ingreso de C\u00c3\u00b3digos Promocionales para descuentos en sus viajes.");

                                                builder.show();

                                            }
                                        }
                                    });

                                    builder.show();
                                }
                            }
                        });

                        builder.show();
                    }
                }
            });

            builder.show();
        }
    }

    /**
     * The back button cannot dismiss these prompts, and touches on the focal area are captured.
     * The user has to interact with the highlighted view to move the chain forward.
     */
    private MaterialTapTargetPrompt.Builder showPrompMaterial(View view, String titulo, String texto) {
        return new MaterialTapTargetPrompt.Builder(getActivity())
                .setTarget(view)
                .setClipToView(null)
                .setPrimaryText(getString(R.string.app_name))
                .setSecondaryText(titulo + "\n" + texto)
                .setBackgroundColour(SDUtil.getColor(getContext(), R.color.colorPrimary))
                .setPrimaryTextColour(SDUtil.getColor(getContext(), R.color.colorButtonPrimaryText))
                .setSecondaryTextColour(SDUtil.getColor(getContext(), R.color.colorButtonPrimaryText))
                .setBackButtonDismissEnabled(false)
                .setCaptureTouchEventOnFocal(true);
    }


    public void showSnackbarMessage() {
        if (Client.isBlackCab(this)) {
            // The hour is read and discarded, so this method has no visible effect.
            Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        }
    }


    private Marker subAddMarkerCustom(LatLng latLng, int imgSource, boolean isDirection) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View markerLayout = inflater.inflate(R.layout.custom_marker_fav, null);
        ImageView markerImage = (ImageView) markerLayout.findViewById(R.id.cmf_imv_icon);
        // Direction markers hide the star icon that favourites keep.
        if (isDirection)
            markerLayout.findViewById(R.id.cmf_imv_star).setVisibility(View.GONE);
        markerImage.setImageResource(imgSource);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);

        // The inflated layout is rendered to a bitmap, because map markers take a bitmap icon
        // rather than a view. mMap must already be set.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(SDUtilMap.createDrawableFromView(this, markerLayout)));
        return mMap.addMarker(markerOptions);
    }

    public BroadcastListenerServicex broadcastListenerService;

    /**
     * Actions are matched case-insensitively against the three actions registered in
     * onCreateActSearchDriver. Any other action is ignored.
     */
    public class BroadcastListenerServicex extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(getClass().getSimpleName(), "Configuracion.onReceive/ intent.getAction:[" + intent.getAction() + "]");
            if (intent.getAction().equalsIgnoreCase("action.mostrarcontador")) {
                // For the counter action the intent must carry extras. A missing "keyContador"
                // value is passed on as null.
                String MENSAJE_KEY = intent.getExtras().getString("keyContador");
                subChangeTextContador(MENSAJE_KEY);

            } else if (intent.getAction().equalsIgnoreCase("action.gotoserviciocurso")) {
                subGoToServicioEnCurso();

            } else if (intent.getAction().equalsIgnoreCase("action.backtosolicitarservicio")) {
                subBackToSolicitarServicio();

            }
        }

    }

    private void subBackToSolicitarServicio() {
        subResultActivityOk();
    }

    private void subBorrarPrefServicio() {
        // Overwrites the stored running service value with an empty string.
        SDPreference.fnWrite(context, "ServicioCurso", "");
    }
}
