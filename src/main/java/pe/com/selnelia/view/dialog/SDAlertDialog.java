/*
 * Shows a modal AlertDialog and blocks the caller until a button is pressed. There is always an
 * accept button, and a cancel button for types other than ERROR, WARNING and INFORMATION. The
 * constructor builds and shows the dialog. showDialog then runs a nested Looper.loop() that ends
 * once endDialog, called by a button, stores the result and posts to the handler showDialog
 * created.
 */
package pe.com.selnelia.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import pe.com.selnelia.R;
import pe.com.selnelia.util.ConfiguracionLib;

/**
 * Proposito: Mostrar un dialog de forma bloqueante
 */
public class SDAlertDialog extends SDDialogBuilder {

    public static final int ACCEPTED = 1;
    public static final int CANCEL = 0;
    private int iiDialogResult;
    private Handler ioHandler;

    public SDAlertDialog(Context context, String body, ConfiguracionLib.EnumTypeDialog typeDialog) {
        // The empty title makes the SDDialogBuilder.setTitle override fall back to the application
        // name.
        super(context, "", body);
        try {

            setPositiveButton(context.getText(R.string.sd_button_text_accept), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    endDialog(ACCEPTED);
                }
            });

            // A null type also fails these checks, so it gets a cancel button.
            if (typeDialog == ConfiguracionLib.EnumTypeDialog.ERROR || typeDialog == ConfiguracionLib.EnumTypeDialog.WARNING
                    || typeDialog == ConfiguracionLib.EnumTypeDialog.INFORMATION) {

            } else {
                setNegativeButton(context.getText(R.string.sd_button_text_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        endDialog(CANCEL);
                    }
                });
            }

            // getAlertDialog also stores the dialog in alertD, which endDialog later dismisses.
            getAlertDialog().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void endDialog(int iiDialogResult) {
        Log.v(this.getClass().getSimpleName(), "endDialog: (" + iiDialogResult + ")");

        alertD.dismiss();

        this.iiDialogResult = iiDialogResult;

        // This needs showDialog to have run first; otherwise ioHandler is still null.
        Message msg = ioHandler.obtainMessage();
        ioHandler.sendMessage(msg);
    }

    public int showDialog() {
        Log.v("SDAlertDialog", "<showDialog>");

        ioHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                Looper.getMainLooper().quit();
                throw new RuntimeException();
            }
        };
        // Events, including the button clicks, are dispatched inside Looper.loop(). The
        // RuntimeException from handleMessage ends the loop, and the catch turns it into a normal
        // return of the stored result.
        try {
            Looper.getMainLooper();
            Looper.loop();
        } catch (RuntimeException oEx) {
        }
        return iiDialogResult;
    }
}
