/*
 * Collects a visitor passenger's name and phone in a form, validates both, and returns them to the
 * caller with fixed ids as ExtraKey extras also used by ActPasajeroEmpresa. Fields can be
 * prefilled from the launching Intent. The result is set only after the user acknowledges the
 * saved-confirmation sheet.
 */
package com.fenlero.client.activity.pasajero;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.fenlero.client.R;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.view.dialog.SDDialog;

public class ActPasajeroVisita extends SDCompactActivity implements View.OnClickListener {

    @SDBindView(R.id.apv_tilNombre)
    TextInputLayout apv_tilNombre;
    @SDBindView(R.id.apv_tilTelefono)
    TextInputLayout apv_tilTelefono;
    @SDBindView(R.id.apv_viewGuardar)
    View apv_viewGuardar;

    @Override
    public void onClick(View view) {
        if (view == apv_viewGuardar) {
            // Fields are trimmed and checked in order, so a name of only spaces fails. The first
            // empty field gets focus and an error, and the save stops there.
            final String nombre = apv_tilNombre.getEditText().getText().toString().trim();
            if (nombre.isEmpty()) {
                apv_tilNombre.getEditText().requestFocus();
                apv_tilNombre.setError("Ingrese su nombre");
                return;
            } else {
                // Clears an error left by an earlier failed attempt once the field is filled.
                apv_tilNombre.setError("");
            }
            final String telefono = apv_tilTelefono.getEditText().getText().toString().trim();
            if (telefono.isEmpty()) {
                apv_tilTelefono.getEditText().requestFocus();
                apv_tilTelefono.setError("Ingrese un número de teléfono");
                return;
            } else {
                apv_tilTelefono.setError("");
            }

            // The finals let the listener capture the validated values. The result exists only if
            // this sheet's button is pressed.
            SDDialog.showDialogBottomSheetListener(this, "Los datos del pasajero se guardaron correctamente.", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent bundle = new Intent();
                    bundle.putExtra("ExtraKeyPasajero", nombre); // PASAJERO
                    // A visitor gets fixed values where ActPasajeroEmpresa sends the passenger's
                    // own: id and cost-centre id "0", an empty cost centre, and I040 "1".
                    bundle.putExtra("ExtraKeyIdPasajero", "0"); // idPASAJERO
                    bundle.putExtra("ExtraKeyCcPasajero", "");
                    bundle.putExtra("ExtraKeyIdCcPasajero", "0");
                    bundle.putExtra("ExtraKeyTelfPasajero", telefono); // TELF
                    bundle.putExtra("ExtraKeyI040Pasajero", "1");
                    bundle.putExtra("ExtraKeyFlagPasajero", "2"); // FLAG
                    ActPasajeroVisita.this.setResult(Activity.RESULT_OK, bundle);
                    ActPasajeroVisita.this.finish();
                }
            });
        }
    }

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_pasajero_visita);
        setCompactToolbar(R.id.ahc_toolbar, true);
        apv_viewGuardar.setOnClickListener(this);

        try {
            // Prefills the form. A missing extras Bundle throws, is caught, and leaves both fields
            // empty.
            String pasajero = "" + this.getIntent().getExtras().getString("KEY_PASAJERO");
            this.getIntent().getExtras().getString("EXTRA_KEY_PASAJERO_CORREO");
            String telfPas = "" + this.getIntent().getExtras().getString("ExtraKeyTelfPasajero");
            apv_tilNombre.getEditText().setText(pasajero);
            apv_tilTelefono.getEditText().setText(telfPas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
