/*
 * Shows the signed-in customer's ride history as a paged list, with a detail view for each ride.
 * subSetControles shows the loading view and requests the history. Both success and error results
 * go through subAccDesMensaje to setAdapter, which keeps the full list and feeds the adapter five
 * rows at a time on scroll. Selecting a row opens either ActHistorialServiciosDetalle for a result
 * or an in-place dialog, depending on Parameters.mostrarDialogHistorialServicio. A row returned
 * from the detail screen is written back into the adapter.
 */
package com.fenlero.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterHistorialCarreras;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import pe.com.selnelia.GlideApp;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.bean.BeanHistorialCarrera;
import pe.com.renlerel.bean.BeanHistorialCarreraDet;
import pe.com.renlerel.http.WSServiciosCliente;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.listener.OnLoadMoreListener;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilArray;
import pe.com.renlerel.util.UtilClient;
import pe.com.renlerel.util.UtilDatetime;

/**
 * Passes itself to AdapterHistorialCarreras as the row-selection listener.
 */
public class ActHistorialServicios extends SDCompactActivity implements OnItemSelectedListener {

    @SDBindView(R.id.ahc_listHistorial)
    RecyclerView rvListHistorial;
    @SDBindView(R.id.ahc_layout_empty)
    View viewEmpty;
    @SDBindView(R.id.ahc_layout_main)
    View viewMain;
    @SDBindView(R.id.ahc_layout_loading)
    View viewLoading;
    /**
     * Replaced with a new dialog each time subCreateDialogVerDetalles runs.
     */
    private AlertDialog dialog;

    //Dialog historial servicio
    private AdapterHistorialCarreras adapterHistorialCarreras;
    /**
     * These dialog views are looked up by subCreateDialogVerDetalles and must be set before
     * verDetalleCarrera writes to them.
     */
    private TextView txtPromocion;
    private View viewPromocion;
    private TextView txtNumServ;
    private TextView txtDirOrigen;
    private TextView txtDirDestino;
    private TextView txtDtfechaServicio;
    private TextView txtTipoServicio;
    private LinearLayout lyPeaje;
    private TextView txtPeaje;
    private LinearLayout lyParqueo;
    private TextView txtParqueo;
    private TextView txtTotalServicio;
    private TextView txtNumeroMovil;
    private TextView txtMovil;
    private TextView txtPactado;
    private CircleImageView imgDriverPhoto;

    private TextView txtTarifaBase;
    private TextView txtRecargoHorario;
    private View lytTotalServicio;
    private View viewRecargo;
    /**
     * Value of getFormaCalculo that, for the Vets client only, reveals the agreed-fare label in
     * the dialog.
     */
    private final String CALCULO_PACTADO = "3";

    /**
     * Base URL for driver photos, assigned in subSetControles. The photo address is this value
     * plus the driver id plus ".jpg".
     */
    private String urlPhoto;

    /**
     * Holds the whole history list. It is the same object setAdapter receives, not a copy.
     */
    private ArrayList<BeanHistorialCarreraDet> lstObjectAll;
    /**
     * Holds the rows shown so far. The adapter is given this list, so rows added here appear once
     * the adapter is notified.
     */
    private ArrayList<BeanHistorialCarreraDet> lstObjectPart;

    /**
     * Rows added per page, both for the first page and for each load-more step.
     */
    private final int SIZE = 5;      //tamaño de página del cargador de +
    private final int YA_CALIFICADO = 0;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 matches the startActivityForResult call in onItemSelected. The detail
        // screen returns the ride as JSON under the same extra key, and revalue updates that row
        // in the adapter.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            BeanHistorialCarreraDet beanServicioHistorial = BeanMapper.fromJson(data.getStringExtra("EXTRA_KEY_BEAN_SERVICIO_HISTORIAL"), BeanHistorialCarreraDet.class);
            if (beanServicioHistorial != null) adapterHistorialCarreras.revalue(beanServicioHistorial);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState );
    }

    @Override
    public void onItemSelected(Object object) {
        BeanHistorialCarreraDet beanServicioHistorial = (BeanHistorialCarreraDet) object;
        // Defaults are filled in before the bean is serialized for the detail screen or shown in
        // the dialog.
        beanServicioHistorial.setDefaults();

        // This same parameter also decides in onResume whether the list is reloaded.
        if (Parameters.mostrarDialogHistorialServicio(context)) {
            Intent intent = new Intent(ActHistorialServicios.this, ActHistorialServiciosDetalle.class);
            intent.putExtra("EXTRA_KEY_BEAN_SERVICIO_HISTORIAL", BeanMapper.toJson(beanServicioHistorial));
            startActivityForResult(intent, 0);
        } else {
            subValidarDialogCreado(beanServicioHistorial);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only in detail-activity mode is the history requested again on every resume, which
        // refreshes the list after returning from the detail screen.
        if (Parameters.mostrarDialogHistorialServicio(context))
            subHistorialCarreras();
    }

    @Override
    public void subAccDesMensaje(long idHttp) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        // Error results also fill the adapter. A null or unreadable response becomes an empty
        // list, and the empty view is shown instead of leaving the loading view.
        switch (getIdHttpResultado(idHttp)) {
            case OK_MSG:
            case OK_NOMSG:
                subLlenarAdapterHistCarreras(idHttp);
                break;
            case ERROR_MSG:
            case ERROR_NOMSG:
                subLlenarAdapterHistCarreras(idHttp);
                break;
        }
    }

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_historial_carreras);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        setCompactToolbar(R.id.ahc_toolbar, true);
        rvListHistorial.setLayoutManager(new LinearLayoutManager(this));
        // The loading view stays up until setAdapter runs with the response.
        loading(true, 0);
        subHistorialCarreras();
        // The photo base URL is built from the configured server address.
        String urlServer = Util.fnGetUrlServer(this, Enums.ParamProperties.SERVER);
        urlPhoto = Configuracion.fnUrl(Configuracion.EnumUrl.DESCARGARFOTOCONDUCTOR, urlServer);
    }

    /**
     * Falls back to the ms_money string when the ride has an empty currency symbol.
     */
    private String getMoney(String money) {
        int id = R.string.ms_money;
        return money.isEmpty() ? getString(id) : money;
    }

    /**
     * Makes exactly one of the loading, main and empty panels visible. For example, wait=false
     * with item=0 shows the empty panel, and item=3 shows the list.
     */
    private void loading(boolean wait, int item) {
        if (wait) {
            viewLoading.setVisibility(View.VISIBLE);
            viewMain.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewLoading.setVisibility(View.GONE);
            if (item > 0) {
                viewMain.setVisibility(View.VISIBLE);
                viewEmpty.setVisibility(View.GONE);
            } else {
                viewMain.setVisibility(View.GONE);
                viewEmpty.setVisibility(View.VISIBLE);
            }

        }
    }

    private void setAdapter(ArrayList<BeanHistorialCarreraDet> lstHistCarreras) {
        // A null list is treated as no rides, which ends on the empty panel.
        if (lstHistCarreras == null)
            lstHistCarreras = new ArrayList<>();
        int size = lstHistCarreras.size();
        ArrayList<BeanHistorialCarreraDet> lista = new ArrayList<>();
        try {
            // Logs the received list as JSON. A serialization failure is only logged and does not
            // stop the adapter from being built.
            String hist = BeanMapper.toJson(lstHistCarreras);
            Log.e(getClass().getSimpleName(), "BeanHistorialServicio  - " + hist);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "BeanHistorialServicio  - " + e.getMessage());
        }

        lstObjectAll = new ArrayList<>();
        lstObjectPart = new ArrayList<>();

        lstObjectAll = lstHistCarreras;
        // The first page holds SIZE rows, as returned by UtilArray.getPage with page number 1.
        lstObjectPart.addAll(UtilArray.getPage(lstObjectAll, 1, SIZE));
        // With no rides, no adapter is created or attached, and only the panel switch below runs.
        if (size > 0) {
            adapterHistorialCarreras = new AdapterHistorialCarreras(lstObjectPart, this, urlPhoto, rvListHistorial);
            adapterHistorialCarreras.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                        // Stops once every row is shown. A short final page makes the two sizes
                        // equal, so the page arithmetic below only ever sees full pages.
                        if (lstObjectPart.size() == lstObjectAll.size())
                            return;
                        // A null entry is appended and announced as an inserted row while the next
                        // page is prepared. It is removed again before the real rows are added.
                        lstObjectPart.add(null);
                        adapterHistorialCarreras.notifyItemInserted(lstObjectPart.size() - 1);
                    // The next page is added after a 2000 ms delay on a Handler.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Removes the null placeholder. After removal, the list size equals
                            // the placeholder's former index, which is what notifyItemRemoved
                            // receives.
                            lstObjectPart.remove(lstObjectPart.size() - 1);
                            adapterHistorialCarreras.notifyItemRemoved(lstObjectPart.size());

                            //Generating more data
                            int index = lstObjectPart.size() / SIZE + 1;
                            int start = lstObjectPart.size();
                            lstObjectPart.addAll(UtilArray.getPage(lstObjectAll, index, SIZE));
                            // Only the newly added rows are announced, from start to the new size.
                            // For example, start 5 and new size 10 gives 5 inserted rows.
                            adapterHistorialCarreras.notifyItemRangeInserted(start, lstObjectPart.size() - start);
                            // Tells the adapter the load has finished so that further scrolling
                            // can trigger the next page.
                            adapterHistorialCarreras.setLoaded();
                        }
                    }, 2000);
                        System.out.println("load");
                }
            });
        rvListHistorial.setAdapter(adapterHistorialCarreras);
        }
        // Uses the full list size, not the page size, to pick the list or empty panel.
        loading(false, size);
    }

    private void subCreateDialogVerDetalles() {
        // A new dialog and view set is built for each ride shown, so visibility changes from a
        // previous ride don't carry over.
        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_historial_carreras);
        builder.setCancelable(true);
        builder.setTitleEmpty(true);
        dialog = builder.getAlertDialog();

        imgDriverPhoto = (CircleImageView) builder.findViewById(R.id.dlg_hist_carr_photo);
        viewPromocion = builder.findViewById(R.id.dlg_hist_carr_promocion);
        txtPromocion = (TextView) builder.findViewById(R.id.dlg_hist_carr_txv_promocion);
        txtNumServ = (TextView) builder.findViewById(R.id.dlg_hist_carr_num_serv);
        txtDirOrigen = (TextView) builder.findViewById(R.id.dlg_hist_carr_dir_o);
        txtDirDestino = (TextView) builder.findViewById(R.id.dlg_hist_carr_dir_d);
        txtDtfechaServicio = (TextView) builder.findViewById(R.id.dlg_hist_carr_fserv);
        txtTipoServicio = (TextView) builder.findViewById(R.id.dlg_hist_carr_tserv);
        lyPeaje = (LinearLayout) builder.findViewById(R.id.dlg_ly_hist_carr_peaje);
        txtPeaje = (TextView) builder.findViewById(R.id.dlg_hist_carr_peaje);
        lyParqueo = (LinearLayout) builder.findViewById(R.id.dlg_ly_hist_carr_parqueo);
        txtParqueo = (TextView) builder.findViewById(R.id.dlg_hist_carr_parqueo);
        txtTotalServicio = (TextView) builder.findViewById(R.id.dlg_hist_carr_totals);
        txtNumeroMovil = (TextView) builder.findViewById(R.id.dlg_hist_carr_numero_movil);
        txtMovil = (TextView) builder.findViewById(R.id.dlg_hist_carr_conductor);
        txtPactado = (TextView) builder.findViewById(R.id.dlg_hist_carr_tarifa_pactada);


        viewRecargo = builder.findViewById(R.id.mp_dlg_reserva_view_recargo);
        txtRecargoHorario = (TextView) builder.findViewById(R.id.dlg_hist_carr_recargo_horario);
        txtTarifaBase = (TextView) builder.findViewById(R.id.dlg_hist_carr_tarifa_base);

        lytTotalServicio = builder.findViewById(R.id.dlg_hist_carr_total_servicio);

        // These three views start hidden. verDetalleCarrera reveals them only for particular
        // clients or fare types.
        txtPactado.setVisibility(View.GONE);
        txtNumeroMovil.setVisibility(View.GONE);
        txtMovil.setVisibility(View.GONE);
    }

    private void subHistorialCarreras() {
        // The history is requested for the current user's client id.
        String idCliente = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        try {
            WSServiciosCliente wsServiciosCliente = new WSServiciosCliente(this);
            // Exceptions while starting the request are logged and not rethrown.
            wsServiciosCliente.subListarHistCarrera(idCliente, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);
        } catch (Exception e) {
            Log.e("ActHistorialServicios", "Error <subHistorialCarreras>: " + e.getMessage());
        }
    }

    private void subLlenarAdapterHistCarreras(long idHttp) {
        ArrayList<BeanHistorialCarreraDet> listHistorialCarreraDet = new ArrayList<>();

        try {
            // Any exception while reading or casting the response leaves the list empty.
            BeanHistorialCarrera beanHistorialCarrera = (BeanHistorialCarrera) getHttpConexion(idHttp).getHttpResponseObject();
            if (beanHistorialCarrera != null)
                listHistorialCarreraDet = beanHistorialCarrera.getListHistorialCarrera();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error <subLlenarAdapterHistCarreras>: " + e.getMessage());
        }
        setAdapter(listHistorialCarreraDet);
    }

    //region Métodos Dialog
    private void subValidarDialogCreado(BeanHistorialCarreraDet beanServicioHistorial) {
        // The dialog is always rebuilt before filling, because verDetalleCarrera writes into the
        // views found here.
        subCreateDialogVerDetalles();
        verDetalleCarrera(beanServicioHistorial);
    }

    private void verDetalleCarrera(BeanHistorialCarreraDet beanServicioHistorial) {
        // Loads the photo from urlPhoto + driver id + ".jpg", for example urlPhoto + "42.jpg", and
        // shows the holder drawable while loading or on error.
        GlideApp.with(context)
                .load(urlPhoto + beanServicioHistorial.getIdConductor() + ".jpg")
                .error(R.drawable.vector_driver_holder)
                .placeholder(R.drawable.vector_driver_holder)
                .into(imgDriverPhoto);

        // Without a promotion, its section is hidden. Otherwise, the promotion code is formatted
        // into the promotion string.
        if (beanServicioHistorial.getPromocion() == null) {
            viewPromocion.setVisibility(View.GONE);
        } else {
            txtPromocion.setText(String.format(
                    getString(R.string.mp_historial_carreras_promocion),
                    beanServicioHistorial.getPromocion().getCodigo()));
        }

        txtNumServ.setText(String.valueOf(beanServicioHistorial.getIdServicio()));
        txtDirOrigen.setText(beanServicioHistorial.getDirOrigen());
        txtDirDestino.setText(beanServicioHistorial.getDirDestino());
        txtDtfechaServicio.setText(UtilDatetime.getTime(this, beanServicioHistorial.getDtfechaServicio(), "dd/MM/yyyy HH:mm:ss"));
        txtTipoServicio.setText(beanServicioHistorial.getTipoServicio());
        txtNumeroMovil.setText(beanServicioHistorial.getIdMovil());

        // The total is formatted to two decimals and prefixed with the currency symbol, or with
        // the default from getMoney.
        String right = String.valueOf(Utilitario.fnFormatDecimal(beanServicioHistorial.getTotalServicio(), 2));
        txtTotalServicio.setText(String.format("%s%s", getMoney(beanServicioHistorial.getCurrencySymbol()), right));
        // The dialog is shown before the per-client visibility changes below, which still take
        // effect on the open dialog.
        dialog.show();

        if (Client.isVets(context)) {
            if (beanServicioHistorial.getFormaCalculo().equals(CALCULO_PACTADO)) {
                txtPactado.setVisibility(View.VISIBLE);
            }
        }

        // MiTaxi matches both this check and the next one, so it shows the unit and driver but
        // hides the total.
        if (Client.isTaxiAlo45(context) || Client.isMiTaxi(context)) {
            txtNumeroMovil.setVisibility(View.VISIBLE);
            txtMovil.setVisibility(View.VISIBLE);
        }

        if (Client.isGo506(context) || Client.isMiTaxi(context)) {
            lytTotalServicio.setVisibility(View.GONE);
        }

        // Rides with a surcharge show the base fare and the time surcharge, each formatted like
        // the total. Other rides hide that section.
        if (beanServicioHistorial.isTieneRecargo()) {
            viewRecargo.setVisibility(View.VISIBLE);
            String msTarifaBase = String.format("%s%s", getMoney(beanServicioHistorial.getCurrencySymbol()), Utilitario.fnFormatDecimal(beanServicioHistorial.getTarifaBase(), 2));
            txtTarifaBase.setText(msTarifaBase);
            String msRecargoHorario = String.format("%s%s", getMoney(beanServicioHistorial.getCurrencySymbol()), Utilitario.fnFormatDecimal(beanServicioHistorial.getRecargoHorario(), 2));
            txtRecargoHorario.setText(msRecargoHorario);
        } else {
            viewRecargo.setVisibility(View.GONE);
        }

    }
    //endregion


}
