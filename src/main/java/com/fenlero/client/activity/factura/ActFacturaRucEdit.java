/*
 * A form to create or edit one RUC entry (RUC, razón social, address) and to delete it, sending
 * each action as a server request. Launched without extras, it starts empty. With "beanRUC" JSON
 * and "editar" true, it fills the fields, locks the RUC and shows delete. Save checks the fields
 * and sends the bean through HttpRegistrarRuc. Responses come to subAccDesMensaje, which on
 * success finishes with RESULT_OK so the calling list reloads, and on error shows a dialog.
 */
package com.fenlero.client.activity.factura;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.contacto.BeanFactura;
import pe.com.renlerel.http.MisRuc.HttpEliminarRuc;
import pe.com.renlerel.http.MisRuc.HttpRegistrarRuc;
import pe.com.renlerel.util.UtilClient;

/**
 * Registro, edición y eliminación de un RUC del cliente.
 */
public class ActFacturaRucEdit extends SDCompactActivity {
    @SDBindView(R.id.edt_txt_ruc)
    EditText txv_item_ruc;
    @SDBindView(R.id.edt_txt_razonsocial)
    EditText txv_item_razonSocial;
    @SDBindView(R.id.edt_txt_direccion)
    EditText txv_item_direccion;
    @SDBindView(R.id.btn_add_ruc)
    View afr_viewGuardar;
    @SDBindView(R.id.btn_delete_ruc)
    View afr_viewEliminar;
    @SDBindView(R.id.afre_toolbar)
    View toolbar_button;
    /**
     * The bean the form writes into; when extras exist it is replaced by the decoded extra, so
     * fields not on the form keep their received values when saved.
     */
    BeanFactura beanFactura=new BeanFactura();

    private boolean editar=false;
    /**
     * Process keys that let subAccDesMensaje tell save and delete responses apart.
     */
    private static final int PROCESS_REGISTRAR_RUC = 2;
    private static final int PROCESS_ELIMINAR_RUC = 3;

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_factura_ruc_edit);
        setCompactToolbar(R.id.afre_toolbar, true);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        // Delete is hidden by default and shown only in edit mode below.
        afr_viewEliminar.setVisibility(View.GONE);

        afr_viewGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address must be non-blank after trimming, and the RUC must have at least 11
                // characters counted untrimmed, so "12345678901" passes and "1234567890" shows the
                // toast; razón social is not checked.
                if (!txv_item_direccion.getText().toString().trim().isEmpty()) {
                    if (txv_item_ruc.getText().toString().length() >= 11) {

                        String ruc = txv_item_ruc.getText().toString();
                        // The values are written into the same bean, so in edit mode the loaded
                        // entry is updated in place before it is sent.
                        beanFactura.setRuc(ruc);

                        String razonSocial = txv_item_razonSocial.getText().toString();
                        beanFactura.setRazonSocial(razonSocial);

                        String direccion = txv_item_direccion.getText().toString();
                        beanFactura.setDireccion(direccion);
                        subHttpGrabarRuc(beanFactura);
                    } else {
                        Toast.makeText(context, "Ingrese el RUC valido", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Es necesario completar todos los campos", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // readPutExtra must run before the editar check, because the flag is known only after the
        // extras are read.
        readPutExtra();
        if (editar) {
            afr_viewEliminar.setVisibility(View.VISIBLE);
            txv_item_ruc.setEnabled(false);
            afr_viewEliminar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete sends the bean as loaded; edits typed in the form are copied into it
                    // only by save.
                    subHttpEliminarContacto(beanFactura);
                }
            });
        }

    }
    private void readPutExtra() {
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            String json=bundle.getString("beanRUC");
            // getBoolean yields false when "editar" is absent.
            editar=bundle.getBoolean("editar");
            // When extras exist, "beanRUC" is decoded and its fields fill the form directly.
            beanFactura=BeanMapper.fromJson(json,BeanFactura.class);
            txv_item_ruc.setText(beanFactura.ruc);
            txv_item_razonSocial.setText(beanFactura.razonSocial);
            txv_item_direccion.setText(beanFactura.direccion);
        }
    }


    @Override
    public void subAccDesMensaje(long inHttpKey) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");

        // Save and delete share one outcome: success returns RESULT_OK and closes, and an error
        // keeps the screen open with a dialog so the user can retry.
        switch (getIdHttpResultado(inHttpKey)) {
            case OK_NOMSG:
            case OK_MSG:
                switch (getHttpConexion(inHttpKey).getIiProcessKey()) {
                    case PROCESS_REGISTRAR_RUC:
                    case PROCESS_ELIMINAR_RUC:
                        setResult(RESULT_OK, new Intent());
                        finish();
                        break;
                }
                break;
            case ERROR_MSG:
            case ERROR_NOMSG:
                switch (getHttpConexion(inHttpKey).getIiProcessKey()) {
                    case PROCESS_REGISTRAR_RUC:
                    case PROCESS_ELIMINAR_RUC:
                        SDDialog.showAlertDialog(context, "Ha ocurrido un error al realizar la operación,por favor vuelva a intentarlo.");
                        break;
                }
                break;
        }
    }

    private void subHttpEliminarContacto(BeanFactura beanFactura) {
        final HttpEliminarRuc httpEliminarRuc = new HttpEliminarRuc(this, beanFactura,
                ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_ELIMINAR_RUC);
        httpEliminarRuc.execute();
    }
    private void subHttpGrabarRuc(BeanFactura beanFactura){
        // The current user's client id is set just before sending, so new and edited entries are
        // both tied to that client.
        beanFactura.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        final HttpRegistrarRuc httpRegistrarContacto = new HttpRegistrarRuc(this, beanFactura,
                ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_REGISTRAR_RUC);
        httpRegistrarContacto.execute();
    }
}
