/*
 * Shows a bottom-sheet message with accept and cancel buttons and lets the caller wait for the
 * user's choice. The constructor shows the sheet at once. showDialog then runs a nested
 * Looper.loop() until a button calls endDialog, which stores ACCEPTED or CANCEL and posts a
 * message that ends the loop. showDialog must run before any click, because endDialog sends to the
 * handler that showDialog creates.
 */
package pe.com.selnelia.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import pe.com.selnelia.util.ConfiguracionLib;

public class SDAlertBottom extends SDDialogBottomSheet {

    public static final int ACCEPTED = 1;
    public static final int CANCEL = 0;
    private int iiDialogResult;
    private Handler ioHandler;

    public SDAlertBottom(Context context, String body, ConfiguracionLib.EnumTypeDialog typeDialog) {
        super(context, 0, "", body);
        try {

            // The sheet is shown before its buttons are wired, and the buttons keep the text
            // already set in the inflated layout.
            show();
            setPositiveButton(btnAceptar.getText(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    endDialog(ACCEPTED);
                }
            });

            setNegativeButton(btnCancelar.getText(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    endDialog(CANCEL);
                }
            });

            // Message-only types keep just the accept button; null or any other type keeps both.
            if (typeDialog == ConfiguracionLib.EnumTypeDialog.ERROR || typeDialog == ConfiguracionLib.EnumTypeDialog.WARNING
                    || typeDialog == ConfiguracionLib.EnumTypeDialog.INFORMATION) {

                btnCancelar.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void endDialog(int iiDialogResult) {
        Log.v(this.getClass().getSimpleName(), "endDialog: (" + iiDialogResult + ")");

        dismiss();

        // The result is stored before the message is posted, so it is in place when showDialog
        // returns.
        this.iiDialogResult = iiDialogResult;

        Message msg = ioHandler.obtainMessage();
        ioHandler.sendMessage(msg);
    }

    public int showDialog() {
        Log.v("SDAlertBottom", "<showDialog>");

        // Built with the no-argument constructor, so it is bound to the looper of the thread that
        // calls showDialog.
        ioHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                Looper.getMainLooper().quit();
                throw new RuntimeException();
            }
        };
        // Looper.loop() keeps dispatching events, including the button clicks, inside this call.
        // The RuntimeException thrown from handleMessage unwinds the loop, the catch swallows it,
        // and the stored result is returned.
        try {
            Looper.getMainLooper();
            Looper.loop();
        } catch (RuntimeException oEx) {
        }
        return iiDialogResult;
    }
}
