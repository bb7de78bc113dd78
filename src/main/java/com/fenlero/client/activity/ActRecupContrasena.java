/*
 * Password recovery screen whose email field is prefilled from the "correo" extra. Four
 * single-character boxes take a verification code, with focus moving between them automatically.
 * The validate button compares the joined code with the "codigo" extra locally and, on a match,
 * swaps the code panel for the password panel. The update button sends a reset request for the
 * email through WSServiciosCliente. The reply comes back in subAccDesMensaje: on success the
 * result is toasted and ActVerCorreo opens; on error only flags 2 and 0 show a toast.
 */
package com.fenlero.client.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlero.client.R;

import java.util.Objects;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanResetearClave;
import pe.com.renlerel.http.WSServiciosCliente;

public class ActRecupContrasena extends SDCompactActivity implements View.OnClickListener
{

    /**
     * Characters per box; once a box holds this many, focus moves to the next one.
     */
    private int size = 1;
    @SDBindView(R.id.entc_edt_num_veri_one)
    EditText edtNumeroVerOne;
    @SDBindView(R.id.entc_edt_num_veri_two)
    EditText edtNumeroVerTwo;
    @SDBindView(R.id.entc_edt_num_veri_three)
    EditText edtNumeroVerThree;
    @SDBindView(R.id.entc_edt_num_veri_four)
    EditText edtNumeroVerFour;
    @SDBindView(R.id.ryt_recuperarcontrasena)
    RelativeLayout ryt_contraseña;
    @SDBindView(R.id.rly_vercodigo)
    RelativeLayout rty_codigos;
    @SDBindView(R.id.txt_mensacorreo)
    TextView txt_in_correo;
    @SDBindView(R.id.edt_nuevo_correo)
    TextView edtnuevocorreo;
    /**
     * Process key for the reset request, plus the two response flags compared with
     * getFlagRespuestaWeb.
     */
    private final int PROCESS_RECUPERAR_CONTRASENA = 4;
    private final int CORREO_NO_EXISTE=2;
    private final int ERROR=0;
    @SDBindView(R.id.btn_validar_recContra)
    Button btn_validarcodiactivacion;
    @SDBindView(R.id.btn_validar_cambiocontra)
    Button btn_update_contrase;




    /**
     * edtNext is null for the last box and edtPrev is null for the first. Focus moves forward when
     * the box reaches size characters, and back after any change that leaves it empty, so deleting
     * the digit in the third box returns focus to the second.
     */
    private void addListener(EditText edtOrigin, EditText edtNext, EditText edtPrev) {
        edtOrigin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(edtNext == null)
                    return;

                if(edtOrigin.getText().toString().length() == size)
                    edtNext.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(edtPrev == null)
                    return;

                if(edtOrigin.getText().toString().isEmpty())
                    edtPrev.requestFocus();
            }
        });
    }

    private void subHttpRecuperarContrasena() {
        // The email is trimmed; an empty value shows an alert and sends no request.
        final String email = edtnuevocorreo.getText().toString().trim();
        if(email.isEmpty()) {
            SDDialog.showAlertDialog(this, getString(R.string.mp_login_ingrese_email));
        }
        else{
            try{
                BeanResetearClave beanResetearClave=new BeanResetearClave();
                beanResetearClave.setEmail(email);
                // The reply is matched back in subAccDesMensaje by process key 4.
                WSServiciosCliente accion=new WSServiciosCliente(this,PROCESS_RECUPERAR_CONTRASENA);
                accion.subResetearClaveUser(BeanMapper.toJson(beanResetearClave), ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);
            }catch (Exception ex)
            {
                Log.e(this.getClass().getSimpleName(), "Error <subHttpValidarUsuario>: " + ex.getMessage());
            }
        }
    }

    @Override
    public void subAccDesMensaje(long process)
    {
        Log.v(ActRecupContrasena.this.getClass().getSimpleName(), "subAccDesMensaje");
        Log.i(ActRecupContrasena.this.getClass().getSimpleName(), "info <process>: " + process);
        Log.i(ActRecupContrasena.this.getClass().getSimpleName(), "info <getIdHttpResultado>: " + getIdHttpResultado(process));
        switch (getIdHttpResultado(process))
        {
            case OK_MSG:
            // On success the result text is toasted and ActVerCorreo is started; this activity
            // stays open underneath.
            case OK_NOMSG:
                if (getHttpConexion(process).getIiProcessKey() == PROCESS_RECUPERAR_CONTRASENA) {
                    Log.i(ActRecupContrasena.this.getClass().getSimpleName(), "info <PROCESS_RECUPERAR_CONTRASENA>:");
                    subCorreoEnviado(process);
                    Intent i = new Intent(getApplicationContext(), ActVerCorreo.class);
                    startActivity(i);
                }
                break;
            case ERROR_NOMSG:
                if (getHttpConexion(process).getIiProcessKey() == PROCESS_RECUPERAR_CONTRASENA) {
                    Log.i(ActRecupContrasena.this.getClass().getSimpleName(), "info <PROCESS_RECUPERAR_CONTRASENA>:");
                    subVerificarRespuesta(process);
                }
                break;
        }
    }

    private void subVerificarRespuesta(long process)
    {
        // Flags other than CORREO_NO_EXISTE and ERROR produce no feedback.
        BeanResetearClave beanResetearClave=(BeanResetearClave)getHttpConexion(process).getHttpResponseObject();
        if(beanResetearClave.getFlagRespuestaWeb()==CORREO_NO_EXISTE)
        {
            SDToast.showToastCustom(this,beanResetearClave.getResultado());
        }
        else if(beanResetearClave.getFlagRespuestaWeb()==ERROR)
        {
            SDToast.showToastCustom(this,beanResetearClave.getResultado());
        }

    }

    private void subCorreoEnviado(long process) {
        BeanResetearClave beanResetearClave = (BeanResetearClave)getHttpConexion(process).getHttpResponseObject();
        SDToast.showToastCustom(this, beanResetearClave.getResultado());


    }
    @Override
    protected void subSetControles() {

        setContentView(R.layout.activity_act_recup_contrasena);
        Intent nuevocorreo=getIntent();
        String correo=nuevocorreo.getStringExtra("correo");
        Log.e("correo", correo);
        edtnuevocorreo.setText(correo);
        // Chains the boxes one to four: forward links toward four, backward links toward one.
        addListener(edtNumeroVerOne, edtNumeroVerTwo, null);
        addListener(edtNumeroVerTwo, edtNumeroVerThree, edtNumeroVerOne);
        addListener(edtNumeroVerThree, edtNumeroVerFour, edtNumeroVerTwo);
        addListener(edtNumeroVerFour, null, edtNumeroVerThree);

        btn_validarcodiactivacion.setOnClickListener(this);

        btn_update_contrase.setOnClickListener(this);

    }


    private void validarcodigoactivacion() {
        Intent recupcorreo= getIntent();
        // The expected code and the address used in the failure toast come from the launching
        // Intent, not from the server.
        String codigoactivacion=recupcorreo.getStringExtra("codigo");
        String nuevocorreo=recupcorreo.getStringExtra("correousu");
        // Objects.equals keeps a missing "codigo" extra from throwing; since the joined string is
        // never null, it simply never matches. For example, boxes 1, 2, 3, 4 join to "1234", which
        // must equal the extra exactly.
        boolean codigousuario= Objects.equals(codigoactivacion, edtNumeroVerOne.getText().toString() + edtNumeroVerTwo.getText().toString() + edtNumeroVerThree.getText().toString() + edtNumeroVerFour.getText().toString());
        if(codigousuario==true)
        {
            // A match hides the code boxes and validate button and shows the password panel with
            // the update button.
            btn_update_contrase.setVisibility(View.VISIBLE);
            btn_validarcodiactivacion.setVisibility(View.GONE);
            rty_codigos.setVisibility(View.GONE);
            ryt_contraseña.setVisibility(View.VISIBLE);
            txt_in_correo.setText("");
            SDToast.showToastCustom(getApplicationContext(),"Acceso Correcto");

        }
        else
        {
            SDToast.showToastCustom(getApplicationContext(),"Digite el codigo enviado a " +nuevocorreo);
        }
    }


    @Override
    public void onClick(View v) {
        // The update button triggers the server request, and the validate button only the local
        // check.
        if (v != btn_validarcodiactivacion && v == btn_update_contrase)
        {
            subHttpRecuperarContrasena();
        }
        else if (v == btn_validarcodiactivacion)
            validarcodigoactivacion();

    }

}
