/*
 * Lets the signed-in client type a comment and post it to the server. A click on the send button
 * checks the text and builds a BeanComentario from it plus the current user's id, phone, email and
 * full name. It then starts HttpGuardarComentario tagged with PROCESS_ENVIAR_COMENTARIO. When the
 * reply arrives, subAccDesMensaje matches that tag and shows the server's result text in a dialog.
 */
package com.fenlero.client.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.button.MaterialButton;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.app.SDApp;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanComentario;
import pe.com.renlerel.http.HttpGuardarComentario;
import pe.com.renlerel.util.UtilClient;

public class ActComentarios extends SDCompactActivity  implements View.OnClickListener {

    @SDBindView(R.id.ac_edt_comentario)
    AppCompatEditText edtComentario;
    @SDBindView(R.id.ac_btn_enviar)
    MaterialButton btnEnviar;

    private String comentario;
    /**
     * Process key passed to HttpGuardarComentario and compared in subAccDesMensaje, so only
     * replies to the comment request are handled here.
     */
    private final int PROCESS_ENVIAR_COMENTARIO = 1;

    @Override
    protected void subAccDesMensaje(long process) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        switch (getIdHttpResultado(process)) {
            // On success the server's message is shown and then the box is cleared, so a second
            // tap does not send the same text again.
            case OK_MSG:
            case OK_NOMSG:
                if (getHttpConexion(process).getIiProcessKey() == PROCESS_ENVIAR_COMENTARIO) {
                    BeanComentario beanComentario = (BeanComentario) getHttpConexion(process).getHttpResponseObject();
                    SDDialog.showAlertDialog(context, beanComentario.getResultado());
                    edtComentario.setText("");
                }
                break;
            // On an error the message is shown but the text stays in the box, so the user can send
            // it again unchanged.
            case ERROR_SERVER:
            case ERROR_NOMSG:
                if (getHttpConexion(process).getIiProcessKey() == PROCESS_ENVIAR_COMENTARIO) {
                    BeanComentario beanComentario = (BeanComentario) getHttpConexion(process).getHttpResponseObject();
                    SDDialog.showAlertDialog(context, beanComentario.getResultado());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void subSetControles() {

        // The layout is set before the listener below because btnEnviar belongs to this layout.
        setContentView(R.layout.activity_comentarios);

        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));

        setCompactToolbar(R.id.ar_toolbar, true);

        btnEnviar.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == btnEnviar) {
            comentario = String.valueOf(edtComentario.getText());
            // Only an exactly empty string is stopped here; text made only of spaces passes and is
            // sent.
            if (comentario.equals("")) {
                SDToast.showToastCustom(ActComentarios.this, "por favor ingrese su comentario");
            } else {
                subHttpEnviarComentario();
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    private void subHttpEnviarComentario() {
        try {
            BeanComentario beanComentario = new BeanComentario();
            // Each field is read from ApplicationClass's current user through
            // getCurrentClienteUsuario. Any exception while building or starting the request is
            // only logged by the catch below.
            beanComentario.setIdCliente(getCurrentClienteUsuario().getIdCliente());
            beanComentario.setComentario(comentario);
            beanComentario.setTelefono(getCurrentClienteUsuario().getCelular());
            beanComentario.setEmail(getCurrentClienteUsuario().getEmail());
            beanComentario.setNombres(getCurrentClienteUsuario().getNombreCompleto());
            Log.v("ActComandos",
                    "<subHttpEnviarComentario> beanComentario : "+BeanMapper.toJson(beanComentario));
            HttpGuardarComentario httpGuardarComentario = new HttpGuardarComentario(context, beanComentario, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_ENVIAR_COMENTARIO);
            httpGuardarComentario.execute();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error <subEnviarComentario>: " + e.getMessage());
        }
    }

    private BeanClienteUsuario getCurrentClienteUsuario() {
        BeanClienteUsuario currentUsuario = ApplicationClass.getInstance().getCurrentUsuario();
        // With no current user the app is torn down through SDApp.destroyApp, yet null is still
        // returned to the caller.
        if(currentUsuario==null){
            SDApp.destroyApp(this);
        }
        return currentUsuario;
    }

}
