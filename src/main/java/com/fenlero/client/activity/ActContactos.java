/*
 * Lets the user pick a phone contact, or type a new one, and hands it back to the calling activity
 * as JSON. On start it checks the contacts read permission. When the permission is granted it
 * queries the phone contacts and fills the list. When it is refused it shows a message whose
 * button either asks again or opens the app's settings page. The floating button switches between
 * the list and a form with name and phone fields. However a contact is chosen, responseObject adds
 * the client id, marks it active, sets RESULT_OK with the JSON under "result" and finishes.
 */
package com.fenlero.client.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.Contactos.AdapterContactos;

import java.util.ArrayList;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.view.SDFloatingActionButton;
import pe.com.renlerel.bean.contacto.BeanContacto;
import pe.com.renlerel.listener.OnItemSelectedListener;

public class ActContactos extends SDCompactActivity implements View.OnClickListener {

    @SDBindView(R.id.aco_rcvContactos)
    RecyclerView rcvContactos;
    @SDBindView(R.id.aco_viewMessage)
    View viewMessage;
    @SDBindView(R.id.ve_img)
    ImageView viewEmptyImage;
    @SDBindView(R.id.ve_title)
    TextView viewEmptyTitle;
    @SDBindView(R.id.ve_button)
    Button viewEmptyButton;
    @SDBindView(R.id.aco_viewNewContact)
    View viewNewContact;
    @SDBindView(R.id.aco_fabContactosAñadir)
    SDFloatingActionButton fabContactosAñadir;
    @SDBindView(R.id.amr_txvRuc)
    EditText txvContactoNombre;
    @SDBindView(R.id.amr_txvRazonSocial)
    EditText txvContactoTelefono;
    @SDBindView(R.id.aco_btnContactoAñadir)
    Button btnContactoAñadir;

    /**
     * True while the list side is showing; onClick flips it after each toggle of the floating
     * button.
     */
    private boolean listVisible = true;
    /**
     * Request code for the settings screen, kept apart from PERMISSION_REQUEST (100) so the two
     * returns can be told apart.
     */
    private final int REQUEST_APP_SETTINGS = 1;

    private static final int PERMISSION_REQUEST = 100;
    private static String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS,};


    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        // Back from the app settings page the permission is checked again, since the user may have
        // granted it there; if it is still refused the error message stays as it was.
        if (requestCode == REQUEST_APP_SETTINGS)
        {
            if (checkPermission(PERMISSIONS))
            {
                go2();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        if(v==fabContactosAñadir){
            // Example: with listVisible true, a tap focuses the name field, shows the keyboard,
            // swaps the icon and shows only the form, and listVisible becomes false. The next tap
            // hides the keyboard and form and shows the list if the permission is held, else the
            // message view.
            if (listVisible) {
                txvContactoNombre.requestFocus();
                keyboardShow(txvContactoNombre);
                fabContactosAñadir.setImageResource(R.drawable.vector_ic_perm_contact_calendar);
                viewMessage.setVisibility(View.GONE);
                viewNewContact.setVisibility(View.VISIBLE);
                rcvContactos.setVisibility(View.GONE);

            } else {
                keyboardHideForce();
                fabContactosAñadir.setImageResource(R.drawable.vector_ic_person_add);
                viewNewContact.setVisibility(View.GONE);
                if (checkPermission(PERMISSIONS)){
                    rcvContactos.setVisibility(View.VISIBLE);
                }else{
                    viewMessage.setVisibility(View.VISIBLE);
                }
            }
            listVisible = !listVisible;
        }else if(v==btnContactoAñadir){
            // Name and phone are trimmed and returned as typed; no id is set, so this contact
            // carries only what the user entered.
            String nombre=txvContactoNombre.getText().toString().trim();
            String telefono=txvContactoTelefono.getText().toString().trim();
            BeanContacto contact=new BeanContacto();
            contact.setNombre(nombre);
            contact.setTelefono(telefono);
            responseObject(contact);
        }
    }

    @Override
    public void requestPermissions(int requestCode,boolean isGranted)
    {
        // Only the result for PERMISSION_REQUEST is handled: a grant loads the contacts, and a
        // refusal shows the error view with its button.
        if (requestCode == PERMISSION_REQUEST)
        {
            if (isGranted) {
                go2();
            } else {
                configInitError();
            }
        }
    }


    @Override
    protected void subSetControles() {

        setContentView(R.layout.activity_contacts_operation);

        setCompactToolbar(R.id.aco_toolbar, true);

        fabContactosAñadir.setOnClickListener(this);
        btnContactoAñadir.setOnClickListener(this);

        // validatePermission runs last, after the listeners are set, so the load or the request
        // starts with the views ready.
        validatePermission();

    }

    private ArrayList<BeanContacto> allContacts2() {

        ArrayList<BeanContacto> result=new ArrayList<>();

        // Selects only rows that have a phone number and whose raw contact account type equals the
        // literal in the selection, sorted by display name ascending. A contact with several
        // numbers yields one row, and so one item, per number.
        Cursor phones = this.getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI,
                new String[]{
                        CommonDataKinds.Phone.CONTACT_ID,
                        CommonDataKinds.Phone.DISPLAY_NAME,
                        CommonDataKinds.Phone.NUMBER,
                        CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
                        CommonDataKinds.Phone.LOOKUP_KEY,
                        ContactsContract.RawContacts.ACCOUNT_TYPE
                },
                CommonDataKinds.Phone.HAS_PHONE_NUMBER + " = 1 and " + ContactsContract.RawContacts.ACCOUNT_TYPE + "='com.google'",
                null,
                CommonDataKinds.Phone.DISPLAY_NAME + " ASC", null);

        // Logs every row of the cursor. dumpCursorToString puts the cursor back at its starting
        // position, so the loop below still begins before the first row.
        Log.v("Cursor Object", DatabaseUtils.dumpCursorToString(phones));

        // A null cursor or one with no rows leaves the result empty, which go2 turns into the
        // empty-state message.
        if (phones != null && phones.getCount() > 0) {
            while (phones.moveToNext()) {
                long id = phones.getLong(phones.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID));
                String name = phones.getString(phones.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));
                String phoneNumber = phones.getString(phones.getColumnIndex(CommonDataKinds.Phone.NUMBER));
                phones.getString(phones.getColumnIndex(CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));
                BeanContacto item=new BeanContacto();
                item.setId(id);
                item.setNombre(name);
                item.setTelefono(phoneNumber);
                result.add(item);
            }
        }
        // The cursor is closed once read so the provider's resources are released.
        if (phones != null) {
            phones.close();
        }

        return result;
    }

    /**
     * Shown when the permission is held but the query found nothing. The button is hidden because
     * the floating button's form is the way forward.
     */
    private void configInitEmpty() {
        viewMessage.setVisibility(View.VISIBLE);
        viewEmptyImage.setImageResource(R.drawable.ic_view_contacto);
        viewEmptyTitle.setText("Usted no cuenta con contactos registrados, puede añadir un contacto manualmente.");
        viewEmptyButton.setVisibility(View.GONE);
    }

    private void configInitError() {
        viewMessage.setVisibility(View.VISIBLE);
        viewEmptyImage.setImageResource(R.drawable.ic_view_contacto_error);
        viewEmptyTitle.setText("Para continuar. permita que la aplicacion acceda a sus contactos a través de la Configuracion.");
        viewEmptyButton.setText("Ir a configuración");
        viewEmptyButton.setVisibility(View.VISIBLE);
        viewEmptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a refusal, the rationale flag tells whether asking again can still show
                // the system dialog. When it is false the settings screen is opened instead.
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), PERMISSIONS[0]);
                if (showRationale) {
                    validatePermission();
                } else {
                    goToSettings();
                }
            }
        });
    }

    private void go2(){
        // A new layout manager is set on every load, including the reload after returning from
        // settings.
        rcvContactos.setLayoutManager(new LinearLayoutManager(getContext()));
        ArrayList<BeanContacto> contacts=allContacts2();
        if(!contacts.isEmpty()){
            viewMessage.setVisibility(View.GONE);
            // Tapping a row returns that contact at once through responseObject, which finishes
            // this activity.
            AdapterContactos adapterContactos=new AdapterContactos(contacts, new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object object) {
                    BeanContacto contact=(BeanContacto)object;
                    responseObject(contact);
                }
            });
            rcvContactos.setAdapter(adapterContactos);
        }else{
            configInitEmpty();
        }
    }

    private void goToSettings(){
        Intent i=new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,Uri.parse("package:"+ getPackageName()));
        // Started for a result so that onActivityResult runs on return and can retry the load
        // under REQUEST_APP_SETTINGS.
        startActivityForResult(i,REQUEST_APP_SETTINGS);
    }

    /**
     * The contact is tied to the current user's client id when a current user is loaded.
     */
    private void responseObject(BeanContacto contact) {
        if (ApplicationClass.getInstance().getCurrentUsuario() != null) {
            contact.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        }
        // Every returned contact is marked active, whether it was picked from the list or typed
        // in.
        contact.setActivo(true);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", BeanMapper.toJson(contact));
        setResult(Activity.RESULT_OK,returnIntent);
        finish();
    }

    private void validatePermission()
    {
        // Loads at once when the permission is already held. Otherwise askPermission asks for it
        // under PERMISSION_REQUEST, the code the requestPermissions override handles.
        if (checkPermission(PERMISSIONS))
        {
            go2();
        }
        else
        {
            askPermission(PERMISSIONS, PERMISSION_REQUEST);
        }
    }

}
