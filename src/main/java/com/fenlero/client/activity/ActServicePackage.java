/*
 * Shows a shipment detail form prefilled from a service detail and a tariff, both passed in as
 * JSON extras, and returns the edited service detail as JSON to the calling activity.
 * subSetControles fixes the order: the layout is set first, then the extras are parsed into
 * beanServDetPutExtra and beanTarifa, then the listeners are wired, and finally the views are
 * filled from those beans. The save button checks the contact fields, writes the form back into
 * the same beanServDetPutExtra instance and finishes with RESULT_OK under the same extra key it
 * was read from.
 */
package com.fenlero.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.fenlero.client.R;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.country.CountryCodePicker;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTarifa;

/**
 * Implements the picker's pre-dialog callback so that the soft keyboard can be closed before the
 * country list dialog opens.
 */
public class ActServicePackage extends SDCompactActivity implements CountryCodePicker.OnPreListenerShowDialog {
    @SDBindView(R.id.detalles_envio_txv_phone_destino)
    AppCompatEditText vBSS_ContactoPhone;
    @SDBindView(R.id.detalles_envio_txv_name_destino)
    EditText vBSS_ContactoName;
    @SDBindView(R.id.detalles_envio_ccp_country)
    CountryCodePicker vBSS_CountryPicker;
    @SDBindView(R.id.detalles_envio_floating_save)
    View vBSS_Save;
    //region DETALLE DE ENVIO
    @SDBindView(R.id.dde_edtRefOrigen)
    EditText dlgDDE_edtRefOrigen;
    @SDBindView(R.id.dde_edtRefDestino)
    EditText dlgDDE_edtRefDestino;
    @SDBindView(R.id.dde_txvOrigen)
    TextView dlgDDE_txvOrigen;
    @SDBindView(R.id.dde_txvDestino)
    TextView dlgDDE_txvDestino;
    @SDBindView(R.id.dde_edtInstruccionesOrigen)
    EditText edtInstruccionesOrigen;
    @SDBindView(R.id.dde_edtInstruccionesDestino)
    EditText edtInstruccionesDestino;
    @SDBindView(R.id.detalles_envio_txvTotalServicio)
    TextView txvTotalServicio;
    //endregion
    private BeanTarifa beanTarifa = new BeanTarifa();
    /**
     * Holds the service detail both as received and as returned; the save handler changes this
     * instance in place, so fields that are not on the form (addresses, total) are returned
     * unchanged.
     */
    private BeanServicioDet beanServDetPutExtra;


   @Override
    public void onPreShowDialogPicker() {
        // Runs through the listener registered with setOnPreListenerShowDialog, just before the
        // picker shows its dialog.
        keyboardHideForce();
    }

    @Override
    protected void subSetControles() {
        // The layout is set before the other steps, because they all read or write views from this
        // layout.
        setContentView(R.layout.activity_package);
        setCompactToolbar(R.id.ap_toolbar, true);
        // The extras must be parsed before subShowDialogDetalleEnvio runs, because it reads both
        // beans to fill the form.
        subObtenerExtras();
        subCreateDialogDetalleEnvio();
        subShowDialogDetalleEnvio();
    }

    /**
     * Falls back to the ms_money string resource when the tariff gives no currency symbol: null or
     * "" yields the resource, while "$" stays "$".
     */
    private String getMoney(String money) {
        return money == null || money.isEmpty() ? getString(R.string.ms_money) : money;
    }

    private void subCreateDialogDetalleEnvio() {
        //region EVENTOS
        vBSS_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone is read from the picker, to which the phone field is registered below,
                // and not from the edit text itself.
                String name = vBSS_ContactoName.getText().toString(), phone = vBSS_CountryPicker.getFullNumberWithPlusTrim();

                // The checks run in order and stop at the first failure (empty name, then empty
                // phone, then invalid format); each failure shows a toast, focuses a field and
                // leaves the activity open.
                if (name.equals("")) {
                    SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_nombre_obligatorio));
                    vBSS_ContactoName.requestFocus();
                } else if (phone.equals("")) {
                    SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_telefono_obligatorio));
                    vBSS_ContactoPhone.requestFocus();
                } else if (!vBSS_CountryPicker.isValid()) {
                    SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_telefono_obligatorio_formato));
                    vBSS_ContactoPhone.requestFocus();
                } else if (vBSS_CountryPicker.isValid()) {
                    // Only the fields backed by the form are copied; the name is read again from
                    // its view rather than taken from the local name.
                    beanServDetPutExtra.setReferencia(dlgDDE_edtRefOrigen.getText().toString());
                    beanServDetPutExtra.setReferenciaDestino(dlgDDE_edtRefDestino.getText().toString());
                    beanServDetPutExtra.setClienteCargo(vBSS_ContactoName.getText().toString());
                    beanServDetPutExtra.setNumeroContacto(phone);
                    beanServDetPutExtra.setObservacion(edtInstruccionesOrigen.getText().toString());
                    beanServDetPutExtra.setInstruccion(edtInstruccionesDestino.getText().toString());
                    keyboardHideForce();

                    Intent returnIntent = new Intent();
                    // The result uses the same key as the incoming service extra, so the caller
                    // reads it back in the same JSON form it sent.
                    returnIntent.putExtra("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_SERVICE", BeanMapper.toJson(beanServDetPutExtra));
                    setResult(Activity.RESULT_OK, returnIntent);

                    finish();
                }
            }
        });
        //CONFIGURACION DE CCP (COUNTRY CODE PICKER)
        vBSS_CountryPicker.setOnPreListenerShowDialog(this);
        // Registers the phone edit text with the picker, so isValid and the full number reflect
        // what is typed there.
        vBSS_CountryPicker.registerPhoneNumberTextView(vBSS_ContactoPhone);
        vBSS_CountryPicker.setPhoneNumberInputValidityListener(new CountryCodePicker.PhoneNumberInputValidityListener() {
            @Override
            public void onFinish(CountryCodePicker CountryCodePicker, boolean isValid) {
            }
        });
        //endregion
    }

    public void subObtenerExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            // Both extras are JSON strings that BeanMapper turns into new bean instances; without
            // a bundle, beanTarifa keeps its empty default.
            String getObjServicio = bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_SERVICE");
            String getObeserviceTarifa = bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TARIFA");
            beanServDetPutExtra = BeanMapper.fromJson(getObjServicio, BeanServicioDet.class);
            beanTarifa = BeanMapper.fromJson(getObeserviceTarifa, BeanTarifa.class);
        }
    }

    private void subShowDialogDetalleEnvio() {
        String simboloMoneda = getMoney(beanTarifa.getCurrencySymbol());
        dlgDDE_txvOrigen.setText(beanServDetPutExtra.getDirOrigen());
        dlgDDE_edtRefOrigen.setText(beanServDetPutExtra.getReferencia());
        dlgDDE_txvDestino.setText(beanServDetPutExtra.getDirDestino());
        dlgDDE_edtRefDestino.setText(beanServDetPutExtra.getReferenciaDestino());
        edtInstruccionesOrigen.setText(beanServDetPutExtra.getObservacion());
        edtInstruccionesDestino.setText(beanServDetPutExtra.getInstruccion());
        // Focus starts on the origin reference field.
        dlgDDE_edtRefOrigen.requestFocus();
        // Shows the total as the symbol, a space and the amount formatted by
        // Utilitario.fnFormatDecimal to 2 places.
        txvTotalServicio.setText(String.format("%s %s", simboloMoneda, Utilitario.fnFormatDecimal(beanServDetPutExtra.getTotalServicio(), 2)));
        // The picker is given a number only when the stored contact is not blank, so a
        // whitespace-only value leaves the picker as it is.
        if (!beanServDetPutExtra.getNumeroContacto().trim().isEmpty()) {
            vBSS_CountryPicker.setFullNumber(beanServDetPutExtra.getNumeroContacto());
        }
        vBSS_ContactoName.setText(beanServDetPutExtra.getClienteCargo());
    }

}
