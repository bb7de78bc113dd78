/*
 * Confirmation dialog that shows itself while being constructed, then fills the confirmation
 * layout with the application's name as title and the given message. A dialog type hides the
 * cancel button, and the cancel button dismisses the dialog. Callers wire the accept button
 * through getBtnAccept. setViewDialog can swap the content of the inner container for a custom
 * view.
 */
package pe.com.selnelia.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pe.com.selnelia.R;
import pe.com.selnelia.SieMultiDexApplication;
import pe.com.selnelia.util.ConfiguracionLib;

@Deprecated
@SuppressWarnings("WeakerAccess")
public class SDAlertDialogYesNo extends AlertDialog {
    private LinearLayout lytView;
    private TextView txtMessage;
    private TextView txtTitulo;
    private Button btnAccept;
    private Button btnCancel;

    @Deprecated
    public SDAlertDialogYesNo(Context context, CharSequence title, CharSequence message, ConfiguracionLib.EnumTypeDialog typeDialog) {
        super(context);
        subSDAlertDialog(context, message, typeDialog);
    }

    /**
     * Without a type the cancel button stays visible, which gives a two-button yes/no dialog.
     */
    public SDAlertDialogYesNo(Context context, CharSequence message) {
        super(context);
        subSDAlertDialog(context, message, null);
    }

    public SDAlertDialogYesNo(Context context, CharSequence message, ConfiguracionLib.EnumTypeDialog typeDialog) {
        super(context);
        subSDAlertDialog(context, message, typeDialog);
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

    // Reemplaza el contenido del layout del dialogo por la vista indicada
    public void setViewDialog(View view) {
        lytView.removeAllViews();
        lytView.addView(view);
    }

    /**
     * Runs once from each constructor; lytView and the other view fields stay null until it has
     * finished.
     */
    private void subSDAlertDialog(Context context, CharSequence message, ConfiguracionLib.EnumTypeDialog typeDialog) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A failing show is only logged, and the setup steps below still run.
        try {
            show();
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e(getClass().getSimpleName(), "Exception[" + exception.getMessage() + "]");
        }
        // The content is set after show so that it replaces the layout AlertDialog installs when
        // first shown.
        setContentView(R.layout.dialog_confirmation);
        setCancelable(false);

        ImageView imgHeader = (ImageView) findViewById(R.id.dlgconfirmation_icon);
        lytView = (LinearLayout) findViewById(R.id.dlgConfirmation_layoutview);
        txtMessage = (TextView) findViewById(R.id.dlgConfirmation_textmessage);
        txtTitulo = (TextView) findViewById(R.id.dlgconfirmation_txvtitulo);
        setBtnAccept((Button) findViewById(R.id.dlgconfirmation_buttonaccept));
        setBtnCancel((Button) findViewById(R.id.dlgconfirmation_buttoncancel));

        // Lets a long message scroll inside its TextView.
        txtMessage.setMovementMethod(new ScrollingMovementMethod());

        // All three types only hide the cancel button; the header icon keeps the layout's image.
        if (typeDialog != null) {
            switch (typeDialog) {
                //TODO falta seleccionar imagenes cuando sean error, warning o information
                case ERROR:     btnCancel.setVisibility(View.GONE);;
                                break;
                case WARNING:   btnCancel.setVisibility(View.GONE);;
                                break;
                case INFORMATION:
                                btnCancel.setVisibility(View.GONE);
                                break;
            }
        }

        // The title comes from the application object, so the application class must be
        // SieMultiDexApplication or the cast throws ClassCastException.
        txtTitulo.setText(((SieMultiDexApplication) context.getApplicationContext()).getNameApp());
        txtMessage.setText(message);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
