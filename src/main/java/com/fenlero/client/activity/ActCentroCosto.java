/*
 * The list starts with every cost centre and is queried again from the local master data on each
 * change of the search text. The adapter reports a tap through onItemSelected, which puts the
 * chosen centre into the result and finishes. Back and the toolbar's home action both end with
 * RESULT_CANCELED, so the caller gets either a full choice or none.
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
import com.fenlero.client.activity.adapter.AdapterCentroCosto;

import java.util.ArrayList;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanCentroCosto;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.UtilClient;

/**
 * Chooser of the cost centre a service is charged to, over the company's cost centres stored
 * with the master data. Started by the service detail screens (request code 11) with the current
 * code in "CENTRO_COSTO"; the chosen centre goes back as "ExtraKeyIdCc", "ExtraKeyCodigoCc" and
 * "ExtraKeyFlagCodigoCc".
 */
public class ActCentroCosto extends SDCompactActivity implements OnItemSelectedListener {

    /**
     * Flag returned with a choice made here: the detail screen applies the chosen centre
     * (setCentroCosto) when the flag is 1.
     */
    private final String FLAG_CENTRO_COSTO_ELEGIDO = "1";

    @SDBindView(R.id.dcc_edtCentroCosto)
    EditText edtBuscar;
    @SDBindView(R.id.acc_rv_centro_costo)
    RecyclerView rvCentroCosto;
    @SDBindView(R.id.acc_txv_vacio)
    TextView txvVacio;

    private AdapterCentroCosto adapterCentroCosto;
    /**
     * Code of the centre already chosen, highlighted in the list.
     */
    private String codigoActual = "";

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_centro_costo);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        setCompactToolbar(R.id.acc_toolbar, true);
        setTitle(R.string.mp_centro_costo_titulo);

        String extraCodigo = getIntent().getStringExtra("CENTRO_COSTO");
        // A missing extra becomes an empty code, which highlights no row.
        codigoActual = (extraCodigo == null) ? "" : extraCodigo;

        // The adapter starts empty; its rows come from subCargarCentrosCosto.
        adapterCentroCosto = new AdapterCentroCosto(new ArrayList<BeanCentroCosto>(), this, this);
        rvCentroCosto.setLayoutManager(new LinearLayoutManager(this));
        rvCentroCosto.setAdapter(adapterCentroCosto);

        edtBuscar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change runs a new local query with the trimmed text; clearing the
                // field brings back the unfiltered list.
                subCargarCentrosCosto(s.toString().trim());
            }
        });

        // First load, with no filter.
        subCargarCentrosCosto("");
    }

    /**
     * Cost centres whose description contains the filter (the local query limits the count with
     * the CANTIDAD_FILTRADO_CENTRO_COSTO parameter).
     */
    private void subCargarCentrosCosto(String filtro) {
        ArrayList<BeanCentroCosto> lista = new DaoMaestros(this).fnAllCentroCosto(filtro);
        // The highlight is an index into the current filtered list, so it is searched again after
        // each swap; for example, if the current code is the third match, selected_item becomes 2.
        adapterCentroCosto.swap(lista);
        for (int i = 0; i < lista.size(); i++) {
            if (!codigoActual.isEmpty() && codigoActual.equals(lista.get(i).getCodigo())) {
                adapterCentroCosto.selected_item = i;
                adapterCentroCosto.notifyDataSetChanged();
                break;
            }
        }
        // The empty view shows only when the filter matches nothing.
        txvVacio.setVisibility(lista.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemSelected(Object item) {
        BeanCentroCosto beanCentroCosto = (BeanCentroCosto) item;
        Intent intent = new Intent();
        // The id goes back as a string, so centre id 15 becomes "15"; the code and the chosen flag
        // go with it.
        intent.putExtra("ExtraKeyIdCc", String.valueOf(beanCentroCosto.getIdCentroCosto()));
        intent.putExtra("ExtraKeyCodigoCc", beanCentroCosto.getCodigo());
        intent.putExtra("ExtraKeyFlagCodigoCc", FLAG_CENTRO_COSTO_ELEGIDO);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void goBackHome() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back ends the same way as the toolbar's home action, with no result data.
        goBackHome();
    }
}
