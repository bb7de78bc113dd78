/*
 * Builds a form of admin-defined extra fields (free-text boxes, fixed drop-downs and type-ahead
 * lists), saves the user's answers locally, then sends them or hands them back. `subSetControles`
 * loads each field list from `DaoMaestros` and adds a label row plus an input row per field to one
 * vertical layout. Each input row's tag holds its field bean, which
 * `subMostrarResultadosCamposDinamicos` reads back when Save is pressed. After all fields pass,
 * the lists are reloaded and serialised into a compact XML string. The `CamposDinamicos` intent
 * extra then picks the next step: a server update followed by navigation, or a result returned to
 * the calling screen.
 */
package com.fenlero.client.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.CampoDinamicoComboAdapter;
import com.fenlero.client.activity.adapter.CampoDinamicoFiltroComboAdapter;

import java.util.ArrayList;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanCamposXMLActualizados;
import pe.com.renlerel.bean.BeanCamposXMLCombo;
import pe.com.renlerel.bean.BeanCamposXMLComboItems;
import pe.com.renlerel.bean.BeanCamposXMLFiltroCombo;
import pe.com.renlerel.bean.BeanCamposXMLFiltroComboItems;
import pe.com.renlerel.bean.BeanCamposXMLTexto;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.http.WSServiciosCliente;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.UtilClient;

public class ActCamposDinamicos extends SDCompactActivity {

    @SDBindView(R.id.campos_dinamicos_txv_mensaje)
    TextView txvMensaje;

    @SDBindView(R.id.campos_dinamicos_lyt_campos)
    LinearLayout lytCamposDinamicos;

    @SDBindView(R.id.campos_dinamicos_btn_guardar)
    Button btnGuardar;

    @SDBindView(R.id.campos_dinamicos_btn_omitir)
    Button btnOmitir;

    /**
     * Optional "reason" section. The combo listener for `cboMOTIVO_TRASLADO` shows or hides it,
     * and the save flow refuses to continue while it is visible and empty.
     */
    @SDBindView(R.id.campos_dinamicos_view_motivo_servicio)
    View viewMotivoServicio;

    @SDBindView(R.id.campos_dinamicos_edt_motivo_servicio)
    EditText edtMotivoServicio;

    /**
     * Rebuilt for every combo or filter field while the form is built. Each field keeps the
     * adapter instance that was current when it was attached.
     */
    private CampoDinamicoComboAdapter campoDinamicoComboAdapter;
    private CampoDinamicoFiltroComboAdapter campoDinamicoFiltroComboAdapter;
    /**
     * Filled from `DaoMaestros` before the form is built. They are reloaded in
     * `subPrepararParaActualizar` so the XML reflects the values just saved.
     */
    private ArrayList<BeanCamposXMLTexto> beanCamposXMLTextos;
    private ArrayList<BeanCamposXMLCombo> beanCamposXMLCombos;
    /**
     * Holds only the items of the combo currently being built. The next call to
     * `subCargarCamposDinamicosComboItem` overwrites it.
     */
    private ArrayList<BeanCamposXMLComboItems> beanCamposXMLComboItems;
    private ArrayList<BeanCamposXMLFiltroCombo> beanCamposXMLFiltroCombos;
    private ArrayList<BeanCamposXMLFiltroComboItems> beanCamposXMLFiltroComboItems;
    /**
     * Read once from `Parameters` and passed to every filter-combo adapter as its result limit.
     */
    private int maxResultadosFiltro;

    /**
     * Widget-kind codes that pick the branch in `subCargarLabel` and are also stored in the beans'
     * `TAG` field.
     */
    private final int ANDROID_WIDGET_EDITTEXT = 2;
    private final int ANDROID_WIDGET_FILTER = 3;
    private final int ANDROID_WIDGET_SPINNER = 1;
    /**
     * Process key given to `WSServiciosCliente`. `subAccDesMensaje` compares it so that only this
     * request triggers navigation.
     */
    private final int PROCESS_ACTUALIZAR_XML = 3;
    /**
     * Payload sent to the server: it carries the generated XML and, in the server path, the client
     * id. The same instance is resent on retry.
     */
    private BeanCamposXMLActualizados beanCamposXMLActualizados = new BeanCamposXMLActualizados();
    /**
     * Value of the `CamposDinamicos` extra ("login", "solicitarServicio" or "guardarServicio").
     * Every switch in this class branches on it.
     */
    private String extraActividad;

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_campos_dinamicos);

        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        setCompactToolbar(R.id.campos_dinamicos_tlb_toolbar, false);

        // Save runs validation and persistence of every field, then the XML build and the
        // follow-up action.
        btnGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subMostrarResultadosCamposDinamicos();
            }
        });

        // Skip leaves without saving. Where it goes depends on `extraActividad`.
        btnOmitir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subValidarSiHayExtrasBtnOmitir();
            }
        });

        // The three DAO loads must run before the `cargarLista*` calls, which read the lists they
        // fill. Text fields are added first, then combos, then filter combos, and this is also the
        // order validation walks.
        maxResultadosFiltro = Parameters.maximoResultadosComboFiltro(context);
        subCargarCamposDinamicosTexto();
        subCargarCamposDinamicosCombo();
        subCargarCamposDinamicosFiltroCombo();

        cargarListaDinamicaTexto();
        cargarListaDinamicaCombo();
        cargarListaDinamicaFiltroCombo();
        // Must run before `subMostrarMensaje`, which switches on `extraActividad`; a switch on a
        // null String throws `NullPointerException`.
        obtenerPutExtras();
        subMostrarMensaje();
    }

    /**
     * For each stored combo, adds a label row and then a spinner row. The spinner shows that
     * combo's items with a placeholder first and is preselected from the stored item id.
     */
    private void cargarListaDinamicaCombo() {
        int tamanioCombo = beanCamposXMLCombos.size();
        for (int i = 0; i < tamanioCombo; i++) {
            subCargarLabel(i, ANDROID_WIDGET_SPINNER);
            final BeanCamposXMLCombo beanCamposXMLCombo = beanCamposXMLCombos.get(i);
            View vieCombo = getLayoutInflater().inflate(R.layout.item_campo_dinamico_combo, null);
            final AppCompatSpinner spnCombo = (AppCompatSpinner) vieCombo.findViewById(R.id.item_campo_dinamico_combo_spn);

            // Only the combo with this exact code controls the reason section. The listener is
            // attached before the adapter and selection are set.
            if (beanCamposXMLCombo.getCodigoCombo().equals("cboMOTIVO_TRASLADO")) {
                spnCombo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        BeanCamposXMLComboItems beanCamposXMLComboItems = (BeanCamposXMLComboItems) spnCombo.getSelectedItem();
                        if (beanCamposXMLComboItems.getNombre().equalsIgnoreCase("OTROS") || beanCamposXMLComboItems.getNombre().equalsIgnoreCase("VISITA A CLIENTES")) {
                            // The box is cleared only when it goes from hidden to shown. Picking
                            // another of the two qualifying options keeps what the user already
                            // typed.
                            if (viewMotivoServicio.getVisibility() == View.GONE) {
                                edtMotivoServicio.setText("");
                            }
                            viewMotivoServicio.setVisibility(View.VISIBLE);
                        } else {
                            viewMotivoServicio.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }


            // Must come before `setAdapter`. It replaces both `beanCamposXMLComboItems` and
            // `campoDinamicoComboAdapter` with this combo's items, and the selection loop below
            // reads that same list.
            subCargarCamposDinamicosComboItem(beanCamposXMLCombo.getCodigoCombo());
            spnCombo.setAdapter(campoDinamicoComboAdapter);
            Log.i(getClass().getSimpleName(), "INFO beanCamposXMLCombo.getItemSelected() :" + beanCamposXMLCombo.getItemSelected());
            // The stored value is an item id. The placeholder (id -1) sits at position 0.
            int posicionSeleccionada = 0;
            // The first item whose id matches wins. Example: items with ids [-1, 7, 9] and a
            // stored selection of 9 give position 2. With no match, the placeholder at position 0
            // stays selected.
            for (int j = 0; j < beanCamposXMLComboItems.size(); j++) {
                if (beanCamposXMLComboItems.get(j).getIdCombo() == beanCamposXMLCombo.getItemSelected()) {
                    posicionSeleccionada = j;
                    break;
                }
            }
            spnCombo.setSelection(posicionSeleccionada);
            beanCamposXMLCombo.TAG = ANDROID_WIDGET_SPINNER;
            // The bean tag is how the save flow finds out which field a spinner row belongs to.
            vieCombo.setTag(beanCamposXMLCombo);
            lytCamposDinamicos.addView(vieCombo);
            lytCamposDinamicos.invalidate();
        }

    }

    /**
     * Same pattern as the combo builder, but with an `AutoCompleteTextView` whose starting text is
     * the name of the stored item.
     */
    private void cargarListaDinamicaFiltroCombo() {
        int tamanioCombo = beanCamposXMLFiltroCombos.size();
        for (int i = 0; i < tamanioCombo; i++) {
            subCargarLabel(i, ANDROID_WIDGET_FILTER);
            final BeanCamposXMLFiltroCombo beanCamposXMLFiltroCombo = beanCamposXMLFiltroCombos.get(i);
            View vieFiltroCombo = getLayoutInflater().inflate(R.layout.item_campo_dinamico_filtrocombo, null);
            AutoCompleteTextView edtFiltro = (AutoCompleteTextView) vieFiltroCombo.findViewById(R.id.item_campo_dinamico_filtrocombo_txvc);
            subCargarCamposDinamicosFiltroComboItem(beanCamposXMLFiltroCombo.getCodigoCombo());

            edtFiltro.setAdapter(campoDinamicoFiltroComboAdapter);
            // Suggestions appear only after three characters have been typed. The adapter also
            // limits how many results are shown.
            edtFiltro.setThreshold(3);
            Log.i(getClass().getSimpleName(), "INFO beanCamposXMLFiltroCombo.getItemSelected() :" + beanCamposXMLFiltroCombo.getItemSelected());
            int simItemSelected = beanCamposXMLFiltroCombo.getItemSelected();

            // The loop has no `break`, so if several items share the stored id, the name of the
            // last one is shown. If none match, the box starts empty.
            for (BeanCamposXMLFiltroComboItems bean : beanCamposXMLFiltroComboItems) {
                if (bean.getIdCombo() == simItemSelected) {
                    edtFiltro.setText(bean.getNombre());
                }
            }
            beanCamposXMLFiltroCombo.TAG = ANDROID_WIDGET_SPINNER;
            vieFiltroCombo.setTag(beanCamposXMLFiltroCombo);
            lytCamposDinamicos.addView(vieFiltroCombo);
            lytCamposDinamicos.invalidate();
        }
    }

    /**
     * Adds a label row and an `EditText` row for each text field, prefilled with the stored value.
     */
    private void cargarListaDinamicaTexto() {
        int tamanioTexto = beanCamposXMLTextos.size();

        for (int i = 0; i < tamanioTexto; i++) {
            subCargarLabel(i, ANDROID_WIDGET_EDITTEXT);

            final BeanCamposXMLTexto beanCamposXMLTexto = beanCamposXMLTextos.get(i);
            View vieTexto = getLayoutInflater().inflate(R.layout.item_campo_dinamico_texto, null);
            EditText edtTexto = (EditText) vieTexto.findViewById(R.id.item_campo_dinamico_texto_edt);

            if (beanCamposXMLTexto.getValorTexto().equals("")) {
                edtTexto.setText("");
            } else {
                edtTexto.setText(beanCamposXMLTexto.getValorTexto());
            }

            // The save flow casts this tag to `BeanCamposXMLTexto`, so only text rows may carry
            // this bean type.
            vieTexto.setTag(beanCamposXMLTexto);
            lytCamposDinamicos.addView(vieTexto);
            lytCamposDinamicos.invalidate();
        }
    }

    /**
     * Assumes the launching intent has extras; `getExtras()` returns null when none were put.
     */
    private void obtenerPutExtras() {
        extraActividad = getIntent().getExtras().getString("CamposDinamicos");
        Log.i(getClass().getSimpleName(), "obtenerPutExtras : " + extraActividad);

    }

    /**
     * Writes `textoLabel` followed by `textoRequerido` into `textView`, with only the appended
     * marker shown red and at 80% size. Example: a label of length 4 and a marker of length 1 give
     * five characters, with styling on the last one only.
     */
    private void subCambiarColorTexto(String textoRequerido, String textoLabel, TextView textView) {
        SpannableStringBuilder spanTxtName = new SpannableStringBuilder();
        SpannableString spannableSubName = new SpannableString(textoRequerido);
        spannableSubName.setSpan(new ForegroundColorSpan(Color.RED), 0, textoRequerido.length(), 0);
        // The start offset works out to 0, so both spans cover the whole marker string before it
        // is appended after the label.
        spannableSubName.setSpan(new RelativeSizeSpan(.8f), textoRequerido.length() - textoRequerido.length(), textoRequerido.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanTxtName.append(textoLabel);
        spanTxtName.append(spannableSubName);
        textView.setText(spanTxtName, TextView.BufferType.SPANNABLE);
    }

    /**
     * Converts dp to pixels, rounding to the nearest integer. Example: 16 dp at density 1.5 gives
     * 24 + 0.5 = 24.5, truncated to 24; at density 2.0 it gives 32.
     */
    private int subCambiarMedidaDP(int numDP) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) ((numDP * scale) + 0.5f);
    }

    /**
     * On any exception the error is only logged and `beanCamposXMLCombos` keeps its previous
     * value. The other DAO loaders below follow the same rule.
     */
    private void subCargarCamposDinamicosCombo() {
        try {
            beanCamposXMLCombos = new DaoMaestros(context).fnAllCamposDinamicosXMLCombo();
            Log.i(getClass().getSimpleName(), "Info <subCargarCamposDinamicosCombo>: JSON: " + BeanMapper.toJson(beanCamposXMLCombos));
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subCargarCamposDinamicosCombo>: " + e.getMessage());
        }
    }

    private void subCargarCamposDinamicosComboItem(String codigoCombo) {
        try {
            // Loads the items of one combo and inserts a placeholder at index 0 with id -1.
            // Validation treats position 0 as "nothing chosen", and the preselection loop falls
            // back to it.
            beanCamposXMLComboItems = new DaoMaestros(context).fnAllCamposDinamicosXMLComboItemsfromCombo(codigoCombo);
            BeanCamposXMLComboItems beanCamposXMLComboItem = new BeanCamposXMLComboItems();
            beanCamposXMLComboItem.setCodigoCombo(codigoCombo);
            beanCamposXMLComboItem.setNombre(getString(R.string.mp_campos_dinamicos_item_default));
            beanCamposXMLComboItem.setIdCombo(-1);
            beanCamposXMLComboItems.add(0, beanCamposXMLComboItem);
            campoDinamicoComboAdapter = new CampoDinamicoComboAdapter(this, beanCamposXMLComboItems);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subCargarCamposDinamicosComboItem>: " + e.getMessage());
        }
    }

    private void subCargarCamposDinamicosFiltroCombo() {
        try {
            beanCamposXMLFiltroCombos = new DaoMaestros(context).fnAllCamposDinamicosXMLFiltroCombo();
            Log.i(getClass().getSimpleName(), "Info <subCargarCamposDinamicosFiltroCombo>: JSON: " + BeanMapper.toJson(beanCamposXMLFiltroCombos));
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subCargarCamposDinamicosFiltroCombo>: " + e.getMessage());
        }
    }

    private void subCargarCamposDinamicosFiltroComboItem(String codigoCombo) {
        try {
            // Unlike the combo loader, no placeholder is added. An empty filter box simply matches
            // no item name.
            beanCamposXMLFiltroComboItems = new DaoMaestros(context).fnAllCamposDinamicosXMLFiltroComboItemsfromCombo(codigoCombo);
            campoDinamicoFiltroComboAdapter = new CampoDinamicoFiltroComboAdapter(this, R.layout.item_campo_dinamico, beanCamposXMLFiltroComboItems, maxResultadosFiltro);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subCargarCamposDinamicosFiltroComboItem>: " + e.getMessage());
        }
    }

    private void subCargarCamposDinamicosTexto() {
        try {
            beanCamposXMLTextos = new DaoMaestros(context).fnAllCamposDinamicosXMLTexto();
            Log.i(getClass().getSimpleName(), "Info <subCargarCamposDinamicosTexto>: JSON: " + BeanMapper.toJson(beanCamposXMLTextos));
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subCargarCamposDinamicosTexto>: " + e.getMessage());
        }
    }

    /**
     * Adds one label row for the field at `posicionIndice` of the list chosen by the widget code.
     * Required fields get the red marker. The row's tag is the field's display name, a String,
     * unlike the bean tags on input rows.
     */
    private void subCargarLabel(int posicionIndice, int posicionAndroidWidget) {
        switch (posicionAndroidWidget) {
            case ANDROID_WIDGET_SPINNER:
                final BeanCamposXMLCombo beanCamposXMLCombo = beanCamposXMLCombos.get(posicionIndice);
                View vieCombo = getLayoutInflater().inflate(R.layout.item_campo_dinamico_label, null);
                TextView edtCombo = (TextView) vieCombo.findViewById(R.id.item_campo_dinamico_label_edt);

                if (beanCamposXMLCombo.isRequerido()) {
                    subCambiarColorTexto(getString(R.string.mp_calificar_conductor_required_simbol), beanCamposXMLCombo.getNombre(), edtCombo);
                } else {
                    edtCombo.setText(beanCamposXMLCombo.getNombre());
                }
                // 16 dp on the left, top and right and 4 dp at the bottom, so the label sits close
                // above its input row.
                edtCombo.setPadding(subCambiarMedidaDP(16), subCambiarMedidaDP(16), subCambiarMedidaDP(16), subCambiarMedidaDP(4));
                // `setTextSize(float)` uses sp units. The text-field branch does not set a size,
                // so those labels keep the size from the layout.
                edtCombo.setTextSize(14.0f);

                vieCombo.setTag(beanCamposXMLCombo.getNombre());
                lytCamposDinamicos.addView(vieCombo);
                lytCamposDinamicos.invalidate();

                break;

            case ANDROID_WIDGET_EDITTEXT:
                final BeanCamposXMLTexto beanCamposXMLTexto = beanCamposXMLTextos.get(posicionIndice);
                View vieTexto = getLayoutInflater().inflate(R.layout.item_campo_dinamico_label, null);
                TextView edtTexto = (TextView) vieTexto.findViewById(R.id.item_campo_dinamico_label_edt);

                if (beanCamposXMLTexto.isRequerido()) {
                    subCambiarColorTexto(getString(R.string.mp_calificar_conductor_required_simbol), beanCamposXMLTexto.getNombre(), edtTexto);
                } else {
                    edtTexto.setText(beanCamposXMLTexto.getNombre());
                }
                edtTexto.setPadding(subCambiarMedidaDP(16), subCambiarMedidaDP(16), subCambiarMedidaDP(16), subCambiarMedidaDP(4));

                vieTexto.setTag(beanCamposXMLTexto.getNombre());
                lytCamposDinamicos.addView(vieTexto);
                lytCamposDinamicos.invalidate();
                break;

            case ANDROID_WIDGET_FILTER:
                final BeanCamposXMLFiltroCombo beanCamposXMLFiltroCombo = beanCamposXMLFiltroCombos.get(posicionIndice);
                View vieFiltroCombo = getLayoutInflater().inflate(R.layout.item_campo_dinamico_label, null);
                TextView edtFiltroCombo = (TextView) vieFiltroCombo.findViewById(R.id.item_campo_dinamico_label_edt);

                if (beanCamposXMLFiltroCombo.isRequerido()) {
                    subCambiarColorTexto(getString(R.string.mp_calificar_conductor_required_simbol), beanCamposXMLFiltroCombo.getNombre(), edtFiltroCombo);
                } else {
                    edtFiltroCombo.setText(beanCamposXMLFiltroCombo.getNombre());
                }
                edtFiltroCombo.setPadding(subCambiarMedidaDP(16), subCambiarMedidaDP(16), subCambiarMedidaDP(16), subCambiarMedidaDP(4));
                edtFiltroCombo.setTextSize(14.0f);

                vieFiltroCombo.setTag(beanCamposXMLFiltroCombo.getNombre());
                lytCamposDinamicos.addView(vieFiltroCombo);
                lytCamposDinamicos.invalidate();
                break;
        }
    }

    /**
     * Any attached view's window token works for hiding the soft keyboard. `txvMensaje` is always
     * in this window.
     */
    private void subCerrarTeclado() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(txvMensaje.getWindowToken(), 0);
    }

    // Escapa los caracteres reservados de XML en el texto ingresado por el usuario
    private String fnEscaparXml(String valor) {
        if (valor == null) {
            return null;
        }
        // "&" is replaced first so the entities added by the later replacements are not escaped a
        // second time. For example, "a<b" becomes "a&lt;b". A null value is passed through
        // unchanged.
        return valor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Serialises the current field lists into `<r>` with one `<d e="…" t="…" />` element per
     * field: filter combos first, then combos, then text fields. The result is stored in
     * `beanCamposXMLActualizados`. Combo `t` values come from a DAO lookup of the item detail by
     * code and selected id. Only text values pass through `fnEscaparXml`.
     */
    private void subConcatenarParaCampoXml() {

        try {
            StringBuffer campoXML = new StringBuffer();
            DaoMaestros daoMaestros = new DaoMaestros(this);
            campoXML.append("<r>");
            for (BeanCamposXMLFiltroCombo beanCamposXMLFiltroCombo : beanCamposXMLFiltroCombos) {
                // `e` is the field code minus its first three characters. Example:
                // "cboMOTIVO_TRASLADO" becomes "MOTIVO_TRASLADO". A code shorter than three
                // characters throws, which lands in the catch below.
                int longitudCombo = beanCamposXMLFiltroCombo.getCodigoCombo().length();
                campoXML.append("<d e=\"");
                campoXML.append(beanCamposXMLFiltroCombo.getCodigoCombo().substring(3, longitudCombo));
                campoXML.append("\" ");

                campoXML.append("t=\"");
                // Reads the selected id saved by the validation pass. `subPrepararParaActualizar`
                // reloads the lists first so these ids are the new ones.
                campoXML.append(daoMaestros.fnGetDetailCamposDinamicosXMLFiltroComboItems(beanCamposXMLFiltroCombo.getCodigoCombo(), beanCamposXMLFiltroCombo.getItemSelected()));
                campoXML.append("\" ");
                campoXML.append("/>");
            }

            for (BeanCamposXMLCombo beanCamposXMLCombo : beanCamposXMLCombos) {
                int longitudCombo = beanCamposXMLCombo.getCodigoCombo().length();
                campoXML.append("<d e=\"");
                campoXML.append(beanCamposXMLCombo.getCodigoCombo().substring(3, longitudCombo));
                campoXML.append("\" ");

                campoXML.append("t=\"");
                campoXML.append(daoMaestros.fnGetDetailCamposDinamicosXMLComboItems(beanCamposXMLCombo.getCodigoCombo(), beanCamposXMLCombo.getItemSelected()));
                campoXML.append("\" ");
                campoXML.append("/>");

            }

            for (BeanCamposXMLTexto beanCamposXMLTexto : beanCamposXMLTextos) {
                int longitudCombo = beanCamposXMLTexto.getCodigoTexto().length();
                campoXML.append("<d e=\"");
                campoXML.append(beanCamposXMLTexto.getCodigoTexto().substring(3, longitudCombo));
                campoXML.append("\" ");

                campoXML.append("t=\"");
                // Example: a typed value of `5"x<8` is written as `5&quot;x&lt;8`, keeping the
                // attribute well formed.
                campoXML.append(fnEscaparXml(beanCamposXMLTexto.getValorTexto()));
                campoXML.append("\" ");
                campoXML.append("/>");
            }
            campoXML.append("</r>");

            Log.i(getClass().getSimpleName(), "<subConcatenarParaCampoXml>: xml " + campoXML.toString());
            // Set only when the whole string was built. On an exception the previously stored XML
            // stays in the bean.
            beanCamposXMLActualizados.setCampoXml(campoXML.toString());
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error xml <subConcatenarParaCampoXml>: " + e.getMessage());
        }
    }

    /**
     * Opens the screen class supplied by `ApplicationClass`. `FLAG_ACTIVITY_CLEAR_TOP` removes any
     * activities above an existing instance of it, and this screen then closes itself.
     */
    public void subGoToSolicitarServicio() {
        Intent intent = new Intent(ActCamposDinamicos.this, ApplicationClass.getInstance().flujoServiceBeforeCreate());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * In the "guardarServicio" flow nothing is sent; the XML goes straight back to the caller. The
     * other flows post the JSON and continue only when `subAccDesMensaje` reports success.
     */
    private void subHttpActualizarXml() {
        try {

            if (extraActividad.equals("guardarServicio")) {
                subValidarSiHayExtras();
            } else {
                // The client id is set just before serialising. The XML was already placed in the
                // bean by `subConcatenarParaCampoXml`.
                beanCamposXMLActualizados.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
                String jsonEnviar = BeanMapper.toJson(beanCamposXMLActualizados);
                WSServiciosCliente apiClient = new WSServiciosCliente(this, PROCESS_ACTUALIZAR_XML);
                apiClient.subActualizarCampoXml(jsonEnviar, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpActualizarXml>: " + e.getMessage());
        }
    }

    /**
     * Fills the header with the company name, or a default name when it is null, followed by the
     * hint text for the current flow. Any other extra value leaves the header unchanged.
     */
    private void subMostrarMensaje() {
        BeanClienteUsuario beanClienteUsuario = ApplicationClass.getInstance().getCurrentUsuario();
        String nomCliente = "";
        if ((beanClienteUsuario.getNomEmpresa()) != null) {
            nomCliente = beanClienteUsuario.getNomEmpresa();
        } else {
            nomCliente = getString(R.string.mg_company_name);
        }

        switch (extraActividad) {
            case "login":
                txvMensaje.setText(nomCliente + " " + getResources().getString(R.string.mp_calificar_conductor_info_campos));
                break;

            case "solicitarServicio":
                txvMensaje.setText(nomCliente + " " + getResources().getString(R.string.mp_calificar_conductor_info_campos));
                break;

            case "guardarServicio":
                txvMensaje.setText(nomCliente + " " + getResources().getString(R.string.mp_calificar_conductor_info_campos_obligatorio));
                // In this flow the skip button is relabelled as a "go back" action.
                // `subValidarSiHayExtrasBtnOmitir` simply closes the screen here.
                btnOmitir.setText(getString(R.string.mp_dlg_button_regresar));
                break;
        }
    }

    /**
     * Back does nothing here, so the user can leave only through the two buttons or a completed
     * save.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Walks the form rows in layout order and saves each answer through `DaoMaestros`. It stops at
     * the first required field left empty (naming it in a toast) or the first failed update
     * (generic toast). Otherwise it checks the reason box and starts the update. An exception
     * inside the loop is logged and execution then reaches the reason check.
     */
    private void subMostrarResultadosCamposDinamicos() {
        subCerrarTeclado();

        try {
            int tamanioCampos = lytCamposDinamicos.getChildCount();
            Log.i(getClass().getSimpleName(), "lytCamposDinamicos.getChildCount()=" + lytCamposDinamicos.getChildCount());
            for (int i = 0; i < tamanioCampos; i++) {
                View view = lytCamposDinamicos.getChildAt(i);
                Log.i("VIEW", "POSICION: " + i + "VIEW ACTUAL: " + view);
                Log.v(getClass().getSimpleName(), "tag=" + view.getTag());
                Log.v(getClass().getSimpleName(), "class=" + view.getClass().getSimpleName());

                // `AutoCompleteTextView` extends `EditText`, so it must be tested first. Otherwise
                // filter rows would enter the text branch and their tag cast to
                // `BeanCamposXMLTexto` would fail.
                DaoMaestros daoMaestros = new DaoMaestros(this);
                // ¿Si son autocompletecombo?
                if (view instanceof AutoCompleteTextView) {
                    AutoCompleteTextView filtroViewSpinner = (AutoCompleteTextView) view;
                    final BeanCamposXMLFiltroCombo beanCamposXMLFiltroCombo = (BeanCamposXMLFiltroCombo) view.getTag();
                    DaoMaestros daoMaestro = new DaoMaestros(context);
                    // Items are reloaded from the DAO rather than taken from the shared field,
                    // which holds only the last filter combo built.
                    ArrayList<BeanCamposXMLFiltroComboItems> filtroItems =
                            daoMaestro.fnAllCamposDinamicosXMLFiltroComboItemsfromCombo(beanCamposXMLFiltroCombo.getCodigoCombo());
                    String item = filtroViewSpinner.getText().toString().trim();
                    BeanCamposXMLFiltroComboItems beanCamposXMLFiltroComboItemsActual = null;
                    // Exact, case-sensitive match against the trimmed text. No `break`, so with
                    // duplicate names the last match is kept. Typing part of a name counts as no
                    // match.
                    for (BeanCamposXMLFiltroComboItems itemPosicion : filtroItems) {
                        if (itemPosicion.getNombre().equals(item)) {
                            beanCamposXMLFiltroComboItemsActual = itemPosicion;
                        }
                    }
                    if (beanCamposXMLFiltroComboItemsActual == null) {
                        if (!beanCamposXMLFiltroCombo.isRequerido()) {
                            // Sin coincidencia se guarda vacío con el id del ítem por defecto
                            if (!daoMaestros.fnActualizarCamposDinamicosXMLFiltroCombo("", beanCamposXMLFiltroCombo.getCodigoCombo(), -1)) {
                                // Cleared with id -1, the same id the combo placeholder uses.
                                SDToast.showToastCustom(this, getString(R.string.mg_inconveniente));
                                return;
                            }
                        } else {
                            SDToast.showToastCustom(this,
                                    getString(R.string.mp_calificar_conductor_campo_requerido)
                                            .replace(getString(R.string.mp_calificar_conductor_campo_remplazar), beanCamposXMLFiltroCombo.getNombre()));
                            return;
                        }
                    } else {
                        if (!daoMaestros.fnActualizarCamposDinamicosXMLFiltroCombo(beanCamposXMLFiltroComboItemsActual.getNombre(), beanCamposXMLFiltroCombo.getCodigoCombo(), beanCamposXMLFiltroComboItemsActual.getIdCombo())) {
                            SDToast.showToastCustom(this, getString(R.string.mg_inconveniente));
                            return;
                        }
                    }
                    // ¿Si son campos de texto?
                } else if (view instanceof EditText) {
                    Log.i("1111", "resultado " + ((EditText) view).getText());
                    EditText valorTexto = (EditText) view;
                    BeanCamposXMLTexto beanCamposXMLTexto = (BeanCamposXMLTexto) view.getTag();
                    String respuesta = valorTexto.getText().toString();
                    // Non-empty text is saved as typed, including leading or trailing spaces. An
                    // empty box fails only if the field is required.
                    if (!respuesta.isEmpty()) {
                        if (!daoMaestros.fnActualizarCamposDinamicosXMLTexto(respuesta, beanCamposXMLTexto.getCodigoTexto())) {
                            SDToast.showToastCustom(this, getString(R.string.mg_inconveniente));
                            return;
                        }
                    } else {
                        if (!beanCamposXMLTexto.isRequerido()) {
                            if (!daoMaestros.fnActualizarCamposDinamicosXMLTexto("", beanCamposXMLTexto.getCodigoTexto())) {
                                SDToast.showToastCustom(this, getString(R.string.mg_inconveniente));
                                return;
                            }
                        } else {
                            SDToast.showToastCustom(this,
                                    getString(R.string.mp_calificar_conductor_campo_requerido)
                                            .replace(getString(R.string.mp_calificar_conductor_campo_remplazar), beanCamposXMLTexto.getNombre()));
                            return;
                        }
                    }
                    // ¿Si son spinners?
                } else if (view instanceof Spinner) {
                    Spinner spinner = (Spinner) view;
                    BeanCamposXMLCombo beanCamposXMLCombo = (BeanCamposXMLCombo) view.getTag();
                    BeanCamposXMLComboItems beanCamposXMLComboItems = (BeanCamposXMLComboItems) spinner.getSelectedItem();
                    // Position 0 is the placeholder inserted by
                    // `subCargarCamposDinamicosComboItem`, so any other position is a real choice.
                    if (spinner.getSelectedItemPosition() != 0) {
                        if (!daoMaestros.fnActualizarCamposDinamicosXMLCombo(beanCamposXMLComboItems.getNombre(), beanCamposXMLCombo.getCodigoCombo(), beanCamposXMLComboItems.getIdCombo())) {
                            SDToast.showToastCustom(this, getString(R.string.mg_inconveniente));
                            return;
                        }
                    } else {
                        if (!beanCamposXMLCombo.isRequerido()) {
                            // For an optional combo left on the placeholder, an empty name is
                            // stored together with the placeholder's id of -1.
                            if (!daoMaestros.fnActualizarCamposDinamicosXMLCombo("", beanCamposXMLCombo.getCodigoCombo(), beanCamposXMLComboItems.getIdCombo())) {
                                SDToast.showToastCustom(this, getString(R.string.mg_inconveniente));
                                return;
                            }
                        } else {
                            SDToast.showToastCustom(this,
                                    getString(R.string.mp_calificar_conductor_campo_requerido)
                                            .replace(getString(R.string.mp_calificar_conductor_campo_remplazar), beanCamposXMLCombo.getNombre()));
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR [subMostrarResultadosCamposDinamicos]: " + e.getMessage());
        }
        // Reached only when no field check returned early. The section is visible only when the
        // traslado combo holds one of its two qualifying options.
        if ((viewMotivoServicio.getVisibility() == View.VISIBLE) && (edtMotivoServicio.getText().toString().equals(""))) {
            SDToast.showToastCustom(this,
                    getString(R.string.mp_calificar_conductor_campo_requerido)
                            .replace(getString(R.string.mp_calificar_conductor_campo_remplazar), " Motivo de Traslado"));
        } else {
            subPrepararParaActualizar();
        }
    }

    /**
     * The reload must come before the XML build: the lists were loaded at start-up, and the XML
     * must carry the values and ids the loop just stored.
     */
    private void subPrepararParaActualizar() {
        subCargarCamposDinamicosTexto();
        subCargarCamposDinamicosCombo();
        subCargarCamposDinamicosFiltroCombo();
        subConcatenarParaCampoXml();
        subHttpActualizarXml();
    }

    /**
     * Hands the XML and the reason text back to the caller under two extra keys, with `RESULT_OK`.
     */
    private void subReturnToActivityResult() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("EXTRA_KEY_CAMPOS_DINAMICOS_DATA", beanCamposXMLActualizados.getCampoXml());
        returnIntent.putExtra("EXTRA_KEY_CAMPOS_DINAMICOS_EDITTEXT", edtMotivoServicio.getText().toString());
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void subReturnToPreviousActivity() {
        finish();
    }

    /**
     * Next step after a successful save. "login" moves forward to the service screen,
     * "solicitarServicio" shows a confirmation and closes, and "guardarServicio" shows it and
     * returns the data as a result.
     */
    private void subValidarSiHayExtras() {
        switch (extraActividad) {
            case "login":
                subGoToSolicitarServicio();
                break;
            case "solicitarServicio":

                SDToast.showToastCustom(context, getString(R.string.mp_calificar_conductor_datos_actualizados));
                subReturnToPreviousActivity();

                break;
            case "guardarServicio":
                SDToast.showToastCustom(context, getString(R.string.mp_calificar_conductor_datos_actualizados));
                subReturnToActivityResult();
                break;

        }
    }

    /**
     * Same routing without saving. From "login", skipping still moves forward to the service
     * screen.
     */
    private void subValidarSiHayExtrasBtnOmitir() {
        subCerrarTeclado();
        switch (extraActividad) {
            case "login":
                subGoToSolicitarServicio();
                break;
            case "solicitarServicio":
                subReturnToPreviousActivity();
                break;
            case "guardarServicio":
                subReturnToPreviousActivity();
                break;

        }
    }

    /**
     * Callback for finished HTTP requests. Success responses continue only for the XML-update
     * process key. `ERROR_NOMSG` offers a retry. Other response kinds are not handled here.
     */
    @Override
    public void subAccDesMensaje(long idHttp) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");

        ConfiguracionLib.EnumServerResponse response = getIdHttpResultado(idHttp);

        if (response == ConfiguracionLib.EnumServerResponse.OK_MSG || response == ConfiguracionLib.EnumServerResponse.OK_NOMSG) {
            if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_ACTUALIZAR_XML) {
                subValidarSiHayExtras();
            }
        } else if (response == ConfiguracionLib.EnumServerResponse.ERROR_NOMSG) {
            subVolverAGuardarXMl(idHttp);
        }

    }

    /**
     * Shows the server's `getResultado()` text in a dialog. Confirming resends the same
     * `beanCamposXMLActualizados` without rebuilding the XML or revalidating the form.
     */
    private void subVolverAGuardarXMl(long idHttp) {
        BeanCamposXMLActualizados responseCamposXML = (BeanCamposXMLActualizados) getHttpConexion(idHttp).getHttpResponseObject();
        SDDialog.showAlertDialogListenerWithCancel(context, responseCamposXML.getResultado(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subHttpActualizarXml();
            }
        });
    }

}
