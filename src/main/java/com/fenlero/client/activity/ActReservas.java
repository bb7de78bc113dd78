/*
 * Shows the current client's reservations in a list filled by a web service call, and lets the
 * user open a detail dialog for one and cancel it by picking a reason. Each request is tagged with
 * a process key, and subAccDesMensaje routes every finished task by that key. List results fill
 * the adapter, an annulment result triggers a fresh list request, and a cancellation result shows
 * a notice that removes the selected row. Both dialogs are built on first use and then reused. The
 * selected reservation (item) and the selected reason (itemMotivoCancelacion) are shared state
 * that the request builders read, and onItemSelected serves both lists by checking the bean's
 * type.
 */
package com.fenlero.client.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterMotivoCancel;
import com.fenlero.client.activity.adapter.AdapterReservas;

import java.util.ArrayList;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.bean.BeanEstadoServicio;
import pe.com.renlerel.bean.BeanHistorialCarrera;
import pe.com.renlerel.bean.BeanHistorialCarreraDet;
import pe.com.renlerel.bean.BeanMotivoCancelacion;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.estados.TipoPago;
import pe.com.renlerel.http.WSServiciosCliente;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.UtilClient;

/**
 * Acts as the click listener for both the reservation adapter and the cancellation-reason adapter,
 * so a single callback receives beans of two different types.
 */
public class ActReservas extends SDCompactActivity implements OnItemSelectedListener {

    /**
     * Reservation whose details are on screen; the annulment and cancellation requests read its
     * service and driver ids, so it must be set before either request is sent.
     */
    private BeanHistorialCarreraDet item;

    /**
     * Rebuilt on every call to subConfirCancelReserva; the field lets the button listeners dismiss
     * the dialog that is showing now.
     */
    private AlertDialog dlgCancelarReserva;
    /**
     * Created once by subCreateDialog and reused; a null value is how onItemSelected knows the
     * views below are not bound yet.
     */
    private AlertDialog dialogDetalleReserva;

    /**
     * Created lazily by subCreateDialogMotivoCancel; a null value means lvMotivoCancel,
     * edtMotivoOtro and lytMotivoOtro are not bound yet either.
     */
    private Dialog dialogMotivoCancel;

    private View viewEstadoReserva;
    private TextView txtIdReserva,txtEstadoReserva,txtDirOrigen, txtDirDestino, txtDtfechaServicio,
            txtTipoServicio;
    private TextView txtTipoPago;
    private TextView txtTotalServicio;
    private LinearLayout lyPasajero;
    private TextView txtPasajero;

    private ArrayList<BeanMotivoCancelacion> itemsMotivoCancel;
    /**
     * Last reason the user tapped; it stays set across later openings of the reason dialog, so the
     * null check on send only catches the case where nothing was ever picked.
     */
    private BeanMotivoCancelacion itemMotivoCancelacion;
    private AdapterMotivoCancel adapterMotivosCancel;
    //promociones
    private LinearLayout lytTotalOtros;
    private TextView txtTotalOtros;
    private TextView txtTotalOtrosAsientos;
    private TextView txtPromocion;
    private TextView txtDescuento;
    private View viewPromocion;
    private View viewRecargo;
    private TextView txvTarifaBase, txvRecargoHorario;
    private LinearLayout lytPrecioEstimado;
    private LinearLayout lytMotivoOtro;
    private EditText edtMotivoOtro;
    private AdapterReservas adapterReservas;

    @SDBindView(R.id.ar_layout_main)
    View viewMain;

    @SDBindView(R.id.ar_layout_loading)
    View viewLoading;

    @SDBindView(R.id.ar_layout_empty)
    View viewEmpty;

    @SDBindView(R.id.ar_listReserva)
    RecyclerView rvListReservas;


    /**
     * Fixed reference to this activity, so the anonymous click listeners can pass it as a Context.
     */
    final Context context = this;
    private RecyclerView lvMotivoCancel;
    /**
     * The three process keys are handed to WSServiciosCliente and come back through
     * getIiProcessKey, which is how subAccDesMensaje tells the three kinds of request apart.
     */
    private final int PROCESS_ANULAR_SERVICIO = 3;
    private int PROCESS_CANCELAR_RESERVA = 2;
    private int PROCESS_LISTAR_RESERVAS = 1;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces this thread's StrictMode policy with one that permits every operation, so no
        // StrictMode violation is detected for work done on this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }


    @Override
    public void onItemSelected(Object bean) {

        try {
            // The cast throws ClassCastException when the bean is a BeanMotivoCancelacion; the
            // catch block then handles it as a reason pick instead of a reservation pick.
            item = (BeanHistorialCarreraDet) bean;
            // The dialog views must be bound by subCreateDialog before subSetearDetallesReserva
            // writes to them, so the order create, fill, show matters only on the first tap.
            if (dialogDetalleReserva == null) {
                subCreateDialog();
                subSetearDetallesReserva();
                showDialog();
            } else {
                subSetearDetallesReserva();
                showDialog();
            }
        } catch (Exception e) {
            // El item seleccionado no es una reserva sino un motivo de cancelacion
            lvMotivoCancel.getAdapter().notifyDataSetChanged();
            itemMotivoCancelacion = (BeanMotivoCancelacion) bean;

            // Matches the exact description text; only "Otro" opens the free-text field, and it
            // clears the field each time it is picked.
            switch (itemMotivoCancelacion.getDescripcion()) {
                case "Otro":
                    lytMotivoOtro.setVisibility(View.VISIBLE);
                    edtMotivoOtro.setText("");
                    break;
                default:
                    lytMotivoOtro.setVisibility(View.GONE);
                    break;
            }
        }
    }


    @Override
    public void subAccDesMensaje(long taskId) {
        Log.v(this.getClass().getSimpleName(), "subAccDesMensaje");

        // Any result other than the three handled cases falls through without action.
        switch (this.getIdHttpResultado(taskId)) {
            case OK_MSG:
            case OK_NOMSG:
                // A finished annulment (PROCESS_ANULAR_SERVICIO) refreshes the list.
                if (this.getHttpConexion(taskId).getIiProcessKey() == PROCESS_LISTAR_RESERVAS) {
                    subLlenarAdapterReservas(taskId);
                }
                if (this.getHttpConexion(taskId).getIiProcessKey() == PROCESS_CANCELAR_RESERVA) {
                    subDialogInformationReservaCancel();
                }
                if (this.getHttpConexion(taskId).getIiProcessKey() == PROCESS_ANULAR_SERVICIO) {
                    subHttpListarReservas();
                }
                break;
            // A failed list request still goes through subLlenarAdapterReservas, which usually
            // ends with an empty list and the empty view instead of a spinner that never stops.
            case ERROR_NOMSG:
                if (this.getHttpConexion(taskId).getIiProcessKey() == PROCESS_LISTAR_RESERVAS) {
                    subLlenarAdapterReservas(taskId);
                }
                // Both kinds of cancellation failure show the same try-again message, and the list
                // is left as it was.
                if (this.getHttpConexion(taskId).getIiProcessKey() == PROCESS_CANCELAR_RESERVA
                        || this.getHttpConexion(taskId).getIiProcessKey() == PROCESS_ANULAR_SERVICIO) {
                    subVolerCancelarServicio();
                }
                break;
        }
    }


    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_reservas);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        setCompactToolbar(R.id.ar_toolbar, true);
        // The layout manager is set before the first list request, so the adapter has one ready
        // whenever the response arrives.
        rvListReservas.setLayoutManager(new LinearLayoutManager(this));
        subHttpListarReservas();
    }

    /*Funcion para cambiar el estado de carga
    * Si se esta cargando va mostrar el loading
    * Sino si hay mas de 0 reservas mostramos la lista
    * Caso contrario se muestra un texto que diga que no tienes reservas
    * */
    private void loading(boolean isLoading, int size) {
        // Exactly one of the three views is visible afterwards; for example, loading(false, 0)
        // hides both the spinner and the list and shows the empty view.
        if (isLoading) {
            viewLoading.setVisibility(View.VISIBLE);
            viewMain.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewLoading.setVisibility(View.GONE);
            if (size > 0) {
                viewMain.setVisibility(View.VISIBLE);
                viewEmpty.setVisibility(View.GONE);
            } else {
                viewMain.setVisibility(View.GONE);
                viewEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /*Funcion para setear el adaptador con la lista de reservas
    * */
    private void setAdapter(ArrayList<BeanHistorialCarreraDet> arrayList) {
        // With zero items no adapter is attached, and any earlier adapter stays on the hidden list
        // while loading shows the empty view.
        final int size = arrayList.size();
        if (size > 0) {
            // Passing this activity as listener routes row taps back to onItemSelected.
            adapterReservas = new AdapterReservas(arrayList, ActReservas.this, ActReservas.this);
            rvListReservas.setAdapter(adapterReservas);
        }
        loading(false, size);
    }

///Funcion para mostrar el modal con los detalles de la reserva
    private void showDialog() {
        // The dialog is shown before its button is fetched, because an AlertDialog's buttons are
        // only created once it has been shown.
        dialogDetalleReserva.show();
        // Shows the neutral button only when the payment type code equals 3, and hides it for
        // every other code.
        if (item.getTipoPago() == 3) {
            dialogDetalleReserva.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.VISIBLE);
        } else {
            dialogDetalleReserva.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);
        }
    }

    /* Funcion que se usa para cargar la lista de motivos por las que se puede pedir la cancelacion*/
    private void subCargarListaMotivoCancel() {
        try {
            // Reasons come from the local database through DaoMaestros, not from a web service
            // call.
            DaoMaestros daoMaestros = new DaoMaestros(getContext());
            itemsMotivoCancel = daoMaestros.fnAllMotivoCancelacion();
            // This activity is passed as listener, so taps on a reason arrive in onItemSelected
            // and go through its catch branch.
            adapterMotivosCancel = new AdapterMotivoCancel(itemsMotivoCancel, this, this);
            lvMotivoCancel.setAdapter(adapterMotivosCancel);
        } catch (Exception e) {
            // On failure the error is only logged; the list stays without an adapter and the user
            // cannot pick a reason.
            Log.e(getClass().getSimpleName(), "error <subGoToLoginActivity>: " + e.getMessage());
        }
    }


    // Funcion que se utiliza para mostrar un dialogo de confirmacion para la cancelacion de
    // un servicio
    private void subConfirCancelReserva() {
        SDDialogBuilder dialogBuilder = new SDDialogBuilder(context, getString(R.string.mp_reservas_cancelar));
        dialogBuilder.setPositiveButton(getString(R.string.mp_reservas_cancelar_si), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed first, then the cancellation request goes out under
                // PROCESS_CANCELAR_RESERVA, whose success path is
                // subDialogInformationReservaCancel.
                dlgCancelarReserva.dismiss();
                subHttpCancelarReserva();
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.mp_reservas_cancelar_no), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlgCancelarReserva.dismiss();
            }
        });
        // A new dialog is built on each call, so the buttons dismiss the copy held in the field at
        // click time.
        dlgCancelarReserva = dialogBuilder.getAlertDialog();
        dlgCancelarReserva.show();
    }

    /*
    * Funcion que se utiliza para crear el modal donde se muestra el detalle de la reserva
    * Esta funcion se llama la primera vez que se presiona la reserva, despues en una vairable esta
    * en memoria y solo se manda a llamar
    * */
    private void subCreateDialog() {

        SDDialogBuilder dialogBuilder = new SDDialogBuilder(this, R.layout.dialog_registro_reservas);
        dialogBuilder.setCancelable(true);

        dialogBuilder.setPositiveButton(getString(R.string.mp_dlg_registro_reserva_cerrar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDetalleReserva.dismiss();
            }
        });

        // The negative button goes on to the reason dialog instead of cancelling straight away, so
        // every cancellation from the detail view needs a reason.
        dialogBuilder.setNegativeButton(getString(R.string.mp_dlg_registro_reserva_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDetalleReserva.dismiss();
                subShowDialogMotivoCancel();
            }
        });

        // The AlertDialog is taken before the views are looked up; every findViewById below reads
        // the layout inflated by the builder, and these fields are later filled by
        // subSetearDetallesReserva.
        dialogDetalleReserva = dialogBuilder.getAlertDialog();

        //Para la etiqueta de Estado de la reserva
        viewEstadoReserva = (View) dialogBuilder.findViewById(R.id.dlg_registro_reservas_lyt_estado_reserva);
        txtEstadoReserva = (TextView) dialogBuilder.findViewById(R.id.dlg_registro_reservas_txt_estado_reserva);


        txtDirOrigen = (TextView) dialogBuilder.findViewById(R.id.dlg_registro_reservas_dir_o);
        txtDirDestino = (TextView) dialogBuilder.findViewById(R.id.dlg_registro_reservas_dir_d);
        txtDtfechaServicio = (TextView) dialogBuilder.findViewById(R.id.dlg_registro_reservas_fserv);
        txtTipoServicio = (TextView) dialogBuilder.findViewById(R.id.dlg_registro_reservas_tserv);
        txtTipoPago = (TextView) dialogBuilder.findViewById(R.id.dlg_registro_reservas_tpago);
        txtTotalServicio = (TextView) dialogBuilder.findViewById(R.id.dlg_registro_reservas_totals);
        txtIdReserva = (TextView) dialogBuilder.findViewById(R.id.dlg_registro_reservas_txv_id_servicio);
        txtPromocion = (TextView) dialogBuilder.findViewById(R.id.dlg_registro_reservas_txv_promocion);
        viewPromocion = (View) dialogBuilder.findViewById(R.id.dlg_registro_reservas_promocion);
        this.lytTotalOtros = (LinearLayout) dialogBuilder.findViewById(R.id.dlg_registro_reservas_lyt_total_otros);
        this.txtTotalOtros = (TextView) dialogBuilder.findViewById(R.id.dlg_registro_reservas_total_otros);
        this.txtTotalOtrosAsientos = (TextView) dialogBuilder.findViewById(R.id.dlg_registro_reservas_total_otros_asientos);
        this.txtDescuento = (TextView) dialogBuilder.findViewById(R.id.dlg_registro_reservas_descuento);

        //Para recargo por hora
        viewRecargo = (View) dialogBuilder.findViewById(R.id.dlg_registro_reservas_lyt_total_recargo);
        txvTarifaBase = (TextView) dialogBuilder.findViewById(R.id.dlg_registro_reservas_tarifa_base);
        txvRecargoHorario = (TextView) dialogBuilder.findViewById(R.id.dlg_registro_reservas_recargo_horario);


        lyPasajero = (LinearLayout) dialogBuilder.findViewById(R.id.dlg_ly_registro_pasajero);
        txtPasajero = (TextView) dialogBuilder.findViewById(R.id.dlg_registro_pasajero);

        lytPrecioEstimado = (LinearLayout) dialogBuilder.findViewById(R.id.dlg_registro_reservas_precio_estimado);
    }

    private void subCreateDialogMotivoCancel() {

        SDDialogBuilder dialogBuilder = new SDDialogBuilder(getContext(), R.layout.dialog_det_servicio_cancel, R.string.mp_dlg_serv_cancel_motivo);
        dialogBuilder.setPositiveButton(getString(R.string.mp_dlg_serv_cancel_enviar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks sending until a reason has been tapped at least once.
                if (itemMotivoCancelacion == null) {
                    SDToast.showToastCustom(getContext(), getString(R.string.mp_servicio_curso_seleccione_motivo));
                } else {
                    // Read before the visibility check, so when the free-text field is hidden its
                    // current text is still sent as the reason text.
                    String motivo = edtMotivoOtro.getText().toString();

                    // When the "Otro" field is visible, an empty text blocks sending with the same
                    // toast as having no reason.
                    if (lytMotivoOtro.getVisibility() == View.VISIBLE) {
                        if (motivo.isEmpty()) {
                            SDToast.showToastCustom(getContext(), getString(R.string.mp_servicio_curso_seleccione_motivo));
                        } else {
                            // The list is refreshed once the annulment result arrives.
                            subHttpAnularServicio(itemMotivoCancelacion.getIdMotivoCancel(), motivo);
                            dialogMotivoCancel.dismiss();
                        }
                    } else {
                        // The dialog is dismissed only after the request is started; the reason
                        // and its text stay set for the next time the dialog opens.
                        subHttpAnularServicio(itemMotivoCancelacion.getIdMotivoCancel(), motivo);
                        dialogMotivoCancel.dismiss();
                    }
                }
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.mp_dlg_serv_cancel_regresar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogMotivoCancel.dismiss();
            }
        });
        dialogMotivoCancel = dialogBuilder.getAlertDialog();

        lvMotivoCancel = (RecyclerView) dialogBuilder.findViewById(R.id.dlg_dts_cancel_list);
        lvMotivoCancel.setLayoutManager(new LinearLayoutManager(getActivity()));
        edtMotivoOtro = (EditText) dialogBuilder.findViewById(R.id.dialog_motivo_cancelacion_txv_otro);
        lytMotivoOtro = (LinearLayout) dialogBuilder.findViewById(R.id.dialog_motivo_cancelacion_lty_otro);
        // The reason list is loaded after lvMotivoCancel has its layout manager, and the "Otro"
        // field starts hidden until that reason is picked.
        subCargarListaMotivoCancel();
        lytMotivoOtro.setVisibility(View.GONE);
    }

/// Dialogo con la Informacion de confirmacion una vez cancelada la reserva
    private void subDialogInformationReservaCancel() {
        SDDialog.showAlertDialogListener(context, getString(R.string.mp_reservas_reserva_cancelada), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs only when the user accepts the notice; it removes the adapter's selected
                // row and then recounts, so removing the last reservation switches to the empty
                // view.
                adapterReservas.removeSelectedItem();
                loading(false, adapterReservas.getLstBean().size());
            }
        });
    }

    /*funcion para enviar el id del motivo de cancelacion al WS para que proceda a anular el servicio
    * */
    private void subHttpAnularServicio(int idMotivoCancel, String otro) {
        try {
            BeanEstadoServicio estadoServicio = new BeanEstadoServicio();
            estadoServicio.setIdServicio(item.getIdServicio());
            estadoServicio.setIdConductor(item.getIdConductor());
            // State code 10 is the same value the plain cancellation sends; here it also carries
            // the driver id, the reason id and text, and asks the service to notify the driver but
            // not the client.
            estadoServicio.setEstado(10);
            estadoServicio.setMotivoCancelacion(otro);
            estadoServicio.setIdMotivoCancelacion(idMotivoCancel);
            estadoServicio.setNotificarConductor(true);
            estadoServicio.setNotificarCliente(false);
            String request = BeanMapper.toJson(estadoServicio);

            // Tagging with PROCESS_ANULAR_SERVICIO makes a successful result trigger a new list
            // request instead of removing the row locally.
            WSServiciosCliente wsServiciosCliente = new WSServiciosCliente(this, PROCESS_ANULAR_SERVICIO);
            wsServiciosCliente.subAnularServicio(request, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpAnularServicio>: "+e.getMessage());
        }
    }

    private void subHttpCancelarReserva() {
        try {
            BeanEstadoServicio estadoServicio = new BeanEstadoServicio();
            estadoServicio.setIdServicio(item.getIdServicio());
            // Unlike the annulment, this request sets no driver id or notification flags, and
            // sends an empty reason with reason id 0.
            estadoServicio.setEstado(10);
            estadoServicio.setMotivoCancelacion("");
            estadoServicio.setIdMotivoCancelacion(0);
            String request = BeanMapper.toJson(estadoServicio);
            WSServiciosCliente wsServiciosCliente = new WSServiciosCliente(this, PROCESS_CANCELAR_RESERVA);
            wsServiciosCliente.subCancelarServicio(request, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(),"Error <subHttpCancelarReserva>: "+e.getMessage());
        }
    }

    /*Funcion para hace el llamado al WS que lista las reservas
    *
    * */
    private void subHttpListarReservas() {
        // The current user's numeric client id is sent as text; it is read outside the try block
        // below.
        String idCliente = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        try {
            WSServiciosCliente wsServiciosCliente = new WSServiciosCliente(this,PROCESS_LISTAR_RESERVAS);
            wsServiciosCliente.subListarReservas(idCliente, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subHttpListarReservas>: " + e.getMessage());
        }
    }

    /*Funcion para convetir la respuesta del WS en un objeto para mandar a llenar al adaptador*/
    private void subLlenarAdapterReservas(long task) {

        // Starts as an empty list, so a null response object or a failed cast still reaches
        // setAdapter and shows the empty view.
        ArrayList<BeanHistorialCarreraDet> arrayList = new ArrayList<>();
        try {
            BeanHistorialCarrera obj = (BeanHistorialCarrera) this.getHttpConexion(task).getHttpResponseObject();
            if (obj != null) {
                arrayList = obj.getListHistorialCarrera();
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error <subLlenarAdapterReservas>: " + e.getMessage());
        }
        setAdapter(arrayList);
    }


    /*Porcion de codigo para mostrar los detalles de la reserva en el modal
    * */
    private void subSetearDetallesReserva() {

        // Runs before any getter below is read.
        item.setDefaults();

        dialogDetalleReserva.setTitle(getString(R.string.mp_dlg_registro_reserva_nro) + String.valueOf(item.getIdServicio()));
        // Estado codes 1 to 3 each show the status label with its own color and text; code 0 hides
        // the label, and any other value leaves the label as the last reservation shown left it.
        switch (item.getEstadoReserva()) {
            case 0:
                viewEstadoReserva.setVisibility(View.GONE);
                break;
            case 1:
                int colorRojo = getColor(context, R.color.md_red_700);
                viewEstadoReserva.setVisibility(View.VISIBLE);
                txtEstadoReserva.setTextColor(colorRojo);
                txtEstadoReserva.setText(R.string.mp_reservas_estado_reserva_por_aprobar);
                break;
            case 2:
                int colorVerde = getColor(context, R.color.md_green_700);
                viewEstadoReserva.setVisibility(View.VISIBLE);
                txtEstadoReserva.setTextColor(colorVerde);
                txtEstadoReserva.setText(R.string.mp_reservas_estado_reserva_libre);
                break;
            case 3:
                int colorGris = getColor(context, R.color.md_grey_700);
                viewEstadoReserva.setVisibility(View.VISIBLE);
                txtEstadoReserva.setTextColor(colorGris);
                txtEstadoReserva.setText(R.string.mp_reservas_estado_reserva_rechazado);
                break;
        }

        txtIdReserva.setText(String.valueOf(item.getIdServicio()));
        txtDirOrigen.setText(String.valueOf(item.getDirOrigen()));
        txtDirDestino.setText(String.valueOf(item.getDirDestino()));
        String strMoneroBase = getResources().getString(R.string.ms_money);

        try {
            String dateAux = item.getDtfechaServicio();
            // Splits on a space and puts the first five characters of the second part in front of
            // the first part; for example "X 14:30:00" becomes "14:30 X".
            String[] split = String.valueOf(dateAux).split(" ");
            String date = split[1].substring(0,5)+" "+split[0];
            Log.i(getClass().getSimpleName(), "INFO AL CONVERTIR LA FECHA :" + date);
            txtDtfechaServicio.setText(date);
        } catch (Exception e){
            Log.e(getClass().getSimpleName(), "ERROR AL CONVERTIR LA FECHA :" + e.getMessage());
            txtDtfechaServicio.setText(item.getDtfechaServicio());
        }
        txtTipoServicio.setText(String.valueOf(item.getTipoServicio()));

        // The payment label is resolved from the numeric type by TipoPago.
        txtTipoPago.setText(TipoPago.subMetodoPagoName(this, item.getTipoPago()));

        // Service type 5 shows a fixed message instead of an amount; the promotion block below
        // sets the same text again, so it has the final word.
        if (item.getIdTipoServicio() == 5) {
            txtTotalServicio.setText(getString(R.string.mp_dlg_reserva_monto_serv_tiempo));
        } else {
            txtTotalServicio.setText((getString(R.string.ms_money)).concat(String.valueOf(Utilitario.fnFormatDecimal(item.getTotalServicio(), 2))));
        }

        // Without a promotion the plain total is shown and the struck-through original price is
        // hidden.
        if (item.getPromocion() == null) {
            viewPromocion.setVisibility(View.GONE);
            txtDescuento.setVisibility(View.GONE);
            if (item.getIdTipoServicio() == 5) {
                txtTotalServicio.setText(getString(R.string.mp_dlg_reserva_monto_serv_tiempo));
            } else {
                txtTotalServicio.setText((getString(R.string.ms_money)).concat(String.valueOf(Utilitario.fnFormatDecimal(item.getTotalServicio(), 2))));
            }
        } else {
            viewPromocion.setVisibility(View.VISIBLE);
            if (item.getIdTipoServicio() == 5) {
                txtTotalServicio.setText(getString(R.string.mp_dlg_reserva_monto_serv_tiempo));
                txtDescuento.setVisibility(View.GONE);
            } else {
                // With a promotion, the total shows the discounted amount and the line below shows
                // the original total struck through; for type 5 the original-price line stays
                // hidden.
                txtTotalServicio.setText((getString(R.string.ms_money)).concat(String.valueOf(Utilitario.fnFormatDecimal(item.getTotalConDescuento(), 2))));
                txtDescuento.setVisibility(View.VISIBLE);
            }
            txtPromocion.setText(String.format(getString(R.string.mp_dlg_registro_reserva_promocion), item.getPromocion().getCodigo()));
            txtDescuento.setText((getString(R.string.ms_money)).concat(String.valueOf(Utilitario.fnFormatDecimal(item.getTotalServicio(), 2))));
            // The strike-through flag is ORed onto the existing paint flags and never removed,
            // which is harmless because this view is only visible when a promotion exists.
            txtDescuento.setPaintFlags(txtDescuento.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // The extras row appears only when the car-seat total is above zero; it shows the
        // child-seat count and the other-charges total formatted to two decimals.
        if (item.getTotalCarSeat() > 0) {

            String nAsientos = String.format(getString(R.string.mp_dlg_registro_reserva_precio_car_seat), "" + item.getNumAsientoNino());
            lytTotalOtros.setVisibility(View.VISIBLE);
            this.txtTotalOtrosAsientos.setText(nAsientos);
            this.txtTotalOtros.setText(String.format("%s%s", strMoneroBase, String.valueOf(Utilitario.fnFormatDecimal(item.getTotalOtro(), 2))));
        } else {
            lytTotalOtros.setVisibility(View.GONE);
        }

//      Para mostrar el recargo por hora
        if (item.isTieneRecargo()) {
            viewRecargo.setVisibility(View.VISIBLE);
            // The base fare is appended as its raw string value, while the surcharge beside it is
            // formatted to two decimals.
            txvTarifaBase.setText(getString(R.string.ms_money).concat(String.valueOf(item.getTarifaBase())));
            txvRecargoHorario.setText((getString(R.string.ms_money)).concat(Utilitario.fnFormatDecimal(item.getRecargoHorario(), 2)));
        } else {
            viewRecargo.setVisibility(View.GONE);
        }
        // The passenger row is shown only for a non-null, non-empty name.
        if (item.getPasajero() != null && !item.getPasajero().equals("")) {
            lyPasajero.setVisibility(View.VISIBLE);
            txtPasajero.setText(item.getPasajero());
        } else {
            lyPasajero.setVisibility(View.GONE);
        }

        /*
         * Si el cliente el GO506, TaxisCTg no tendra informacion del precio calculado para la
         * carrera hasta que el conductor no termine el viaje
         */
        if (Client.isGo506(context) || Client.isTaxisCTG(context)) {
            // This layout is only ever hidden here and never made visible again, so once hidden it
            // stays hidden for every later reservation shown in the reused dialog.
            lytPrecioEstimado.setVisibility(View.GONE);
        }

    }


/*Funcion para poder mostrar el dialogo de motivos de cancelacion
* */
    private void subShowDialogMotivoCancel() {
        // The reason dialog is built on the first request and then reused, which keeps the last
        // reason and the "Otro" text between openings.
        if (dialogMotivoCancel == null) {
            subCreateDialogMotivoCancel();
            dialogMotivoCancel.show();
        } else {
            dialogMotivoCancel.show();
        }
    }


    private void subVolerCancelarServicio() {
        // Same retry message for both failed cancellation paths; it carries no action, so the user
        // has to start again from the list.
        SDDialog.showAlertDialog(context, getString(R.string.msg_lo_sentimos_intente_nuevamente));
    }

}
