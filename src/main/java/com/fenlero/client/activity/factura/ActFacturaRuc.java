/*
 * Fetches the current client's RUC list from the server and shows it in a RecyclerView, either to
 * return one entry to the caller or to open it for editing. The list request is sent during setup,
 * and its response arrives in subAccDesMensaje, which hands it to setAdapterRuc. The first
 * response builds the adapter and later ones swap the data into it. Both the add button and the
 * item edit action launch ActFacturaRucEdit with the same request code, and an OK result from it
 * triggers a reload. The toolbar home button cancels and returns only the mode that was passed in.
 */
package com.fenlero.client.activity.factura;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.Contactos.AdapterMisRucv2;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.renlerel.bean.contacto.BeanFactura;
import pe.com.renlerel.bean.contacto.BeanMisRuc;
import pe.com.renlerel.http.MisRuc.HttpListarRuc;
import pe.com.renlerel.listener.OnItemSelectedMultiListener;
import pe.com.renlerel.util.UtilClient;

/**
 * Lista los RUC del cliente para facturación.
 */
public class ActFacturaRuc extends SDCompactActivity {
    @SDBindView(R.id.amr_rcvMisRuc)
    RecyclerView rcvMisRuc;
    @SDBindView(R.id.afr_viewGuardar)
    View afr_viewGuardar;
    @SDBindView(R.id.item_mr_txvNumeroRuc)
    View txv_item_numeroRuc;
    @SDBindView(R.id.item_mr_txvRazonSocial)
    View txv_item_razonSocial;

    /**
     * Process key that tags the list request, so subAccDesMensaje can tell its response apart.
     */
    private static final int PROCESS_LISTAR_RUC = 1;
    /**
     * Request code shared by the add and edit launches of ActFacturaRucEdit; onActivityResult
     * matches on it to decide whether to reload.
     */
    private final int numero=1;

    private Boolean isFlujoSoolicitarServicio = false;
    private BeanFactura beanMiRuc=new BeanFactura();
    private AdapterMisRucv2 adapterMisRucv2;
    private boolean listVisible = true;

    /**
     * Mode received from the launching intent and echoed back in onFinish, so the caller gets it
     * even on cancel.
     */
    private String modo= "";


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes with RESULT_CANCELED and no factura data; any other item goes to the
        // superclass.
        switch (item.getItemId()){
            case android.R.id.home:
                onFinish(RESULT_CANCELED, null);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void subAccDesMensaje(long inHttpKey) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");

        // Both success results are handled alike; on either error result the list request does
        // nothing, so the list keeps its previous contents.
        switch (getIdHttpResultado(inHttpKey)) {
            case OK_NOMSG:
            case OK_MSG:
                switch (getHttpConexion(inHttpKey).getIiProcessKey()) {
                    case PROCESS_LISTAR_RUC:
                        setAdapterRuc(inHttpKey);
                        break;
                }
                break;
            case ERROR_MSG:
            case ERROR_NOMSG:
                switch (getHttpConexion(inHttpKey).getIiProcessKey()) {
                    case PROCESS_LISTAR_RUC:

                        break;
                }
                break;
        }
    }
    private void onFinish(int resultCode, BeanFactura beanFactura) {
        Intent returnIntent = new Intent();
        // The result always carries the mode, but factura JSON only when a bean is given.
        if(beanFactura!=null)
            returnIntent.putExtra("EXTRA_KEY_IS_FACTURA_DATA", BeanMapper.toJson(beanFactura));

        returnIntent.putExtra("EXTRA_KEY_IS_FACTURA_MODO",modo);

        setResult(resultCode, returnIntent);
        finish();
    }

    private void readPutExtra() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When a key is missing, the flag defaults to false and the mode to an empty string.
            isFlujoSoolicitarServicio = bundle.getBoolean("EXTRA_KEY_IS_FACTURA_SERVICES",false);
            modo = bundle.getString("EXTRA_KEY_IS_FACTURA_MODO","");
        }
    }

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_factura_ruc);
        setCompactToolbar(R.id.afr_toolbar, true);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        // Extras are read before the first list request is sent.
        readPutExtra();

        // The adapter is not created here; it is built only when the list response comes back.
        subHttpListarRuc();
        afr_viewGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, ActFacturaRucEdit.class);
                startActivityForResult(intent, numero);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case numero:
                // RESULT_OK means the edit screen saved or deleted an entry, so the list is
                // fetched again and reaches the swap path in setAdapterRuc.
                if (resultCode == RESULT_OK) {
                    subHttpListarRuc();
                }
                // On cancel nothing is reloaded; only the keyboard left by the form is hidden.
                if (resultCode == RESULT_CANCELED) {
                    keyboardHide();
                }
        }
    }

    private void setAdapterRuc(long inHttpKey) {
        BeanMisRuc beanMisRuc = (BeanMisRuc) getHttpConexion(inHttpKey).getHttpResponseObject();
        Log.i("Log", "ubicar_json" + BeanMapper.toJson(beanMisRuc));
        try {
            // Exceptions from setDefaults or from building or swapping the adapter are caught and
            // only logged, leaving the shown list unchanged.
            beanMisRuc.setDefaults();
            // The first response creates the adapter and the layout manager; later responses swap
            // the new list into the existing adapter so the RecyclerView is not set up twice.
            if (adapterMisRucv2 == null) {

                adapterMisRucv2 = new AdapterMisRucv2(beanMisRuc.getLstRucFactura(), new OnItemSelectedMultiListener() {

                    @Override
                    public void onItemSelected(int viewId, Object object) {
                        final String json;
                        switch (viewId) {
                            // Editar el RUC seleccionado
                            case 0:
                                // The edit action sends the tapped bean as JSON with editar set to
                                // true, which makes the edit screen lock the RUC field and show
                                // delete.
                                beanMiRuc = (BeanFactura) object;

                                Log.i("Log", "itemobjeto" + BeanMapper.toJson(beanMiRuc));
                                Intent intent = new Intent(context, ActFacturaRucEdit.class);
                                intent.putExtra("beanRUC",BeanMapper.toJson(beanMiRuc));
                                intent.putExtra("editar", true);
                                startActivityForResult(intent, numero);
                                break;
                            // Devolver el RUC seleccionado
                            case 1:
                                // The select action returns the tapped bean as JSON under
                                // "ruc_seleccionado" with RESULT_OK; unlike onFinish, this result
                                // carries no mode extra.
                                beanMiRuc = (BeanFactura) object;
                                json=BeanMapper.toJson(beanMiRuc);
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("ruc_seleccionado", json);
                                setResult(RESULT_OK,returnIntent);
                                finish();

                                break;

                        }
                    }
                });
                rcvMisRuc.setLayoutManager(new LinearLayoutManager(this));
                rcvMisRuc.setAdapter(adapterMisRucv2);


            } else {
                adapterMisRucv2.swap(beanMisRuc.getLstRucFactura());
            }

        } catch (Exception e) {
            Log.i("Log", "BeanMisRuc es null");
        }

    }

    private void subHttpListarRuc() {
        BeanMisRuc beanMisRuc = new BeanMisRuc();
        // The request carries only the current user's client id, and PROCESS_LISTAR_RUC routes its
        // response.
        beanMisRuc.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());

        HttpListarRuc httpMisReco = new HttpListarRuc(this, beanMisRuc, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_LISTAR_RUC);
        httpMisReco.execute();
    }
}
