/*
 * Builds and shows a non-cancelable confirmation dialog from its constructor, in an overlay
 * window, so it can appear without an activity window. The dialog type picks the header icon and
 * hides the cancel button. The cancel button dismisses the dialog, while the accept button only
 * gets the accent text color, so callers attach its action through getBtnAccept.
 */
package pe.com.selnelia.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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
public class SDAlertDialogSystem extends AlertDialog {

    private TextView txtTitulo;
    private TextView txtMessage;
    private Button btnAccept;
    private Button btnCancel;

    public SDAlertDialogSystem(Context context, CharSequence title, CharSequence mensaje, ConfiguracionLib.EnumTypeDialog enumTypeDialog) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Below Android O the system alert type is used; from O on, apps must use the application
        // overlay type instead. Either one needs the overlay permission to be granted.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        } else {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // show runs before setContentView because AlertDialog installs its own layout when first
        // shown, which would replace content set earlier; the findViewById calls below depend on
        // this layout.
        show();
        setContentView(R.layout.dialog_confirmation);
        setCancelable(false);

        ImageView imgHeader = (ImageView) findViewById(R.id.dlgconfirmation_icon);
        setTxtMessage((TextView) findViewById(R.id.dlgConfirmation_textmessage));
        txtTitulo = (TextView) findViewById(R.id.dlgconfirmation_txvtitulo);
        btnAccept = (Button) findViewById(R.id.dlgconfirmation_buttonaccept);
        btnCancel = (Button) findViewById(R.id.dlgconfirmation_buttoncancel);
        // Error and warning share one icon; a null or other type leaves the cancel button visible
        // and the layout's icon in place.
        if (enumTypeDialog == ConfiguracionLib.EnumTypeDialog.ERROR) {
            getBtnCancel().setVisibility(View.GONE);
            imgHeader.setImageResource(R.drawable.ic_error_black_48);
        } else if (enumTypeDialog == ConfiguracionLib.EnumTypeDialog.WARNING) {
            getBtnCancel().setVisibility(View.GONE);
            imgHeader.setImageResource(R.drawable.ic_error_black_48);
        } else if (enumTypeDialog == ConfiguracionLib.EnumTypeDialog.INFORMATION) {
            getBtnCancel().setVisibility(View.GONE);
            imgHeader.setImageResource(R.drawable.ic_done_white_48dp);
        }

        getTxtMessage().setText(mensaje);
        txtTitulo.setText((CharSequence) title);

        // The application context must be a SieMultiDexApplication or the cast throws
        // ClassCastException, and Color.parseColor throws IllegalArgumentException on a color
        // string it does not accept.
        String colorAccent = ((SieMultiDexApplication) getContext().getApplicationContext()).getColorAccent();
        btnAccept.setTextColor(Color.parseColor(colorAccent));
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public Button getBtnAccept() {
        return btnAccept;
    }

    public void setBtnAccept(Button btnAccept) {
        this.btnAccept = btnAccept;
    }

    public Button getBtnCancel() {
        return btnCancel;
    }

    public void setBtnCancel(Button btnCancel) {
        this.btnCancel = btnCancel;
    }

    public TextView getTxtMessage() {
        return txtMessage;
    }

    public void setTxtMessage(TextView txtMessage) {
        this.txtMessage = txtMessage;
    }
}
