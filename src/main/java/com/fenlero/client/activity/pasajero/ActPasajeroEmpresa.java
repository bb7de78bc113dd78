/*
 * Lets the user search the company's passengers by name, pick one, and return it to the caller as
 * string extras on the result Intent. A search sends HttpListarPasajeros tagged with
 * PROCESS_LISTAR_PASAJERO, and the base class then calls subAccDesMensaje, which on success fills
 * the RecyclerView or shows the empty view. Choosing a row stores it in itemPasajero, asks for
 * confirmation, and onFinish builds the result. If the chosen passenger has no phone number, a
 * dialog collects one, writes it into itemPasajero and runs onFinish again before the activity
 * closes.
 */
package com.fenlero.client.activity.pasajero;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterPasajero;

import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.bean.BeanPasajero;
import pe.com.renlerel.http.pasajero.HttpListarPasajeros;
import pe.com.renlerel.listener.OnItemSelectedListener;

public class ActPasajeroEmpresa extends SDCompactActivity implements View.OnClickListener, OnItemSelectedListener {
    /**
     * Process key attached to the list request and matched in subAccDesMensaje to route its
     * response.
     */
    public static final int PROCESS_LISTAR_PASAJERO = 1;
    @SDBindView(R.id.acp_edtBusquedaPasajero)
    EditText edtBusqueda;
    @SDBindView(R.id.acp_btnBuscarPasajero)
    View btnBuscar;
    @SDBindView(R.id.acp_rcvPasajero)
    RecyclerView rcvPasajero;
    @SDBindView(R.id.ahc_layout_empty)
    View viewEmpty;
    @SDBindView(R.id.ve_img)
    ImageView viewEmptyImage;
    @SDBindView(R.id.ve_title)
    TextView viewEmptyTitle;

    private AdapterPasajero adapterPasajero;
    /**
     * Passenger chosen in the list. It is set by onItemSelected and then read by the confirmation
     * sheet, the phone dialog and onFinish.
     */
    private BeanPasajero itemPasajero;
    private AlertDialog dialogCelular;
    private EditText txvCelular;


    @Override
    public void onClick(View view) {
        if (view == btnBuscar) {
            // Sends the current text, possibly empty, as the name filter. The Search IME action
            // also lands here through performClick.
            subHttpListarPasajeros(edtBusqueda.getText().toString());
        }
    }

    @Override
    public void onItemSelected(Object item) {
        itemPasajero = (BeanPasajero) item;
        setPasajero(itemPasajero);
    }

    @Override
    public void subAccDesMensaje(long idConexion) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        // Only successful list responses change the screen. Error results for the same process key
        // fall through with no action, leaving the previous list or empty view as it was.
        switch (getIdHttpResultado(idConexion)) {
            case OK_MSG:
            case OK_NOMSG:
                switch (getHttpConexion(idConexion).getIiProcessKey()) {
                    case PROCESS_LISTAR_PASAJERO:
                        subLlenarAdapterPasajero(idConexion);
                        break;
                }
                break;

            case ERROR_NOMSG:
            case ERROR_MSG:
                switch (getHttpConexion(idConexion).getIiProcessKey()) {
                    case PROCESS_LISTAR_PASAJERO:
                        break;
                }
                break;
        }
    }

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_pasajero_empresa);
        setCompactToolbar(R.id.ahc_toolbar, true);

        rcvPasajero.setLayoutManager(new LinearLayoutManager(this));

        try {
            // Without extras, getExtras() returns null; the exception is caught and the toolbar
            // keeps no subtitle.
            String pasajero = "" + this.getIntent().getExtras().getString("KEY_PASAJERO");
            if (!pasajero.trim().isEmpty()) {
                setSubtitle(pasajero);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnBuscar.setOnClickListener(this);
        edtBusqueda.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    btnBuscar.performClick();
                    return true;
                }
                return false;
            }
        });

        // configInitView uses bound views, so it follows setContentView. The phone dialog is built
        // once here so that onFinish can show it later.
        configInitView();
        subCreateDialogCelular();
    }

    private void configInitView() {
        viewEmptyImage.setImageResource(R.drawable.ic_view_search_person);
        viewEmptyTitle.setText(getString(R.string.mp_no_se_encontraron_resultados));
    }

    private void subCreateDialogCelular() {
        SDDialogBuilder dialogBuilder = new SDDialogBuilder(this, R.layout.dialog_celular, R.string.msg_detalle_del_servicio);
        dialogBuilder.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = txvCelular.getText().toString();

                // An empty entry keeps the dialog open with a toast. Spaces alone count as a
                // number, since the text is not trimmed.
                if (phoneNumber.equals("")) {
                    SDToast.showToastCustom(context, "Porfavor ingresar un numero de celular");
                } else {
                    dialogCelular.dismiss();
                    // Storing the phone before calling onFinish again makes the second pass build
                    // the result with it and take the finish() branch.
                    itemPasajero.setTelefono(phoneNumber);
                    onFinish(Activity.RESULT_OK);
                }
            }
        });
        dialogCelular = dialogBuilder.getAlertDialog();
        txvCelular = (EditText) dialogBuilder.findViewById(R.id.res_cal_edt_celular);
    }

    private void onFinish(int resultCode) {
        Intent mIntent = new Intent();
        // Numeric ids are sent as strings, so the receiver must read them with getStringExtra; for
        // example, id 37 travels as "37".
        String idPasajero = Integer.toString(itemPasajero.getIdPasajero());
        String idCcPasajero = Integer.toString(itemPasajero.getIdCentroCosto());
        String i040Pasajero = Integer.toString(itemPasajero.getI040_Visita());
        mIntent.putExtra("ExtraKeyPasajero", itemPasajero.getNombreCompleto()); // PASAJERO
        mIntent.putExtra("ExtraKeyIdPasajero", idPasajero); // idPASAJERO
        mIntent.putExtra("ExtraKeyCcPasajero", itemPasajero.getCentroCosto());
        mIntent.putExtra("ExtraKeyIdCcPasajero", idCcPasajero);
        mIntent.putExtra("ExtraKeyTelfPasajero", itemPasajero.getTelefono()); // TELF
        mIntent.putExtra("ExtraKeyI040Pasajero", i040Pasajero);
        mIntent.putExtra("ExtraKeyFlagPasajero", "2"); // FLAG
        mIntent.putExtra("EXTRA_KEY_PASAJERO_CORREO", ""); // EMAIL
        // The result is set before the phone check. If the dialog appears and is then accepted,
        // the second call replaces this result with one holding the new phone.
        setResult(resultCode, mIntent);
        if (itemPasajero.getTelefono().equals("")) {
            // Without a phone number, ask for it before closing
            dialogCelular.show();
        } else {
            finish();
        }
    }

    /**
     * An empty list hides the RecyclerView and shows the empty view but leaves the previous
     * adapter attached. A later non-empty search replaces it with a new adapter.
     */
    private void setAdapter(List<BeanPasajero> listBancPasajero) {
        if (listBancPasajero.size() > 0) {
            adapterPasajero = new AdapterPasajero(listBancPasajero, this, this);
            rcvPasajero.setAdapter(adapterPasajero);
            rcvPasajero.setVisibility(View.VISIBLE);
            viewEmpty.setVisibility(View.GONE);
        } else {
            rcvPasajero.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
        }
    }

    public void setPasajero(BeanPasajero pasajero) {
        // Selection is not final until the user confirms in the bottom sheet. Cancelling leaves
        // the activity open with itemPasajero still set.
        SDDialog.showDialogBottomSheetListenerWithCancel(
                context,
                "¿Deseas asignar a " + pasajero.getNombreCompleto() + " como pasajero?",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onFinish(Activity.RESULT_OK);
                    }
                }
        );
    }

    private void subHttpListarPasajeros(String nombre) {
        BeanPasajero requestObject = new BeanPasajero();
        // Client and company ids are taken from the current user held by ApplicationClass and sent
        // alongside the name filter.
        requestObject.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        requestObject.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
        requestObject.setApellidoNombre(nombre);

        new HttpListarPasajeros(this, requestObject, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_LISTAR_PASAJERO).execute();
    }

    private void subLlenarAdapterPasajero(long idConexion) {
        // Starts empty so that a null response, or a cast or read failure, still reaches
        // setAdapter and shows the empty view.
        List<BeanPasajero> listBeanPasajeros = new ArrayList<>();
        try {
            BeanPasajero beanPasajero = (BeanPasajero) getHttpConexion(idConexion).getHttpResponseObject();
            if (beanPasajero != null) {
                listBeanPasajeros = beanPasajero.getListaPasajero();
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error <subLlenarAdapterHistCarreras>: " + e.getMessage());
        }
        setAdapter(listBeanPasajeros);
    }
}
