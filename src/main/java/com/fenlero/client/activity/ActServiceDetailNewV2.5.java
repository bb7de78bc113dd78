package com.fenlero.client.activity;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterTipoPago;
import com.fenlero.client.activity.adapter.AdapterTipoServicioV2;
import com.fenlero.client.activity.adapter.place.AdapterTipoVehiculo;

import java.util.Arrays;
import java.util.List;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanTipoVehiculo;
import pe.com.renlerel.bean.solicitarServicio.BeanDetalleTipoServicio;
import pe.com.renlerel.bean.tarifav2.BeanTarifaGrupo;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.Parameters;

public class ActServiceDetailNewV2 extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback {

    public int horaSumar;

    public SDDialogBottomSheet dialogTipoPago;
    public SDDialogBottomSheet dialogTipoServ;
    public SDDialogBottomSheet dialogPrice;

    //METODO DE PAGO
    public List<BeanTipoPago> itemsTipoPago;
    public BeanTipoPago itemBeanTipoPago;
    public int item_selection;

    //TIPO DE VEHICULO
    public List<BeanTipoVehiculo> itemsTipoVehiculo;
    public BeanTipoVehiculo itemTipoVehiculo;
    public BeanTarifaGrupo beanTarifaGrupo;
    public List<BeanTarifaGrupo> listTarifaGrupo;
    public List<BeanDetalleTipoServicio> listDetalleTipoServicio;
    public BeanDetalleTipoServicio beanDetalleTipoServicio;

    public GoogleMap mMap;
    public RecyclerView lvTipoPagoR;
    public RecyclerView lvTipoServicioR;

    public String fechaReserva;
    public String fechaReservaMinima;
    public String horaReserva;

    private Marker markerOrigen;
    private EditText txtDialogDetalleContactoNameOrigen;
    private EditText txtDialogDetalleContactoPhoneOrigen;
    private EditText txtDialogDetalleContactoObsOrigen;

    @SDBindView(R.id.det_serv_ly_todoTipoPago)
    LinearLayout lyttodoTipoPago;

    @SDBindView(R.id.progress_custom_texview)
    TextView txvNumero;

    @SDBindView(R.id.det_serv_lyt_tipo_vehiculo)
    LinearLayout lytMenuTipoVehiculo;

    @SDBindView(R.id.det_serv_rv_tipo_servicio)
    RecyclerView rvTipoServicio;

    @SDBindView(R.id.det_serv_lyt_toolbar)
    View viewToolbar;
    @SDBindView(R.id.det_serv_lyt_main)
    View viewMain;

    @SDBindView(R.id.det_serv_lyt_search_driver)
    View viewSearchDriver;
    @SDBindView(R.id.det_serv_lyt_marker)
    View viewMarker;
    @SDBindView(R.id.det_serv_lyt_content_directions)
    LinearLayout viewDirecciones;
    @SDBindView(R.id.det_serv_lyt_pulsator)
    View viewPulsator;

    private Boolean searchDriver;
    private RecyclerView rvTipoVehiculo;
    private AdapterTipoVehiculo adapterTipoVehiculo;

    private AdapterTipoServicioV2 adapterTipoServicio;
    @SDBindView(R.id.det_serv_btn_t_pago)
    LinearLayout btnTipoPago;

    private AdapterTipoPago adapterTipoPago;


    private AlertDialog dlgConfirmarAnular;
    private AlertDialog dlgNoTelefono;

    public BeanServicioDet beanServicioDetalle;

    public LinearLayout dlgOptionsLytFactura;
    private long mLastClickTime = 0;



    /**
     * Builds the service-type list shown in the dialog. item_selection must be a valid index into
     * listTarifaGrupo. The chosen group must have at least one detail, because the first one is
     * taken as the default. If either fails, the exception is only logged and the adapter is never
     * attached.
     */
    public void subCargarListaTipoServicio() {
        try {

            subTarifaGrupo();

            listDetalleTipoServicio = listTarifaGrupo.get(item_selection).getListTipoVehServicio();

            beanDetalleTipoServicio = listDetalleTipoServicio.get(0);
            subObtenerTipoServicio();
            adapterTipoServicio = new AdapterTipoServicioV2(listTarifaGrupo, this,true);
            adapterTipoServicio.setSelectedItem(item_selection);
            adapterTipoServicio.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(Object o) {
                    // The adapter's selection is read first so that item_selection stays in step
                    // with what the user tapped before the lists are rebuilt.
                    item_selection = adapterTipoServicio.getSelected_item();
                    adapterTipoServicio.setSelectedItem(item_selection);
                    lvTipoServicioR.getAdapter().notifyDataSetChanged();
                    beanTarifaGrupo = (BeanTarifaGrupo) o;
                    listDetalleTipoServicio = beanTarifaGrupo.getListTipoVehServicio();
                    // Changing the group always resets to its first detail. An empty detail list
                    // throws inside the listener, where nothing catches it.
                    beanDetalleTipoServicio = listDetalleTipoServicio.get(0);
                    subObtenerTipoServicio();
                    subSetTextIconTipoServ(beanDetalleTipoServicio.getIdTipoServicio(),beanDetalleTipoServicio.getNomServicio(),beanDetalleTipoServicio.getTarifa(),beanDetalleTipoServicio.getDescuento());
                    reConfigDetailService();
                    subPrintRouteAndZoom(true);
                    // The dialog is closed only after the route is redrawn for the new tariff.
                    dialogTipoServ.dismiss();
                }
            });
            lvTipoServicioR.setAdapter(adapterTipoServicio);


        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + e.getMessage());
        }
    }

    /**
     * Loads vehicle types. An empty list hides the whole vehicle menu and leaves the vehicle type
     * on the service unset. Otherwise the first type is the default until the user picks another.
     */
    private void subCargarListaTipoVehiculo() {
        try {
            DaoMaestros daoMaestros = new DaoMaestros(getContext());
            itemsTipoVehiculo = daoMaestros.fnAllTipoVehiculo();

            if (itemsTipoVehiculo.size() == 0) {
                lytMenuTipoVehiculo.setVisibility(View.GONE);
            } else {
                adapterTipoVehiculo = new AdapterTipoVehiculo(itemsTipoVehiculo, this);
                adapterTipoVehiculo.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(Object o) {
                        rvTipoVehiculo.getAdapter().notifyDataSetChanged();

                        itemTipoVehiculo = (BeanTipoVehiculo) o;
                        beanServicioDetalle.setTipoVehiculo(itemTipoVehiculo.getIdTipoVehiculo());
                    }
                });

                rvTipoVehiculo.setAdapter(adapterTipoVehiculo);
                beanServicioDetalle.setTipoVehiculo(itemsTipoVehiculo.get(0).getIdTipoVehiculo());
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + e.getMessage());
        }
    }


    /**
     * Same loading as the dialog list, but for the inline two-column grid. Here the header text is
     * set right away, and a selection does not close any dialog.
     */
    public void subCargarTipoServicios(){
        try{
            subTarifaGrupo();
            listDetalleTipoServicio = listTarifaGrupo.get(item_selection).getListTipoVehServicio();
            beanDetalleTipoServicio = listDetalleTipoServicio.get(0);
            subObtenerTipoServicio();
            subSetTextIconTipoServ(beanDetalleTipoServicio.getIdTipoServicio(),beanDetalleTipoServicio.getNomServicio(),beanDetalleTipoServicio.getTarifa(),beanDetalleTipoServicio.getDescuento());
            adapterTipoServicio = new AdapterTipoServicioV2(listTarifaGrupo, this,true);
            adapterTipoServicio.setSelectedItem(item_selection);
            adapterTipoServicio.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(Object o) {
                    item_selection = adapterTipoServicio.getSelected_item();
                    adapterTipoServicio.setSelectedItem(item_selection);

                    beanTarifaGrupo = (BeanTarifaGrupo) o;
                    listDetalleTipoServicio = beanTarifaGrupo.getListTipoVehServicio();
                    beanDetalleTipoServicio = listDetalleTipoServicio.get(0);
                    subSetTextIconTipoServ(beanDetalleTipoServicio.getIdTipoServicio(),beanDetalleTipoServicio.getNomServicio(),beanDetalleTipoServicio.getTarifa(),beanDetalleTipoServicio.getDescuento());

                    subObtenerTipoServicio();
                    reConfigDetailService();

                    subPrintRouteAndZoom(true);
                }
            });

            rvTipoServicio.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            rvTipoServicio.setAdapter(adapterTipoServicio);
        } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + e.getMessage());
        }
    }

    private void subChangeTextContador(String text) {
        txvNumero.setText(text);
    }

    /**
     * Checks a reservation against the earliest allowed time and saves the service only if it
     * passes. Immediate services skip the check. Any exception is logged and nothing is saved.
     */
    private void subCompararFechasYGuardaServicio() {
        try {
            if (beanServicioDetalle.isAnticipada() ){
                // The earliest allowed time is now shifted by horaSumar. The same horaSumar value
                // is shown in the rejection toast.
                fechaReservaMinima = SDDateTime.getCurrentStringDateAddTime(true, horaSumar);
                String strFechaHoraReservaMasMin = fechaReserva + " " + horaReserva;
                // La reserva se compara con 10 minutos de margen
                String sNuevaFechaInicioA_SumarMin = subSumarMinutosFecha(strFechaHoraReservaMasMin, 10);


                System.out.println("subCompararFechas-Fecha reserva: "+fechaReserva);
                System.out.println("subCompararFechas-Hora reserva: "+horaReserva);
                System.out.println("subCompararFechas-Fecha Hora actual: "+fechaReservaMinima);
                System.out.println("subCompararFechas-Fecha Hora actual minutos sumados: "+sNuevaFechaInicioA_SumarMin);
                System.out.println("subCompararFechas-return fecha compareDate: "+SDDateTime.compareDate(sNuevaFechaInicioA_SumarMin, SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H));

                // A negative result means the adjusted reservation is still earlier than the
                // limit. Equal times count as valid.
                if (SDDateTime.compareDate(sNuevaFechaInicioA_SumarMin, SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H) < 0){
                    String textMensaje = getString(R.string.mp_solicicar_servicio_horas_minimas).replace( getString(R.string.mp_solicicar_servicio_valor_remplazar), String.valueOf(horaSumar));
                    SDToast.showToastCustom(getContext(),textMensaje);
                } else {
                    ApplicationClass.setAnswerEvent("Servicios reservados");
                    subHttpGuardarServicio_Ex2(0);
                }
            }else{
                ApplicationClass.setAnswerEvent("Servicios al momento");
                subHttpGuardarServicio_Ex2(0);
            }
        } catch (Exception e) {
            Log.e(getContext().getClass().getSimpleName(), "ERROR <subCompararFechas> " + e.getMessage());
        }
    }

    /**
     * The screen closes at once when the required extras are missing. Otherwise the data is shown.
     */
    public void subConfig() {
        if (!subObtenerExtras()) {
            finish();
        } else {
            subMotrarData();
        }
    }

    /**
     * Switches between the detail view (b true) and the driver-search view (b false). The marker
     * overlay and the pulsator scale are reset in both cases. markerOrigen and mMap must already
     * exist; otherwise the exception is printed and the views may be left half switched.
     */
    private void subConfigViewSearchDriver(boolean b) {
        int dp_20 = (int) getResources().getDimension(R.dimen.map_margin_detail_bottom);
        try {
            viewMarker.setVisibility(View.GONE);
            viewPulsator.setScaleX(0.0f);
            viewPulsator.setScaleY(0.0f);
            if (b) {
                searchDriver = false;
                viewToolbar.setVisibility(View.VISIBLE);
                viewMain.setVisibility(View.VISIBLE);
                viewDirecciones.setVisibility(View.VISIBLE);

                viewSearchDriver.setVisibility(View.GONE);
                markerOrigen.setVisible(true);

                int dp_marginLeft = (int) getResources().getDimension(R.dimen.map_margin_detail_left);
                int dp_marginRight = (int) getResources().getDimension((R.dimen.map_margin_detail_right));
                int dp_marginTop = (int) getResources().getDimension((R.dimen.map_margin_detail_top));
                // The padding keeps the route clear of the overlay panels. The bottom value uses
                // the same dimension read before the try.
                mMap.setPadding(dp_marginLeft, dp_marginTop, dp_marginRight, dp_20);
                mMap.getUiSettings().setAllGesturesEnabled(true);
                subPrintRouteAndZoom(false);
            } else {
                searchDriver = true;
                viewToolbar.setVisibility(View.GONE);
                viewMain.setVisibility(View.GONE);
                viewDirecciones.setVisibility(View.GONE);
                viewSearchDriver.setVisibility(View.VISIBLE);
                viewMarker.setPadding(0, 0, 0, 0);
                // Search mode drops all map padding, centres the camera on the origin at zoom 17
                // and locks gestures, so the camera stays on the pickup point.
                mMap.setPadding(0, 0, 0, 0);
                LatLng origenSearch = new LatLng(beanServicioDetalle.getOrigenLatitud(), beanServicioDetalle.getOrigenLongitud());
                CameraPosition cameraPosition = new CameraPosition.Builder().target(origenSearch).zoom(17).build();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                mMap.getUiSettings().setAllGesturesEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling the service requires a confirmation. The cancel request is sent only from the Yes
     * button, after the dialog is dismissed.
     */
    private void subConfirmAnular() {
        SDDialogBuilder dlgBuilder = new SDDialogBuilder(context, getString(R.string.mp_act_search_conductor_cancelar_servicio));
        dlgBuilder.setPositiveButton(getString(R.string.mp_dialog_si), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgConfirmarAnular.dismiss();
                subHttpAnularServicio_ex1();
            }
        });
        dlgBuilder.setNegativeButton(getString(R.string.mp_dialog_no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgConfirmarAnular.dismiss();
            }
        });
        dlgConfirmarAnular = dlgBuilder.getAlertDialog();
        dlgConfirmarAnular.show();
    }

    /**
     * Fills the origin contact fields from the reference string, split on commas into name, phone
     * and notes. Missing parts become empty. A comma inside the name shifts the later fields.
     * Java's split drops trailing empty parts, so "Ana,," gives only the name. An empty reference
     * gives one empty name. A null reference throws here, because nothing catches it.
     */
    private void subContactoOrigen() {
        List<String> lstRefOrigen = Arrays.asList(beanServicioDetalle.getReferencia().split(","));
        Log.e(TAG, "lstRefOrigen: " + lstRefOrigen);

        String nombre = lstRefOrigen.size() > 0 ? lstRefOrigen.get(0) : "";
        String telefono = lstRefOrigen.size() > 1 ? lstRefOrigen.get(1) : "";
        String observacion = lstRefOrigen.size() > 2 ? lstRefOrigen.get(2) : "";

        txtDialogDetalleContactoNameOrigen.setText(nombre);
        txtDialogDetalleContactoPhoneOrigen.setText(telefono);
        txtDialogDetalleContactoObsOrigen.setText(observacion);
    }

    /**
     * The only button opens profile editing so the user can add a phone number. The dialog is kept
     * in a field so that this button can dismiss it.
     */
    private void subCreateDialogCompletePhoneNumber() {
        SDDialogBuilder dlgBuilder = new SDDialogBuilder(context, getString(R.string.mp_dlg_nro_telefono));
        dlgBuilder.setPositiveButton(getString(R.string.mp_dlg_nro_telefono_ir), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgNoTelefono.dismiss();
                startActivity(new Intent(getContext(), ActEditarPerfil.class));
            }
        });

        dlgNoTelefono = dlgBuilder.getAlertDialog();
        dlgNoTelefono.show();
    }

    /**
     * Builds the price sheet once and stores it in dialogPrice. Showing it is left to callers.
     */
    private void subCreateDialoPrice() {
        SDDialogBottomSheet sheet = new SDDialogBottomSheet(this, R.layout.dialog_price, getString(R.string.mp_solicicar_servicio_price));
        sheet.findViewById(R.id.dp_viewCliente).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This 500 ms guard keeps a double tap from opening the cost-centre screen twice.
                // The timestamp is shared with the other option, so a tap on either blocks both
                // for that window.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) return;
                mLastClickTime = SystemClock.elapsedRealtime();

                irActivityCentroCosto("Cliente","");
            }
        });

        sheet.findViewById(R.id.dp_viewEmpresa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) return;
                mLastClickTime = SystemClock.elapsedRealtime();

                // The office option passes the current user's cost-centre description. The client
                // option passes an empty one.
                irActivityCentroCosto("Oficina",ApplicationClass.getInstance().getCurrentUsuario().getDescCentroCosto());
            }
        });

        sheet.setCancelable(true);
        dialogPrice = sheet;
    }

    //cargando lista de metodo de pago.
    private void subCargarListaTipoPago() {
        try {
            DaoMaestros daoMaestros = new DaoMaestros(getContext());
            itemsTipoPago = daoMaestros.fnAllTipoPago();
            adapterTipoPago = new AdapterTipoPago(itemsTipoPago, this);
            adapterTipoPago.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(Object o) {
                    itemBeanTipoPago = (BeanTipoPago) o;
                    beanServicioDetalle.setIdTipoPago(itemBeanTipoPago.getIdTipoPago());

                    subSetTextIconTipoPago(itemBeanTipoPago.getIdTipoPago(),itemBeanTipoPago.getDescripcion());

                    try{
                        // The invoice options are hidden only when invoices are enabled and type 2
                        // is chosen. A failure here, such as the layout not being created yet, is
                        // logged so the rest of the selection still runs.
                        if(Parameters.useFactura(context) && itemBeanTipoPago.getIdTipoPago() == 2){
                            dlgOptionsLytFactura.setVisibility(View.GONE);
                        }else{
                            dlgOptionsLytFactura.setVisibility(View.VISIBLE);
                        }
                    }catch (Exception e){
                        Log.i("Error null TIPO PAGO ",""+e);
                    }

                    // The sheet closes before moving on, so the next screen or the price request
                    // starts without the sheet left on top.
                    dialogTipoPago.dismiss();

                    // Tipo de pago 7: ir a la pantalla de metodo de pago
                    if ( beanServicioDetalle.getIdTipoPago() == 7 )
                    {
                        goToMetodoPago();
                    }
                    else
                    {
                        subHttpSolicitarPrecio(3, false);
                    }
                }
            });

            lvTipoPagoR.setAdapter(adapterTipoPago);
            beanServicioDetalle.setIdTipoPago(itemsTipoPago.get(0).getIdTipoPago());
            btnTipoPago.setVisibility(View.GONE);
            lyttodoTipoPago.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + e.getMessage());
        }
    }

}
