package com.fenlero.client;

import android.widget.TextView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.view.dialog.SDAlertDialog;

/**
 * The library's blocking server-message dialog (SDCompactActivity.subHttpResultado shows it for
 * OK_MSG / ERROR_MSG replies) waits in a nested main-looper loop, which under Robolectric does not
 * return. With this shadow the user reads the message and presses Accept at once; the messages
 * shown are kept for the test.
 */
@Implements(SDAlertDialog.class)
public class ShadowSDAlertDialog {

    /** Messages shown, oldest first; a test clears it before use. */
    public static final List<String> MENSAJES = new ArrayList<>();

    @RealObject
    private SDAlertDialog real;

    @Implementation
    protected int showDialog() {
        TextView mensaje = real.getDialogCreate().findViewById(android.R.id.message);
        MENSAJES.add(mensaje == null ? "" : mensaje.getText().toString());
        real.getDialogCreate().dismiss();
        return SDAlertDialog.ACCEPTED;
    }
}
