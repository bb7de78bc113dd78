/*
 * Confirmation screen with a single accept button; both that button and the system back key call
 * subGoToLogin, so the user can only leave toward the sign-in screen.
 */
package com.fenlero.client.activity;

import android.content.Intent;
import android.view.View;

import com.fenlero.client.R;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.util.UtilClient;

/**
 * Shown after ActRecupContrasena got the password-reset e-mail sent: tells the user to check the
 * mail, and leads back to the sign-in screen.
 */
public class ActVerCorreo extends SDCompactActivity implements View.OnClickListener {

    @SDBindView(R.id.act_vc_btn_aceptar)
    View btnAceptar;

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_ver_correo);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        btnAceptar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares by identity with the bound button, the only view this listener is registered
        // on.
        if (v == btnAceptar) {
            subGoToLogin();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; subGoToLogin finishes this screen itself, so back
        // never returns to the recovery form.
        subGoToLogin();
    }

    /**
     * Returns to the sign-in screen already in the task (ActChoose, which opened the recovery),
     * closing the recovery screens above it and keeping its state.
     */
    private void subGoToLogin() {
        Intent intent = new Intent(context, ActChoose.class);
        // SINGLE_TOP together with CLEAR_TOP hands the intent to the ActChoose already in the task
        // through onNewIntent, instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
