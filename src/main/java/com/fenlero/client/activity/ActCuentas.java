/*
 * Manages the client accounts saved on the device: it lists them, switches the active one, opens
 * the profile editor for the current one and deletes the others. Switching runs
 * HttpDescMaestCliente for the chosen account. When subAccDesMensaje reports success, that account
 * is set active in DaoMaestros and the list is reloaded. beanSelectedCliente carries the chosen
 * account from the click through any retry to the response. isChange records that the active
 * account or its data changed, and goBackHome turns it into RESULT_OK.
 */
package com.fenlero.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterUsers;
import com.fenlero.client.util.UtilOneSignal;
import com.fenlero.client.util.UtilService;

import java.util.ArrayList;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.http.HttpDescMaestCliente;
import pe.com.renlerel.listener.OnItemSelectedMultiListener;
import pe.com.renlerel.util.UtilClient;

public class ActCuentas extends SDCompactActivity implements OnItemSelectedMultiListener {

    private final String COD_APP_ANDROID = "A";
    private final int REQUEST_PERFIL=1;
    /**
     * Process key given to HttpDescMaestCliente and matched in subAccDesMensaje to pick out
     * replies to that request.
     */
    private int PROCESS_DESCARGA_MAESTROS=3;

    private boolean flagClickVisa = false;
    /**
     * Set when a profile edit returns or a master download succeeds; it decides the result code on
     * the way back.
     */
    private boolean isChange=false;

    /*
     * local objects
     * */

    private Context thisContext=this;
    private AdapterUsers adapterUsers;

    /*
     * beans
     * */

    private BeanClienteUsuario beanSelectedCliente;

    /*
     * controls
     * */

    @SDBindView(R.id.ac_listUser)
    RecyclerView rvListReservas;

    @Override
    protected void goBackHome(){
        // After a change, UtilService.subObtenerServicioActivo runs and the caller gets RESULT_OK;
        // otherwise it gets RESULT_CANCELED. Both carry an empty intent.
        Intent i=new Intent();
        if(isChange){
            UtilService.subObtenerServicioActivo(this);
            setResult(RESULT_OK,i);
        }else{
            setResult(RESULT_CANCELED,i);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        // Only a profile result with code 1 counts, and Activity.RESULT_OK is -1, so
        // ActEditarPerfil has to finish with 1 for this to run. The current user is then read
        // again and its data downloaded.
        if (requestCode == REQUEST_PERFIL && resultCode==1) {
            isChange=true;
            beanSelectedCliente=ApplicationClass.getInstance().getCurrentUsuario();
            subHttpDescMaestCliente(beanSelectedCliente);
        }
    }

    @Override
    public void onBackPressed(){
        goBackHome();
    }

    @Override
    public void onItemSelected(int action, Object object)
    {
        BeanClienteUsuario beanCliente=(BeanClienteUsuario)object;
        beanSelectedCliente=beanCliente;
        // Action 1 selects an account and action 2 deletes one; any other value only stores the
        // selection.
        switch (action)
        {
            case 1:
                // Tapping the account already in use opens the profile editor instead of
                // downloading its data again.
                if (beanCliente.getIdCliente() == ApplicationClass.getInstance().getCurrentUsuario().getIdCliente()) {
                    Intent it = new Intent(this, ActEditarPerfil.class);
                    startActivityForResult(it, REQUEST_PERFIL);
                }else{
                    subHttpDescMaestCliente(beanSelectedCliente);
                }
                break;
            case 2:
                // The current account cannot be deleted. For any other, the deletion waits for the
                // confirm button, and then the list is re-read from the database into the existing
                // adapter.
                if (beanCliente.getIdCliente() != ApplicationClass.getInstance().getCurrentUsuario().getIdCliente()) {
                    SDDialog.showAlertDialogListenerWithCancel(context, getString(R.string.msg_eliminar_cuenta), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new DaoMaestros(getContext()).fnBorrarCliente(beanSelectedCliente.getIdCliente());
                            adapterUsers.swap(new DaoMaestros(getContext()).fnListarClientesAlo());
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onResume()
    {
        // Reloading before super.onResume puts accounts added in ActChoose on screen when this
        // activity comes back to the front.
        loadClientes();
        super.onResume();
    }

    @Override
    public void subAccDesMensaje(long process)
    {

        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.i(getClass().getSimpleName(), "info <process>: " + process);

        // ERROR_MSG and ERROR_NOMSG both offer a retry; any other result leaves the screen
        // unchanged.
        switch (getIdHttpResultado(process))
        {
            case OK_MSG:
            case OK_NOMSG:
                if (getHttpConexion(process).getIiProcessKey() == PROCESS_DESCARGA_MAESTROS)
                {
                    subResponseDescargaMaestra();
                }
                break;
            case ERROR_NOMSG:
                if (getHttpConexion(process).getIiProcessKey() == PROCESS_DESCARGA_MAESTROS)
                {
                    fnVolverConsultar(process);
                }
                break;
            case ERROR_MSG:
                if (getHttpConexion(process).getIiProcessKey() == PROCESS_DESCARGA_MAESTROS)
                {
                    fnVolverConsultar(process);
                }
                break;
        }
    }

    @Override
    protected void subSetControles() {

        setContentView(R.layout.activity_cuentas);

        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));

        setCompactToolbar(R.id.ac_toolbar, true);

        rvListReservas.setLayoutManager(new LinearLayoutManager(this));

        rvListReservas.setHasFixedSize(true);

        // The list is also loaded in onResume, so on first launch it is read twice.
        loadClientes();

        // ActChoose is opened with "keyAddAccount" set to true; the new account appears through
        // the reload in onResume.
        findViewById(R.id.ac_addUser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), ActChoose.class);
                i.putExtra("keyAddAccount", true);
                startActivity(i);
            }
        });

    }


    public void fnVolverConsultar(long process)
    {
        Log.i(getClass().getSimpleName(), "[fnVolverConsultar]-> process: " + process);
        // The retry button resends for beanSelectedCliente, the same account as the failed
        // request.
        SDDialog.showDialogBottomSheetListenerWithCancel(context, getString(R.string.mg_no_conectar_servidor), new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                subHttpDescMaestCliente(beanSelectedCliente);
            }
        });
    }

    private void loadClientes() {
        DaoMaestros mas = new DaoMaestros(getContext());
        ArrayList<BeanClienteUsuario> respuesta = mas.fnListarClientesAlo();
        // An empty list hides the RecyclerView. Otherwise a new AdapterUsers is built, with this
        // activity as both context and selection listener.
        int cantidadCliente = respuesta.size();
        if (cantidadCliente > 0) {
            rvListReservas.setVisibility(View.VISIBLE);
            adapterUsers = new AdapterUsers(this, this, respuesta);
            rvListReservas.setAdapter(adapterUsers);
        } else {
            rvListReservas.setVisibility(View.GONE);
        }
    }

    private void subHttpDescMaestCliente(BeanClienteUsuario beanClienteUsuario)
    {
        try
        {
            BeanConfig beanConfig=new BeanConfig();
            beanConfig.setCodApp(COD_APP_ANDROID);
            // A null account gives id 0 and an empty client type in the config.
            beanConfig.setIdCliente(beanClienteUsuario==null?0:beanClienteUsuario.getIdCliente());
            // The version name and code are fixed values here, not read from the package.
            beanConfig.setVersionName("3.4.3.1");
            beanConfig.setVersionCode(31);
            beanConfig.setDeviceName(SDPhone.getDeviceName());
            beanConfig.setCodTipoCliente(beanClienteUsuario==null?"":beanClienteUsuario.getTipoCliente());
            beanConfig.setVersionSDK(Build.VERSION.SDK_INT);
            // The push-service id from UtilOneSignal is sent in the imei field, with updateImei
            // set to true.
            beanConfig.setImei(UtilOneSignal.fnOneSignalID());
            beanConfig.setUpdateImei(true);
            // The config rides inside the account bean that HttpDescMaestCliente sends. Exceptions
            // while building or starting the request are only printed and logged.
            beanClienteUsuario.setClientConfig(beanConfig);
            HttpDescMaestCliente httpDescMaestCliente =
                    new HttpDescMaestCliente(this
                            , beanClienteUsuario
                            , ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY
                            , PROCESS_DESCARGA_MAESTROS);

            httpDescMaestCliente.execute();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "subHttpDescMaestCliente.ERROR.EXCEPTION[" + e.getMessage() + "]");
        }
    }

    private void subResponseDescargaMaestra()
    {
        try{
            // The flag is set before the database write, so it stays set even if the write throws
            // into the catch below.
            isChange=true;
            // The downloaded account becomes the active one, and the reload redraws the list to
            // show it.
            new DaoMaestros(getContext()).fnSetClienteActivo(beanSelectedCliente.getIdCliente());
            loadClientes();
        }catch (Exception ex){
            Log.e(getClass().getSimpleName(), "ERROR: <subCompararVersion>:" + ex.getMessage());
        }
    }
}
