package com.fenlero.client.activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.material.button.MaterialButton;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import java.util.List;
import java.util.Observer;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.bean.BeanEstadoServicio;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanTipoServicio;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.http.WSServiciosCliente;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;

public class ActServiceDetail extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback, Observer {

    public BeanServicioDet beanServicioDetalle;
    public BeanTipoServicio itemBeanTipoServicio;
    public BeanTipoPago itemBeanTipoPago;
    public boolean flagSolicitarPrecio;
    public EditText edtDlgOpcionesRazonSocial;
    public SwitchCompat chkDlgOpcionesFactura;
    public EditText edtDlgOpcionesObservacion;
    public AlertDialog dialogBuilderTipoPago;
    public AlertDialog dialogBuilderTipoServ;
    public SDDialogBottomSheet dialogBottomSheetTipoPago;
    public SDDialogBottomSheet dialogBottomSheetTipoServ;
    public boolean flagUseDialogBuilder;
    public RecyclerView lvTipoServicioR;
    public RecyclerView lvTipoPagoR;
    public List<BeanTipoServicio> itemsTipoServicio;
    public List<BeanTipoPago> itemsTipoPago;
    public BeanGeneric ioBeanGeneric;
    private BeanServicioEnCurso ioBeanServicioEnCurso;
    private int posTypeService;

    public AlertDialog dialogTipoVehiculo;
    private RecyclerView rvTipoVehiculo;
    private EditText edtDlgOpcionesRuc;

    private AlertDialog dialogTerminosCondiciones;
    private TextView txvTerminosCondicionesInfo;

    private void subCreateDialogTipoPago() {
        if (this.flagUseDialogBuilder) {
            subDialogBuilderTipoPago();
        } else {
            subDialogBottomSheetTipoPago();
        }
        // The recycler view is assigned by whichever builder ran above, so the layout manager must
        // be set after that call.
        this.lvTipoPagoR.setLayoutManager(new LinearLayoutManager(this));
        subCargarListaTipoPago();
        // The preferred index is only read when the list has items; an index past the list end
        // would still throw.
        if (!this.itemsTipoPago.isEmpty()) {
            subSetTextIconTipoPago(UtilClient.fnPrefIdTipoPago(), this.itemsTipoPago.get(UtilClient.fnPrefIndiceTipoPago()).getDescripcion()
            );
        }
    }

    //region Dialog Bottom Sheet Tipo Pago
    private void subDialogBuilderTipoPago() {
        SDDialogBuilder sdDialogBuilder = new SDDialogBuilder(context, R.layout.dialog_tipo_pago);
        sdDialogBuilder.setTitleEmpty(true);
        this.dialogBuilderTipoPago = sdDialogBuilder.getAlertDialog();
        Util.dialogWindowTransparent(dialogBuilderTipoPago);
        MaterialButton btnDlgTPAceptar = sdDialogBuilder.findViewById(R.id.dlg_tipo_pago_btn_aceptar);
        MaterialButton btnDlgTPCancelar = sdDialogBuilder.findViewById(R.id.dlg_tipo_pago_btn_cancelar);
        btnDlgTPAceptar.setOnClickListener(view -> {
                    subSetOnItemSelectTipoPago(dialogBuilderTipoPago, flagSolicitarPrecio);
                }
        );
        // Cancel still applies the highlighted payment type but passes false so no new price is
        // requested.
        btnDlgTPCancelar.setOnClickListener(view -> {
                    subSetOnItemSelectTipoPago(dialogBuilderTipoPago, false);
                }
        );
        //listas
        this.lvTipoPagoR = sdDialogBuilder.findViewById(R.id.dlg_tipo_pago_rlist);
    }

    private void subDialogBottomSheetTipoPago() {
        String title = getString(R.string.mp_solicicar_servicio_tipo_pago_title);
        SDDialogBottomSheet sdDialogBottomSheet = new SDDialogBottomSheet(this, R.layout.dialog_tipo_pago, title);
        String btnPositive = Client.isRemisse21(context) ? getString(R.string.mp_dlg_button_aceptar) : getString(R.string.mp_dlg_button_cerrar);
        sdDialogBottomSheet.setPositiveButton(
                btnPositive,
                view -> {
                    // The sheet is dismissed here and again inside subSetOnItemSelectTipoPago;
                    // both calls act on the same sheet.
                    this.dialogBottomSheetTipoPago.dismiss();
                    subSetOnItemSelectTipoPago(this.dialogBottomSheetTipoPago, this.flagSolicitarPrecio);
                }
        );
        sdDialogBottomSheet.hideNegativeButton();
        this.dialogBottomSheetTipoPago = sdDialogBottomSheet;
        this.lvTipoPagoR = this.dialogBottomSheetTipoPago.findViewById(R.id.dlg_tipo_pago_rlist);
    }

    private void subSetOnItemSelectTipoPago(AppCompatDialog dialog, boolean requestPrice) {
        subSetTextIconTipoPago(itemBeanTipoPago.getIdTipoPago(), itemBeanTipoPago.getDescripcion());
        // payment type 7 is completed on the payment method screen
        if (beanServicioDetalle.getIdTipoPago() == 7) {
            goToMetodoPago();
        } else {
            if (requestPrice) {
                subHttpSolicitarPrecio(3);
            }
        }
        // The dialog is closed on every path, including after navigating to the payment method
        // screen.
        dialog.dismiss();
    }
    //endregion

    private void subCreateDialogTipoServicio() {
        if (UtilClient.fnIfClientUseDialogBuilder(this.context)) {
            subDialogBuilderTipoServicio();
        } else {
            subDialogBottomSheetTipoServicio();
        }
        // Same ordering as the payment dialog: lvTipoServicioR exists only after one of the two
        // builders has run.
        this.lvTipoServicioR.setLayoutManager(new LinearLayoutManager(this));
        subCargarListaTipoServicio();
        // posTypeService must be a valid index into itemsTipoServicio when the list is not empty.
        if (!this.itemsTipoServicio.isEmpty()) {
            subSetTextIconTipoServ(
                    this.itemsTipoServicio.get(posTypeService).getIdTipoServicio(),
                    this.itemsTipoServicio.get(posTypeService).getDescripcion()
            );
        }
    }

    //region Dialog Bottom Sheet Tipo Servicio
    private void subDialogBuilderTipoServicio() {
        SDDialogBuilder sdDialogBuilder = new SDDialogBuilder(context, R.layout.dialog_tipo_servicio);
        sdDialogBuilder.setTitleEmpty(true);
        this.dialogBuilderTipoServ = sdDialogBuilder.getAlertDialog();
        Util.dialogWindowTransparent(dialogBuilderTipoServ);
        MaterialButton btnDlgTSAceptar = sdDialogBuilder.findViewById(R.id.dlg_tipo_servicio_btn_aceptar);
        MaterialButton btnDlgTSCancelar = sdDialogBuilder.findViewById(R.id.dlg_tipo_servicio_btn_cancelar);
        btnDlgTSAceptar.setOnClickListener(view -> {
            subSetOnItemSelectTipoServicio(dialogBuilderTipoServ, flagSolicitarPrecio);
        });
        // Cancel applies the highlighted service type but never requests a price.
        btnDlgTSCancelar.setOnClickListener(view -> {
            subSetOnItemSelectTipoServicio(dialogBuilderTipoServ, false);
        });
        //listas
        this.lvTipoServicioR = sdDialogBuilder.findViewById(R.id.dlg_tipo_serv_rlist);
    }

    private void subDialogBottomSheetTipoServicio() {
        String title = getString(R.string.mp_solicicar_servicio_tipo_servicio_title);
        SDDialogBottomSheet sdDialogBottomSheet = new SDDialogBottomSheet(this, R.layout.dialog_tipo_servicio, title);
        sdDialogBottomSheet.hideNegativeButton();
        this.dialogBottomSheetTipoServ = sdDialogBottomSheet;
        this.lvTipoServicioR = this.dialogBottomSheetTipoServ.findViewById(R.id.dlg_tipo_serv_rlist);
            this.dialogBottomSheetTipoServ.setPositiveButton(
                    Client.isRemisse21(context) ? getString(R.string.mp_dlg_button_aceptar) : getString(R.string.mp_dlg_button_cerrar),
                    view -> subSetOnItemSelectTipoServicio(this.dialogBottomSheetTipoServ, flagSolicitarPrecio)
            );
    }


    private void subSetOnItemSelectTipoServicio(AppCompatDialog dialog, boolean flagSolicitarPrecio) {
        // The selected service type is read before the label, service detail and route are
        // refreshed, since those use itemBeanTipoServicio.
        subObtenerTipoServicio();
        subSetTextIconTipoServ(itemBeanTipoServicio.getIdTipoServicio(), itemBeanTipoServicio.getDescripcion());
        reConfigDetailService();
        subPrintRouteAndZoom(true);

        if (flagSolicitarPrecio) {
            // Service type 5 is not priced through the price request; the data is shown with a
            // notice about time-based pricing.
            if (beanServicioDetalle.getTipoServicio() != 5) {
                subHttpSolicitarPrecio(3);
            } else {
                subMotrarData();
                SDToast.showToastCustom(context, getString(R.string.mp_dlg_reserva_monto_serv_tiempo));
            }
        }
        dialog.dismiss();
    }
    //endregion

    //region Dialog for Tipo Vehiculo
    public void subCreateDialogTipoVehiculo() {
        String title = "Tipo de vehiculo";
        SDDialogBuilder dialogBuilder = new SDDialogBuilder(this, R.layout.dialog_tipo_vehiculo, title);
        dialogBuilder.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With invoice on, both company name and RUC are required; the dialog stays open
                // and a toast is shown if either is empty.
                if (chkDlgOpcionesFactura.isChecked()) {
                    String razonSocial = edtDlgOpcionesRazonSocial.getText().toString();
                    String ruc = edtDlgOpcionesRuc.getText().toString();
                    String observacion = edtDlgOpcionesObservacion.getText().toString();
                    if (!razonSocial.isEmpty() && !ruc.isEmpty()) {
                        beanServicioDetalle.setFactura(true);
                        beanServicioDetalle.setRazonSocial(razonSocial);
                        beanServicioDetalle.setRuc(ruc);
                        dialogTipoVehiculo.dismiss();
                    } else {
                        SDToast.showToastCustom(getContext(), getString(R.string.mp_solicicar_servicio_ruc_no_vacio));
                    }
                } else {
                    beanServicioDetalle.setFactura(false);
                    edtDlgOpcionesRuc.setText("");
                    edtDlgOpcionesRazonSocial.setText("");
                    dialogTipoVehiculo.dismiss();
                }
            }
        });

        // The dialog reference is assigned after the listener is registered; the listener only
        // reads it on click, by which time it is set.
        dialogTipoVehiculo = dialogBuilder.getAlertDialog();
        rvTipoVehiculo = dialogBuilder.findViewById(R.id.dlg_op_tipo_vehiculo);
        rvTipoVehiculo.setLayoutManager(new LinearLayoutManager(getActivity()));
        subCargarListaTipoVehiculo();
    }
    //endregion

    public void subFavoritoRuta() {
        String prefencia = SDPreference.fnRead(this, "key_beanFavorito");
        BeanFavorito ojFavorito;
        // Only a stored, non-empty favorite is processed; with no preference nothing is written to
        // recent favorites.
        if (!"".equals(prefencia) && prefencia != null) {
            // The stored favorite is always re-tagged with the current user's client id before
            // saving.
            int id = ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();
            ojFavorito = (BeanFavorito) BeanMapper.fromJson(prefencia, BeanFavorito.class);
            DaoMaestros daoMaestros = new DaoMaestros(this);
            // When the favorite passes both checks (and the client is not TaxiAlo45), the old
            // destination becomes the new origin and the destination is cleared to empty text and
            // 0/0 coordinates before saving as recent.
            if (daoMaestros.fnValidateFavorito(ojFavorito)
                    && daoMaestros.fnValidateFavoritoReciente(ojFavorito)
                    && !Client.isTaxiAlo45(context)) {
                ojFavorito.setIdCliente(id);
                ojFavorito.setNombreOrigen(ojFavorito.getNombreDestino());
                ojFavorito.setDescripcionOrigen(ojFavorito.getDescripcionDestino());
                ojFavorito.setLatitudOrigen(ojFavorito.getLatitudDestino());
                ojFavorito.setLongitudOrigen(ojFavorito.getLongitudDestino());

                ojFavorito.setNombreDestino("");
                ojFavorito.setDescripcionDestino("");
                ojFavorito.setLatitudDestino(0);
                ojFavorito.setLongitudDestino(0);
                daoMaestros.fnGrabarFavoritoReciente(ojFavorito);
            } else {
                ojFavorito.setIdCliente(id);
                ojFavorito.setNombreOrigen(ojFavorito.getNombreOrigen());
                ojFavorito.setDescripcionOrigen(ojFavorito.getDescripcionOrigen());
                ojFavorito.setLatitudOrigen(ojFavorito.getLatitudOrigen());
                ojFavorito.setLongitudOrigen(ojFavorito.getLongitudOrigen());
                ojFavorito.setNombreDestino(ojFavorito.getNombreDestino());
                ojFavorito.setDescripcionDestino(ojFavorito.getDescripcionDestino());
                ojFavorito.setLatitudDestino(ojFavorito.getLatitudDestino());
                ojFavorito.setLongitudDestino(ojFavorito.getLongitudDestino());
                daoMaestros.fnGrabarFavoritoReciente(ojFavorito);
            }
        }
    }

    private void subGoToCamposDinamicos() {
        Intent intent = new Intent(ActServiceDetail.this, ActCamposDinamicos.class);
        intent.putExtra("CamposDinamicos", "guardarServicio");
        // Request code 2 identifies the dynamic-fields screen result when it returns.
        startActivityForResult(intent, 2);
    }

    private void subGoToResumenServicioFinal() {
        Intent intent = new Intent(this, ActServiceResume.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // This screen finishes after opening the summary so back does not return to it.
        finish();
    }

    public void subGoToSearchConductor_ex1() {
        try {
            String seConductoresNotificados = (String) ioBeanGeneric.getValues().get("conductoresnotificados");
            // The service id is saved before any branch runs, so both the search path and the
            // retry path see it.
            subIdServicioSave();
            boolean flagBusquedaForzosa = this.getBeanGenericValue(ioBeanGeneric, "busquedaForzosa");
            // When the client uses immediate-reservation mode the notified-driver check is skipped
            // and the search screen always opens.
            if (Parameters.inmediatoReserva(context)) {
                valueGoToSearchConductor();
            } else {
                // Operator precedence makes this (non-null and non-empty notified drivers) OR
                // forced search, so a forced search proceeds even when no drivers were notified.
                if (seConductoresNotificados != null && !seConductoresNotificados.equalsIgnoreCase("") || flagBusquedaForzosa) {
                    valueGoToSearchConductor();
                } else {
                    subVolverConsultarBuscarConductor();
                }
            }
        } catch (Exception ex) {
            Log.e(this.getClass().getSimpleName(), "subGoToSearchConductor.Exception:[ " + ex.getMessage() + "]");
            ex.printStackTrace();
        }
    }

    public void valueGoToSearchConductor() {

        // The generic response and the service detail are saved as JSON so the search screen and
        // later cancellation can rebuild them from preferences.
        String mJsonIoBeanGeneric = BeanMapper.toJson(ioBeanGeneric);
        String mJsonBeanServicioEnCurso = BeanMapper.toJson(beanServicioDetalle);

        String intervalo = (String) ioBeanGeneric.getValues().get("INTERVALO_CONTADOR");
        String clienteCont = (String) ioBeanGeneric.getValues().get("CLIENTE_CONTADOR");
        Log.e(TAG, "clienteContador: " + clienteCont);
        String conductorCont = (String) ioBeanGeneric.getValues().get("CONDUCTOR_CONTADOR");

        SDPreference.fnWrite(this, "key_beanGeneric", mJsonIoBeanGeneric);
        SDPreference.fnWrite(this, "key_beanServicioEnCurso", mJsonBeanServicioEnCurso);

        SDPreference.fnWrite(this, "prefkey_IntervaloContador", intervalo);
        SDPreference.fnWrite(this, "prefkey_ClienteContador", clienteCont);
        // The conductor counter is stored under the key named for the conductor interval.
        SDPreference.fnWrite(this, "prefkey_IntervaloConductor", conductorCont);
        Intent intent = new Intent();
        intent.putExtra("keyIdTipoServicio", this.itemBeanTipoServicio.getIdTipoServicio());
        intent.putExtra("keyTipoServicio", this.itemBeanTipoServicio.getDescripcion());
        intent.putExtra("keyDireccionOrigen", this.beanServicioDetalle.getDirOrigen());

        // The Intent only carries the extras bundle; the search view is shown inside this activity
        // rather than by starting another one.
        subConfigViewSearchDriver(false);
        initActSearchDriver(intent.getExtras());
    }

    private void subGoToServicioCurso() {
        onFinishRegisterReceiver();
        Intent intent = new Intent(ActServiceDetail.this, ActServiceProgress.class);
        startActivity(intent);
        finish();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP is set on an Intent that is never started, so only its extras matter
     * here.
     */
    private void subGoToServicioEnCurso() {
        Intent intentBack = new Intent();
        intentBack.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentBack.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR",
                "com.fenlero.client.KEY_SEARCH_CONDUCTOR_TO_SERVICIO_CURSO");
        int resultBack = RESULT_OK;
        // onActivityResult is called directly with request code 5 to reuse the same result
        // handling as the search screen returning.
        onActivityResult(5, resultBack, intentBack);
        // The receiver is released before finishing so no broadcast reaches a finished activity.
        onFinishRegisterReceiver();
        finish();
    }

    private void subGoToSolicitaServicio() {
        Intent intentBack = new Intent();
        intentBack.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR",
                "com.fenlero.client.KEY_SEARCH_CONDUCTOR_CANCELLED");
        int resultBack = RESULT_OK;
        onActivityResult(5, resultBack, intentBack);
        // Unlike the in-progress path, this activity stays open after a cancellation so the user
        // can request again.
        this.onFinishRegisterReceiver();
    }

    private void subGotoActiviyCorrespondiente() {
        // Only states 2, 4 and 6 (in progress) and 14 (finished) navigate; any other state leaves
        // the user on this screen.
        switch (ioBeanServicioEnCurso.getFlagEstado()) {
            case 2:
            case 4:
            case 6:
                subGoToServicioCurso();
                break;
            case 14:
                subGoToResumenServicioFinal();
                break;
        }
    }

    private void subHttpAnularServicio_ex1() {
        try {
            //get bean generic
            String json = SDPreference.fnRead(this, "key_beanGeneric");
            if (json != null && !json.isEmpty()) {
                BeanGeneric beanGeneric = BeanMapper.fromJson(json, BeanGeneric.class);
                // The service id is stored as a string in the generic values and is parsed here; a
                // missing or non-numeric value falls to the catch block.
                int idServicio = Integer.parseInt((String) beanGeneric.getValues().get("idservicio"));
                BeanEstadoServicio estadoServicio = new BeanEstadoServicio();
                estadoServicio.setIdServicio(idServicio);
                // The cancellation notifies the driver but not the client, with no reason text and
                // reason id 0.
                estadoServicio.setEstado(10);/*Cancelado*/
                estadoServicio.setMotivoCancelacion("");
                estadoServicio.setIdMotivoCancelacion(0);
                estadoServicio.setNotificarConductor(true);
                estadoServicio.setNotificarCliente(false);

                String jsonEstado = BeanMapper.toJson(estadoServicio);
                new WSServiciosCliente(this, 101).
                        subAnularServicio(jsonEstado, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);
            } else {
                SDToast.showToastCustom(this, this.getString(R.string.mp_act_search_conductor_no_datos));
            }
        } catch (Exception ex) {
            Log.e(this.getClass().getSimpleName(), "Error <subHttpAnularServicio>: " + ex.getMessage());
        }
    }

    private void subCreateDialogTerminosCondiciones() {
        SDDialogBuilder dialogBuilder = new SDDialogBuilder(this, R.layout.dialog_terminos_condiciones, R.string.mp_solicicar_servicio_terminos_condiciones_title);
        dialogBuilder.setPositiveButton(getString(R.string.mp_solicicar_servicio_terminos_condiciones_yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTerminosCondiciones.dismiss();
            }
        });
        this.dialogTerminosCondiciones = dialogBuilder.getAlertDialog();
        this.txvTerminosCondicionesInfo = dialogBuilder.findViewById(R.id.dlg_terminos_condiciones_info);
        String info = getString(R.string.mp_solicicar_servicio_terminos_condiciones_sup);
        String inf_1 = getString(R.string.mp_solicicar_servicio_terminos_condiciones_1);
        String inf_2 = getString(R.string.mp_solicicar_servicio_terminos_condiciones_2);
        String inf_3 = getString(R.string.mp_solicicar_servicio_terminos_condiciones_3);
        String inf_4 = getString(R.string.mp_solicicar_servicio_terminos_condiciones_4);
        String inf_5 = getString(R.string.mp_solicicar_servicio_terminos_condiciones_5);
        // The header and items are joined with a space and newline each; the last item has no
        // trailing break.
        info = info + " \n";
        info = info + inf_1 + " \n";
        info = info + inf_2 + " \n";
        info = info + inf_3 + " \n";
        info = info + inf_4 + " \n";
        info = info + inf_5;
        txvTerminosCondicionesInfo.setText(info);
    }
}
