/*
 * Shows the terms and policies screen with a toolbar. The privacy policy button, the one view it
 * listens to, opens ActWebViewPoliticas with a title and a toolbar flag as extras.
 */
package com.fenlero.client.activity;

import android.content.Intent;
import android.view.View;

import com.fenlero.client.R;

import pe.com.selnelia.actividad.SDMapActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.util.UtilClient;

public class ActTerminosPoliticas
        extends SDMapActivity
        implements View.OnClickListener {

    //region declaraciones
    @SDBindView(R.id.pre_serv_dmenu_btn_politicas_privacidad)
    View dMenuButtonPoliticasDePrivacidad;
    //endregion

    //region activity
    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_terminos_politicas);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        setCompactToolbar(R.id.av_toolbar, true);
        //region ENVIO DE EVENTOS
        dMenuButtonPoliticasDePrivacidad.setOnClickListener(this);
    }

    //endregion

    //region botones
    @Override
    public void onClick(View view) {
        Class targetClass = null;
        Intent intent;
        // The clicked view is compared by identity with the bound privacy button.
        if (view == dMenuButtonPoliticasDePrivacidad) {
            targetClass = ActWebViewPoliticas.class;
            intent = new Intent(this, targetClass);
            // The title comes from a string resource, and the fixed "with_toolbar" value is passed
            // as a second extra to the web view activity.
            intent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_TITLE", getString(R.string.mp_Politicas_title));
            intent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_WITH_TOOLBAR", "with_toolbar");
        } else {
            intent = null;
        }
        startActivity(intent);


    }

    //endregion


}
