/*
 * Shows the current client's promotions, lets the user activate a promotion code through a dialog
 * and, when opened in service-detail mode, hands a tapped promotion back to the caller.
 * subSetControles builds the screen, reads the launch extra, creates the dialog and starts the
 * list request. Both HTTP requests answer asynchronously through subAccDesMensaje, which tells
 * them apart by process key: list results fill the adapter, a successful registration closes the
 * dialog and reloads the list, and a failed one shows an error under the code field. The loading,
 * list and empty panels are switched only through loading().
 */
package com.fenlero.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterPromociones;

import java.util.ArrayList;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.bean.promocion.BeanPromocion;
import pe.com.renlerel.bean.promocion.BeanPromocionSend;
import pe.com.renlerel.bean.promocion.BeanServerError;
import pe.com.renlerel.http.promocion.HttpObtenerPromocion;
import pe.com.renlerel.http.promocion.HttpRegistrarPromocion;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.UtilClient;
import pe.com.renlerel.util.UtilError;

public class ActPromociones extends SDCompactActivity implements OnItemSelectedListener {

    final Context context = this;

    /**
     * Process keys handed to each HTTP request and read back with getIiProcessKey in
     * subAccDesMensaje to tell which request finished, so the two values must stay distinct.
     */
    private final int PROCESS_LISTAR_PROMOCIONES = 1;
    private final int PROCESS_REGISTRAR_PROMOCION = 2;

    @SDBindView(R.id.ap_addProcmocion)
    View viewAddPromocion;
    @SDBindView(R.id.ap_layout_main)
    View viewMain;
    @SDBindView(R.id.ap_layout_empty)
    View viewEmpty;
    @SDBindView(R.id.ap_layout_loading)
    View viewLoading;
    @SDBindView(R.id.ve_title)
    TextView viewEmptyTitle;
    @SDBindView(R.id.ve_message)
    TextView viewEmptyMessage;
    @SDBindView(R.id.ve_img)
    ImageView viewEmptyImage;
    @SDBindView(R.id.vl_message)
    TextView viewLoadingMessage;

    @SDBindView(R.id.ap_listPromociones)
    RecyclerView rvListPromociones;

    /**
     * Replaced on every non-empty list load; an empty result leaves the previous adapter attached,
     * with the list panel hidden.
     */
    private AdapterPromociones adapterReservas;

    private AlertDialog dialogActivacion;

    /**
     * Both fields are looked up inside the dialog layout by subCreateDialogActivacion, so they
     * stay null until it has run; showing the dialog and reporting a registration error depend on
     * that order.
     */
    private EditText txtCodigoPromocion;
    private TextInputLayout tilMensajeError;

    /**
     * Set from the "ExtraKeyIsServicioDetail" extra; while it is false, tapping a promotion does
     * nothing.
     */
    private Boolean isServiceDetail = false;

    @Override
    protected void goBackHome() {
        // Back and toolbar home both end here, returning RESULT_CANCELED with no promotion extra.
        onFinish(RESULT_CANCELED, null);
    }

    @Override
    public void onBackPressed() {
        goBackHome();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemSelected(Object object) {
        // The selected object is cast to BeanPromocion and returned with RESULT_OK only in
        // service-detail mode.
        BeanPromocion beanPromocion = (BeanPromocion) object;
        if(isServiceDetail) {
            onFinish(RESULT_OK, beanPromocion);
        }
    }

    @Override
    public void subAccDesMensaje(long process) {
        Log.v(this.getClass().getSimpleName(), "subAccDesMensaje");

        // OK_MSG and OK_NOMSG are handled the same way; any other result is ignored here.
        if(getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_MSG
                || getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_NOMSG) {
            if(getHttpConexion(process).getIiProcessKey() == PROCESS_LISTAR_PROMOCIONES) {
                subLlenarAdapterPromociones(process);
            }
            else if(getHttpConexion(process).getIiProcessKey() == PROCESS_REGISTRAR_PROMOCION) {
                // The dialog is closed before the reload starts, so the refreshed list appears
                // once the new response arrives.
                subHideDialogActivacion();
                subHttpListarPromociones();
            }
        }
        else if(getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.ERROR_NOMSG) {
            if(getHttpConexion(process).getIiProcessKey() == PROCESS_LISTAR_PROMOCIONES) {
                // A listing error still goes through subLlenarAdapterPromociones, which falls back
                // to an empty list, so the empty panel replaces the loading panel.
                subLlenarAdapterPromociones(process);
            }
            else if(getHttpConexion(process).getIiProcessKey() == PROCESS_REGISTRAR_PROMOCION) {
                BeanServerError beanServerError = (BeanServerError)getHttpConexion(process).getHttpResponseObject();
                // With no BeanServerError in the response, code 0 is passed to UtilError for the
                // message.
                int errorCode = beanServerError!= null ? beanServerError.getCodeError() : 0;
                tilMensajeError.setError(UtilError.subPromocionMessageError(errorCode));
            }
        }
    }

    @Override
    protected void subSetControles() {
        // The layout is set first because every bound view used below belongs to it.
        setContentView(R.layout.activity_promociones);

        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        setCompactToolbar(R.id.ap_toolbar, true);

        configEmpty();

        viewAddPromocion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subShowDialogActivacion();
            }
        });

        rvListPromociones.setLayoutManager(new LinearLayoutManager(this));

        // The mode is read before the list request so it is known before any item can be tapped.
        readPutExtra();

        // The dialog must exist before the add button can be clicked, since
        // subShowDialogActivacion uses its fields.
        subCreateDialogActivacion();
        subHttpListarPromociones();
    }

    private void configEmpty() {
        viewEmptyTitle.setText(getString(R.string.mp_promociones_empty_title));
        viewEmptyMessage.setText(getString(R.string.mp_promociones_empty_message));
        viewEmptyImage.setImageResource(R.drawable.vector_ic_label);

        viewLoadingMessage.setText(getString(R.string.mp_promociones_loading_message));
    }

    /**
     * size is read only when isLoading is false: loading(false, 3) shows the list, while
     * loading(false, 0) shows the empty panel.
     */
    private void loading(boolean isLoading, int size) {
        if(isLoading) {
            viewLoading.setVisibility(View.VISIBLE);
            viewMain.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.GONE);
        }
        else {
            viewLoading.setVisibility(View.GONE);

            if(size > 0) {
                viewMain.setVisibility(View.VISIBLE);
                viewEmpty.setVisibility(View.GONE);
            }
            else {
                viewMain.setVisibility(View.GONE);
                viewEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onFinish(int resultCode, BeanPromocion promocion) {
        Intent intent = new Intent();
        if(promocion != null) {
            // The promotion travels as JSON under "ExtraKeyPromocionBean"; a null promotion yields
            // an Intent with no extra.
            intent.putExtra("ExtraKeyPromocionBean", BeanMapper.toJson(promocion));
        }
        setResult(resultCode, intent);
        finish();
    }

    private void readPutExtra() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            isServiceDetail = bundle.getBoolean("ExtraKeyIsServicioDetail", false);
        }
    }

    /**
     * An adapter is built only for a non-empty list, but the panels are updated in both cases.
     */
    private void setAdapter(ArrayList<BeanPromocion> listPromociones) {
        int size = listPromociones.size();

        if(size > 0) {
            adapterReservas = new AdapterPromociones(listPromociones, this);
            rvListPromociones.setAdapter(adapterReservas);
        }

        loading(false, size);
    }

    private void subCreateDialogActivacion() {
        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_promocion, R.string.mp_promociones_dialog_title);
        // The register button sends the code without dismissing the dialog; it closes only when a
        // success response arrives, otherwise the error appears under the field.
        builder.setPositiveButton(getString(R.string.mp_dlg_button_registrar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String codigo = txtCodigoPromocion.getText().toString();
                subHttpRegistrarPromocion(codigo);
            }
        });
        builder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardHideForce();
                subHideDialogActivacion();
            }
        });

        dialogActivacion = builder.getAlertDialog();

        txtCodigoPromocion = (EditText) builder.findViewById(R.id.dp_code);
        tilMensajeError = (TextInputLayout) builder.findViewById(R.id.dp_code_msg);
    }

    private void subHideDialogActivacion() {
        keyboardHide();
        dialogActivacion.dismiss();
    }

    private void subHttpListarPromociones() {
        // Hides both the list and the empty panel until the response comes back through
        // subAccDesMensaje.
        loading(true, 0);

        int clientId = ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();
        new HttpObtenerPromocion(this, clientId, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_LISTAR_PROMOCIONES).execute();
    }

    private void subHttpRegistrarPromocion(String codigo) {
        int clientId = ((ApplicationClass)getApplicationContext()).getCurrentUsuario().getIdCliente();

        // The request body pairs the client id with the code exactly as typed, without trimming.
        BeanPromocionSend beanPromocionSend = new BeanPromocionSend();
        beanPromocionSend.setIdCliente(clientId);
        beanPromocionSend.setActivacion(codigo);

        new HttpRegistrarPromocion(this, beanPromocionSend, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_REGISTRAR_PROMOCION).execute();
    }

    private void subLlenarAdapterPromociones(long process) {
        // Starts empty so that a null response or a failed cast still ends with setAdapter showing
        // the empty panel.
        ArrayList<BeanPromocion> listPromociones = new ArrayList<BeanPromocion>();
        try {
            ArrayList<BeanPromocion> listPromocionesTmp = (ArrayList<BeanPromocion>)getHttpConexion(process).getHttpResponseObject();
            if(listPromocionesTmp != null)
                listPromociones = listPromocionesTmp;
        } catch(Exception e) {
            Log.e(getClass().getSimpleName(), "error <subLlenarAdapterPromociones>: " + e.getMessage());
        }

        setAdapter(listPromociones);
    }

    private void subShowDialogActivacion() {
        // Clears any previous code and error each time the dialog opens.
        txtCodigoPromocion.setText("");
        tilMensajeError.setErrorEnabled(false);

        dialogActivacion.show();
        keyboardShow(txtCodigoPromocion);
    }
}
