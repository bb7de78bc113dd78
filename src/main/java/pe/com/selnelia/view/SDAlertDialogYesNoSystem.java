/*
 * Overlay confirmation dialog that can block its caller until a button is pressed. The constructor
 * shows the dialog and styles it by type. showDialog then runs a nested message loop. A button
 * press goes through endDialog, which stores ACCEPTED or CANCEL, dismisses the dialog and posts a
 * message; that message's handler quits the main looper and throws to leave the loop. showDialog
 * must be called before any button is pressed, because endDialog posts to the handler that
 * showDialog creates.
 */
package pe.com.selnelia.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import pe.com.selnelia.R;
import pe.com.selnelia.SieMultiDexApplication;
import pe.com.selnelia.util.ConfiguracionLib;

@Deprecated
public class SDAlertDialogYesNoSystem extends AlertDialog {

    private TextView txtTitulo;
    private TextView txtMessage;
    private Button btnAccept;
    private Button btnCancel;

    public static final int CANCEL = 0;
    public static final int ACCEPTED = 1;

    /**
     * Created in showDialog on the calling thread's looper and used by endDialog to end the wait.
     */
    private Handler ioHandler;
    /**
     * Result returned by showDialog, either ACCEPTED or CANCEL.
     */
    private int iiDialogResult;

    public SDAlertDialogYesNoSystem(Context context, CharSequence title, CharSequence mensaje, ConfiguracionLib.EnumTypeDialog enumTypeDialog) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        } else {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        show();
        setContentView(R.layout.dialog_confirmation);
        setCancelable(false);

        ImageView imgHeader = (ImageView) findViewById(R.id.dlgconfirmation_icon);
        txtMessage = (TextView) findViewById(R.id.dlgConfirmation_textmessage);
        txtTitulo = (TextView) findViewById(R.id.dlgconfirmation_txvtitulo);
        btnAccept = (Button) findViewById(R.id.dlgconfirmation_buttonaccept);
        btnCancel = (Button) findViewById(R.id.dlgconfirmation_buttoncancel);
        // enumTypeDialog must not be null, since a switch on a null enum throws
        // NullPointerException. Each type hides cancel, which leaves accept as the only button,
        // and gives accept its own background.
        switch (enumTypeDialog) {
            case ERROR:
                btnCancel.setVisibility(View.GONE);
                btnAccept.setBackgroundResource(R.drawable.sd_selector_btn_corner_resources_bottom_red);
                imgHeader.setImageResource(R.drawable.ic_error_black_48);
                break;
            case WARNING:
                btnCancel.setVisibility(View.GONE);
                btnAccept.setBackgroundResource(R.drawable.sd_selector_btn_corner_resources_bottom_green);
                imgHeader.setImageResource(R.drawable.ic_error_black_48);
                break;
            case INFORMATION:
                btnCancel.setVisibility(View.GONE);
                btnAccept.setBackgroundResource(R.drawable.sd_selector_btn_corner_resources_bottom_blue);
                imgHeader.setImageResource(R.drawable.ic_done_white_48dp);
                break;
        }

        txtMessage.setText(mensaje);
        txtTitulo.setText((CharSequence) title);

        String colorAccent = ((SieMultiDexApplication) getContext().getApplicationContext()).getColorAccent();
        btnAccept.setTextColor(Color.parseColor(colorAccent));
        btnAccept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                endDialog(ACCEPTED);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                endDialog(CANCEL);
            }
        });
    }

    /**
     * The result is stored before the message is sent, so showDialog can read it once the loop
     * ends.
     */
    public void endDialog(int iiDialogResult) {
        Log.v(getClass().getSimpleName(), "endDialog: ("+iiDialogResult+")");
        dismiss();
        this.iiDialogResult = iiDialogResult;
        Message loMessage = ioHandler.obtainMessage();
        ioHandler.sendMessage(loMessage);
    }

    public void setOwner(Context laOwner) {
        setOwnerActivity((Activity) laOwner);
    }

    /**
     * Returns only after a button ends the dialog; the value is iiDialogResult as set by
     * endDialog.
     */
    public int showDialog() {
        Log.v("showDialog", "<showDialog>");
        ioHandler = new Handler() {
            @Override
            public void handleMessage(Message loMessage) {
                Looper.getMainLooper().quit();
                throw new RuntimeException();
            }
        };

        try {
            // Messages, button clicks included, keep being dispatched inside this loop, which is
            // how endDialog can run while showDialog waits.
            Looper.getMainLooper();
            Looper.loop();
        } catch (RuntimeException loEx) {
            // el handler lanza la excepcion para salir del loop bloqueante
        }
        return iiDialogResult;
    }
}
