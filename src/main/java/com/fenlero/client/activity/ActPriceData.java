/*
 * Shows one list, either cost centres or client charges, read from the local master tables and
 * filtered by the search box. The list is reloaded on every change of the search text. Tapping a
 * row returns that row's id and code and closes the screen. The type is fixed when the screen
 * opens: any value other than "Cliente", including a missing one, loads cost centres, but the
 * received string itself is sent back with the result.
 */
package com.fenlero.client.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterPriceData;

import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanCentroCosto;
import pe.com.renlerel.bean.price.BeanClienteEncargo;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.UtilClient;

/**
 * Chooser of who pays the service, for the companies with the price logic
 * (Parameters.priceUseLogica): "Oficina" lists the company's cost centres, "Cliente" the clients
 * the service can be charged to, both from the master data. Started by the price dialog of the
 * detail screens (request code 9) with "EXTRA_KEY_PRICE_TIPO" and the initial filter
 * "EXTRA_KEY_PRICE_BUSQUEDA"; the choice goes back as "EXTRA_KEY_DATA_ID" (cost-centre id, or
 * company of the client charge), "EXTRA_KEY_DATA_VALUE" (its code) and the type again.
 */
public class ActPriceData extends SDCompactActivity implements OnItemSelectedListener {

    /**
     * Compared with equals, so the type from the caller must match exactly, including case.
     */
    private final String TIPO_OFICINA = "Oficina";
    private final String TIPO_CLIENTE = "Cliente";

    @SDBindView(R.id.dcc_edtCentroCosto)
    EditText edtBuscar;
    @SDBindView(R.id.apd_rv_datos)
    RecyclerView rvDatos;
    @SDBindView(R.id.apd_txv_vacio)
    TextView txvVacio;

    /**
     * Created empty; every subCargarDatos call swaps in a new list.
     */
    private AdapterPriceData adapterPriceData;
    private String tipoPrice = TIPO_OFICINA;

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_price_data);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        setCompactToolbar(R.id.apd_toolbar, true);

        String extraTipo = getIntent().getStringExtra("EXTRA_KEY_PRICE_TIPO");
        // A missing type falls back to the office list.
        tipoPrice = (extraTipo == null) ? TIPO_OFICINA : extraTipo;
        setTitle(TIPO_CLIENTE.equals(tipoPrice) ? R.string.mp_price_data_titulo_cliente : R.string.mp_price_data_titulo_oficina);

        // Starts with an empty list; the explicit load at the end of subSetControles fills it.
        adapterPriceData = new AdapterPriceData(new ArrayList<Object>(), this, this);
        rvDatos.setLayoutManager(new LinearLayoutManager(this));
        rvDatos.setAdapter(adapterPriceData);

        String busqueda = getIntent().getStringExtra("EXTRA_KEY_PRICE_BUSQUEDA");
        busqueda = (busqueda == null) ? "" : busqueda.trim();
        // The initial filter is set before the watcher is added, so this setText does not trigger
        // a load; the call at the end does.
        edtBuscar.setText(busqueda);
        // Puts the cursor after the prefilled text so typing continues from its end.
        edtBuscar.setSelection(busqueda.length());
        edtBuscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke queries the database again with the trimmed text; an empty box
                // gives an unfiltered query.
                subCargarDatos(s.toString().trim());
            }
        });

        subCargarDatos(busqueda);
    }

    /**
     * Cost centres filtered by description, or client charges filtered by code.
     */
    private void subCargarDatos(String filtro) {
        // A new DAO is built for each query.
        DaoMaestros daoMaestros = new DaoMaestros(this);
        List<?> lista;
        if (TIPO_CLIENTE.equals(tipoPrice)) {
            lista = daoMaestros.fnAllClienteEncargo(filtro);
        } else {
            lista = daoMaestros.fnAllCentroCosto(filtro);
        }
        adapterPriceData.swap(lista);
        // An empty result shows the placeholder and leaves the list area empty.
        txvVacio.setVisibility(lista.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemSelected(Object item) {
        Intent intent = new Intent();
        // For a client charge the returned id is its company, not an id of the charge itself.
        if (item instanceof BeanClienteEncargo) {
            BeanClienteEncargo beanClienteEncargo = (BeanClienteEncargo) item;
            intent.putExtra("EXTRA_KEY_DATA_ID", String.valueOf(beanClienteEncargo.getCompania()));
            intent.putExtra("EXTRA_KEY_DATA_VALUE", beanClienteEncargo.getCodigo());
        } else if (item instanceof BeanCentroCosto) {
            BeanCentroCosto beanCentroCosto = (BeanCentroCosto) item;
            // Ids are returned as strings, e.g. cost centre 15 becomes "15".
            intent.putExtra("EXTRA_KEY_DATA_ID", String.valueOf(beanCentroCosto.getIdCentroCosto()));
            intent.putExtra("EXTRA_KEY_DATA_VALUE", beanCentroCosto.getCodigo());
        } else {
            // Items of any other type are ignored and the screen stays open.
            return;
        }
        // The type is echoed back so the caller can tell which kind of id and code it received.
        intent.putExtra("EXTRA_KEY_PRICE_TIPO", tipoPrice);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void goBackHome() {
        // Cancelling returns no data.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back behaves exactly like the toolbar's back.
        goBackHome();
    }
}
