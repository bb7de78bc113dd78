/*
 * Shows the client's reservations and lets the user cancel one through two dialogs. The listing
 * goes out through WSServiciosClienteFragment tagged PROCESS_LISTAR_RESERVAS and comes back
 * through subAccDesMensaje, which picks a handler by result and process key. Selecting a row
 * stores it in the static item and opens viewDialogCancelarReserva. That dialog calls back
 * onCargarMotivoCancelar to show the reason picker loaded from DaoMaestros, onAnularServicio to
 * send the cancellation for item, and onListarReserva to reload. The static fields are shared by
 * all instances of this fragment.
 */
package com.fenlero.client.activity.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterReservas;
import com.fenlero.client.activity.view.viewDialogCancelarReserva;
import com.fenlero.client.activity.view.viewDialogMotivoCancelacion;

import java.util.ArrayList;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.actividad.SDFragment;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanEstadoServicio;
import pe.com.renlerel.bean.BeanHistorialCarrera;
import pe.com.renlerel.bean.BeanHistorialCarreraDet;
import pe.com.renlerel.bean.BeanMotivoCancelacion;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.http.WSServiciosClienteFragment;
import pe.com.renlerel.listener.OnItemSelectedListener;

/**
 * Controlador del fragment de reservas
 */
public class FragReservas extends SDFragment implements
        OnItemSelectedListener,
        SwipeRefreshLayout.OnRefreshListener, viewDialogMotivoCancelacion.OnMotivoCancelacion, viewDialogCancelarReserva.OnDetalleReserva {

    /**
     * Process keys given to each request and matched against getIiProcessKey() when its response
     * arrives.
     */
    private static int PROCESS_LISTAR_RESERVAS = 1;
    private static int PROCESS_CANCELAR_RESERVA = 2;
    private static int PROCESS_ANULAR_SERVICIO = 3;
    /**
     * Set from getActivity() in onCreate and used to build both dialogs and the DaoMaestros; as a
     * static field it holds the activity of the most recently created instance.
     */
    private static Context context;
    private static AlertDialog dialogMotivoCancel;
    private static BeanMotivoCancelacion itemMotivoCancelacion;
    private static viewDialogMotivoCancelacion classMotivoCancelacion;
    private static viewDialogCancelarReserva classDetalleReserva;
    /**
     * The reservation selected last; subHttpAnularServicio reads it, so a cancellation always
     * applies to the row most recently chosen in onItemSelected.
     */
    private static BeanHistorialCarreraDet item;
    private AlertDialog dialogDetalleReserva;

    @SDBindView(R.id.frg_reservas_lyt_recycler)
    LinearLayout lyRecycler;
    @SDBindView(R.id.frg_reservas_lyt_vacio)
    LinearLayout lyVacio;
    @SDBindView(R.id.frg_reservas_lyt_cargandoAnteriores)
    LinearLayout lyCargandoProximos;
    @SDBindView(R.id.frg_reservas_rv_listHistorial)
    RecyclerView rvListReservas;
    @SDBindView(R.id.frg_reservas_srl_Container)
    SwipeRefreshLayout swipeContainer;

    private AdapterReservas adapterReservas;

    public FragReservas() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_reservas);
        context = getActivity();
    }

    @Override
    public void onRefresh() {
        // Delays the reload by one second on a Handler bound to the current thread's Looper.
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                subActualizar();
            }
        }, 1000);

    }

    @Override
    public void onItemSelected(Object inItem) {
        try {
            item = (BeanHistorialCarreraDet) inItem;
            // dialogDetalleReserva is not assigned anywhere in this class, so this branch runs on
            // each selection and the dialog is rebuilt around the newly selected item.
            if (dialogDetalleReserva == null) {
                classDetalleReserva = new viewDialogCancelarReserva(context, item);
                classDetalleReserva.setOnDetalleReserva(this);
            }
            // Exceptions here, including a ClassCastException for an item that is not a
            // BeanHistorialCarreraDet, are swallowed without logging, so a failed selection shows
            // nothing.
            classDetalleReserva.showDialog();
        } catch (Exception e) {
        }
    }

    @Override
    public void subAccDesMensaje(long inMilliSegundo) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        super.subAccDesMensaje(inMilliSegundo);
        switch (getIdHttpResultado(inMilliSegundo)) {
            case OK_MSG:
            case OK_NOMSG:

                // On success a listing refills the adapter and a cancel shows the confirmation
                // dialog; a successful anular response has no branch here.
                if (getHttpConexion(inMilliSegundo).getIiProcessKey() == PROCESS_LISTAR_RESERVAS) {
                    subLlenarAdapterReservas(inMilliSegundo);
                } else if (getHttpConexion(inMilliSegundo).getIiProcessKey() == PROCESS_CANCELAR_RESERVA) {
                    subDialogInformationReservaCancel();
                }

                break;
            case ERROR_MSG:
            case ERROR_NOMSG:

                // A listing error still goes through the adapter fill, which shows the empty
                // layout when the response carries no list; cancel and anular errors show a retry
                // message.
                if (getHttpConexion(inMilliSegundo).getIiProcessKey() == PROCESS_LISTAR_RESERVAS) {
                    subLlenarAdapterReservas(inMilliSegundo);
                } else if (getHttpConexion(inMilliSegundo).getIiProcessKey() == PROCESS_CANCELAR_RESERVA
                        || getHttpConexion(inMilliSegundo).getIiProcessKey() == PROCESS_ANULAR_SERVICIO) {
                    subVolerCancelarServicio();
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected void subSetControles() {
        super.subSetControles();
        rvListReservas.setLayoutManager(new LinearLayoutManager(getActivity()));
        // No adapter is attached here; subLlenarAdapterReservas attaches one when the listing
        // response arrives.
        subHttpListarReservas();

        swipeContainer.setOnRefreshListener(this);

    }

    @Override
    public void onAnularServicio(int inIdMotivoCancelacion, String inMotivoCancelacion) {
        subHttpAnularServicio(inIdMotivoCancelacion, inMotivoCancelacion);
    }

    @Override
    public void onListarReserva() {
        subHttpListarReservas();
    }

    @Override
    public void onCargarMotivoCancelar() {
        subShowDialogMotivoCancel();
    }


    private void subActualizar() {
        lyCargandoProximos.setVisibility(View.VISIBLE);
        subHttpListarReservas();//Actualizo la data del recyclerView con la nueva lista que traigo del WS
        // Clears the pull spinner right after the request is sent; lyCargandoProximos stays
        // visible until the response is handled.
        swipeContainer.setRefreshing(false);

    }

    /**
     * Obtien la lista de los servicios de reserva del cliente en linea
     */
    public void subHttpListarReservas() {
        // Read outside the try, so a failure while getting the current user is not caught by the
        // handler below.
        String IdCliente = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        try {
            WSServiciosClienteFragment intWebService = new WSServiciosClienteFragment(this, PROCESS_LISTAR_RESERVAS);
            intWebService.subListarReservas(IdCliente, ConfiguracionLib.EnumTypeActivity.SD_FRAGMENT);

        } catch (Exception e) {
            Log.e("FragReservas", "ERROR <subHttpListarReservas>: " + e.getMessage());
        }
    }


    private void subHttpCancelarReserva() {
        try {

            // Builds a state change with estado 10, an empty reason and reason id 0, serialized to
            // JSON for subCancelarServicio; its response comes back under
            // PROCESS_CANCELAR_RESERVA, whose success shows the cancelled-reservation dialog.
            BeanEstadoServicio ioBeanEstadoServicio = new BeanEstadoServicio();
            ioBeanEstadoServicio.setIdServicio(item.getIdServicio());
            ioBeanEstadoServicio.setEstado(10);
            ioBeanEstadoServicio.setMotivoCancelacion("");
            ioBeanEstadoServicio.setIdMotivoCancelacion(0);

            String jsonEnviar = BeanMapper.toJson(ioBeanEstadoServicio);

            WSServiciosClienteFragment ioWebServices = new WSServiciosClienteFragment(this, PROCESS_CANCELAR_RESERVA);
            ioWebServices.subCancelarServicio(jsonEnviar, ConfiguracionLib.EnumTypeActivity.SD_FRAGMENT);

        } catch (Exception ioE) {
            Log.e(getClass().getSimpleName(), "Error <subHttpCancelarReserva>: " + ioE.getMessage());
        }
    }

    //Metodo para anular un sevicio por medio de un WebService
    public void subHttpAnularServicio(int inIdMotivoCancelacion, String inOtroMotivoCancelacion) {
        try {
            // Unlike subHttpCancelarReserva, this also carries the driver id, the chosen reason id
            // and text, and flags to notify the driver but not the client. If no row has been
            // selected yet, item is null and the resulting NullPointerException is caught and
            // logged.
            BeanEstadoServicio ioBeanEstadoServicio = new BeanEstadoServicio();
            ioBeanEstadoServicio.setIdServicio(item.getIdServicio());
            ioBeanEstadoServicio.setIdConductor(item.getIdConductor());
            ioBeanEstadoServicio.setEstado(10);
            ioBeanEstadoServicio.setMotivoCancelacion(inOtroMotivoCancelacion);
            ioBeanEstadoServicio.setIdMotivoCancelacion(inIdMotivoCancelacion);
            ioBeanEstadoServicio.setNotificarConductor(true);
            ioBeanEstadoServicio.setNotificarCliente(false);

            String jsonEnviar = BeanMapper.toJson(ioBeanEstadoServicio);

            WSServiciosClienteFragment ioWebServices = new WSServiciosClienteFragment(this, PROCESS_ANULAR_SERVICIO);
            ioWebServices.subAnularServicio(jsonEnviar, ConfiguracionLib.EnumTypeActivity.SD_FRAGMENT);

        } catch (Exception ioE) {
            Log.e("FragReservas", "Error <subHttpAnularServicio>: " + ioE.getMessage());
        }
    }

    private void subLlenarAdapterReservas(long inMilliSegundo) {
        // Starts empty so that a null response, a null list or a list of size 0 all end with an
        // empty adapter and the lyVacio layout; a response with 3 reservations sets visibleReserva
        // to true and shows those 3 rows.
        ArrayList<BeanHistorialCarreraDet> listaReservas = new ArrayList<>();
        try {

            BeanHistorialCarrera ioBeanRespuesta = (BeanHistorialCarrera) getHttpConexion(inMilliSegundo).getHttpResponseObject();

            boolean visibleReserva = false;

            if (ioBeanRespuesta != null && ioBeanRespuesta.getListHistorialCarrera() != null && ioBeanRespuesta.getListHistorialCarrera().size() != 0) {

                listaReservas = ioBeanRespuesta.getListHistorialCarrera();
                visibleReserva = true;
            }

            setVisibilityViajesProximos(visibleReserva);
            lyCargandoProximos.setVisibility(View.GONE);

            setAdapter(listaReservas);

        } catch (Exception ioE) {
            Log.e(getClass().getSimpleName(), "error <subLlenarAdapterReservas>: " + ioE.getMessage());
        }
    }

    private void setAdapter(ArrayList<BeanHistorialCarreraDet> inListaReservas) {
        // Replaced on every listing; the cancel confirmation calls removeSelectedItem on whichever
        // adapter is current when it is clicked.
        adapterReservas = new AdapterReservas(inListaReservas, getApplication(), this);
        rvListReservas.setAdapter(adapterReservas);
    }

    private void setVisibilityViajesProximos(boolean visibleReserva) {
        // mostramos u ocultamos los componentes visuales en base al parametro de entrada
        if (visibleReserva) {
            lyRecycler.setVisibility(View.VISIBLE);
            lyVacio.setVisibility(View.GONE);
        } else {
            lyRecycler.setVisibility(View.GONE);
            lyVacio.setVisibility(View.VISIBLE);
        }
    }

    //Metodo para mostrar el cuadro de mensaje para el motivo de la cancelacion de un servicio
    public void subShowDialogMotivoCancel() {
        // dialogMotivoCancel is never assigned in this class, so the reason list is read from
        // DaoMaestros and the dialog rebuilt on every call; if that load throws,
        // classMotivoCancelacion keeps its previous value, or stays null on the first call.
        if (dialogMotivoCancel == null) {
            subCargarListaMotivoCancel();
        }
        classMotivoCancelacion.ShowDialgoMotivo();
    }

    private void subCargarListaMotivoCancel() {
        try {
            DaoMaestros ioDaoMaestros = new DaoMaestros(context);
            ArrayList<BeanMotivoCancelacion> listaMaestro = ioDaoMaestros.fnAllMotivoCancelacion();
            // The cast requires the stored context to be an SDCompactActivity; otherwise the
            // exception is logged and no dialog is created.
            classMotivoCancelacion = new viewDialogMotivoCancelacion((SDCompactActivity) context, listaMaestro);
            classMotivoCancelacion.setOnCalificarDialog(this);

        } catch (Exception e) {
            Log.e("FragReservas", "error <subGoToLoginActivity>: " + e.getMessage());
        }
    }

    private void subDialogInformationReservaCancel() {

        // Shown with the application object as context; its click calls removeSelectedItem on the
        // current adapter instead of requesting the list again.
        SDDialog.showAlertDialogListener(getApplication(), getString(R.string.mp_reservas_reserva_cancelada), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterReservas.removeSelectedItem();
            }
        });

    }

    private void subVolerCancelarServicio() {

        // Shown after a failed cancel or anular request; nothing is retried automatically.
        SDDialog.showAlertDialog(getActivity(), getString(R.string.msg_lo_sentimos_intente_nuevamente));

    }
}
