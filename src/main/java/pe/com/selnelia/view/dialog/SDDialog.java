package pe.com.selnelia.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import pe.com.selnelia.R;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDUtil;
import pe.com.selnelia.view.SDAlertDialogYesNo;

/**
 * Static helpers that show alert dialogs, bottom sheets and snackbars styled by the library.
 */
public class SDDialog extends SDUtil {

    /**
     * @deprecated Replaced by
     * {@link #showAlertDialog(Context oContext, String message)}
     */
    @Deprecated
    public static void _showAlertDialog(final Context oContext, String body, ConfiguracionLib.EnumTypeDialog typeDialog) {

        // The dialog is expected to show itself when constructed; only the accept action is
        // attached here.
        final SDAlertDialogYesNo oDialog = new SDAlertDialogYesNo(oContext, body, typeDialog);
        oDialog.getBtnAccept().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                oDialog.dismiss();
            }
        });
    }

    /**
     * @deprecated Replaced by
     * {@link #showAlertDialog(Context oContext, String message)}
     */
    @Deprecated
    public static void _showAlertDialog(final Context oContext, String body) {

        // A null type is passed, leaving the dialog's default button layout.
        final SDAlertDialogYesNo oDialog = new SDAlertDialogYesNo(oContext, body, null);
        oDialog.getBtnAccept().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                oDialog.dismiss();
            }
        });
    }

    /**
     * @deprecated Replaced by
     * {@link #showAlertDialogListener(Context oContext, String message, OnClickListener onPositiveButton)}
     * {@link #showAlertDialogListener(Context oContext, String message, OnClickListener onPositiveButton, OnClickListener onNegativeButton)}
     * {@link #showAlertDialogListenerWithCancel(Context oContext, String message, OnClickListener onPositiveButton)}
     */
    @Deprecated
    public static void _showAlertDialogCallBack(final Context oContext, String body, ConfiguracionLib.EnumTypeDialog typeDialog) {

        // The context must be an Activity; the cast fails for any other context.
        final SDAlertDialogYesNo oDialog = new SDAlertDialogYesNo(oContext, body, typeDialog);
        oDialog.getBtnAccept().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                oDialog.dismiss();
                ((Activity) oContext).finish();
            }
        });
    }

    /**
     * @deprecated Replaced by
     * {@link #showAlertDialogListener(Context oContext, String message, OnClickListener onPositiveButton)}
     * {@link #showAlertDialogListener(Context oContext, String message, OnClickListener onPositiveButton, OnClickListener onNegativeButton)}
     * {@link #showAlertDialogListenerWithCancel(Context oContext, String message, OnClickListener onPositiveButton)}
     */
    @Deprecated
    public static void _showAlertDialogCallIntent(final Context oContext, String body, ConfiguracionLib.EnumTypeDialog typeDialog, final Intent intent) {
        // Starts the intent before finishing, so the new screen opens from the still-running
        // activity.
        final SDAlertDialogYesNo oDialog = new SDAlertDialogYesNo(oContext, body, typeDialog);
        oDialog.getBtnAccept().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                oContext.startActivity(intent);
                oDialog.dismiss();
                ((Activity) oContext).finish();
            }
        });
    }

    /**
     * @deprecated Replaced by
     * {@link #showAlertDialogListener(Context oContext, String message, OnClickListener onPositiveButton)}
     * {@link #showAlertDialogListener(Context oContext, String message, OnClickListener onPositiveButton, OnClickListener onNegativeButton)}
     * {@link #showAlertDialogListenerWithCancel(Context oContext, String message, OnClickListener onPositiveButton)}
     */
    @Deprecated
    public static void _showAlertDialogFinish(final Context oContext, String body, ConfiguracionLib.EnumTypeDialog typeDialog) {
        // The dialog is not dismissed here; finishing the Activity is what takes it away.
        final SDAlertDialogYesNo oDialog = new SDAlertDialogYesNo(oContext, body, typeDialog);
        oDialog.getBtnAccept().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) oContext).finish();
            }
        });
    }

    /**
     * Shows a dialog with the title of the app and the specified message
     * Muestra un dialog con el titulo de la aplicacion y el mensaje especificado
     */
    public static void showAlertDialog(final Context context, String message) {
        // With both listeners null, only an accept button is shown and it just closes the dialog.
        showAlertDialogListener(context, message, null, null);
    }

    /**
     * Shows a dialog with the title of the app and the specified message, and add action to positive button
     * Muestra un dialog con el titulo de la aplicacion, el mensaje  especificado y un listener a boton aceptar
     */
    public static void showAlertDialogListener(final Context context, String message, final OnClickListener onPositiveButton) {
        showAlertDialogListener(context, message, onPositiveButton, null);
    }

    /**
     * Shows a dialog with the title of the app and the specified message, and add action to positive and negative buttons
     * Muestra un dialog con el titulo de la aplicacion, el mensaje  especificado y un listener a boton aceptar y cancelar
     */
    public static void showAlertDialogListener(final Context context, String message, final OnClickListener onPositiveButton,
                                               final OnClickListener onNegativeButton) {

        // Uses the one-argument builder, so the title falls back to the application name.
        final SDDialogBuilder alert = new SDDialogBuilder(context, message);
        alert.setPositiveButton(context.getText(R.string.sd_button_text_accept), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getDialogCreate is non-null here because getAlertDialog below has already
                // created the dialog by the time a click arrives.
                alert.getDialogCreate().dismiss();
                if (onPositiveButton != null) {
                    onPositiveButton.onClick(v);
                }
            }
        });
        // The cancel button exists only when a negative listener is given;
        // showAlertDialogListenerWithCancel passes an empty one to force it.
        if (onNegativeButton != null) {
            alert.setNegativeButton(context.getText(R.string.sd_button_text_cancel), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.getDialogCreate().dismiss();
                    onNegativeButton.onClick(v);
                }
            });
        }
        // getAlertDialog wires the stored listeners in its show listener, so the buttons react
        // only after this show.
        alert.getAlertDialog().show();
    }

    /**
     * Shows a dialog  with the title of the app and the specified message, and perform an action with positive button
     * Muestra un dialog con el titulo de la aplicacion, el mensaje espeficicado y un listener al boton aceptar, ademas se añade el boton cancelar
     */
    public static void showAlertDialogListenerWithCancel(final Context context, String message, final OnClickListener onPositiveButton) {
        // An empty listener is enough to make the cancel button appear; it only closes the dialog.
        showAlertDialogListener(context, message, onPositiveButton, new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Muestra un dialogBottomsheet con el mensaje especificado
     */
    public static void showDialogBottomSheet(final Context context, String message) {
        showDialogBottomSheetListener(context, message, null, null);
    }

    /**
     * Shows a dialog with the title of the app and the specified message, and add action to positive button
     * Muestra un dialog con el titulo de la aplicacion, el mensaje  especificado y un listener a boton aceptar
     */
    public static void showDialogBottomSheetListener(final Context context, String body, final OnClickListener onPositiveButton) {
        showDialogBottomSheetListener(context, body, onPositiveButton, null);
    }

    /**
     * Muestra un dialogBottomsheet con el mensaje especificado y añadimos un listener a los botones
     */
    public static void showDialogBottomSheetListener(final Context context, String body,
                                                     final OnClickListener onPositiveButton, final OnClickListener onNegativeButton) {
        // Uses the body constructor, so the header shows the application name above the message.
        final SDDialogBottomSheet alert = new SDDialogBottomSheet(context, body);
        alert.setPositiveButton(context.getText(R.string.sd_button_text_accept), new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the caller's listener runs, so the listener may open another
                // dialog.
                alert.dismiss();
                if (onPositiveButton != null) {
                    onPositiveButton.onClick(v);
                }
            }
        });
        // No negative listener means the cancel button is never made visible.
        if (onNegativeButton != null) {
            alert.setNegativeButton(context.getText(R.string.sd_button_text_cancel), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                    onNegativeButton.onClick(v);
                }
            });
        }
        alert.show();
    }

    /**
     * Muestra un dialogBottomsheet con el mensaje especificado y añadimos un listener a los botones
     */
    public static void showDialogBottomSheetListenerWithCancel(final Context context, String body, final OnClickListener onPositiveButton) {
        // The empty listener exists only to make the cancel button appear.
        showDialogBottomSheetListener(context, body, onPositiveButton, new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Muestra un Snackbar en la vista que se le especifique
     *
     * @param view          vista donde se ubicará el snackbar
     * @param context       contexto de la aplicación
     * @param message       mensaje que se mostrará en el snackbar
     * @param snackBarStyle el estilo del snackbar, BLACK o WHITE
     */
    public static void showSnackbar(final View view, final Context context, final String message, final SnackBarStyle snackBarStyle) {
        // Shown for the long duration; the view is used to find the parent layout for the bar.
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        TextView tv = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);

        // Any other style, including null, keeps the default Snackbar colours.
        if (snackBarStyle == SnackBarStyle.WHITE) {
            tv.setTextColor(Color.BLACK);
            snackbarView.setBackgroundColor(getColor(context, R.color.background_white));
        } else if (snackBarStyle == SnackBarStyle.BLACK) {
            tv.setTextColor(Color.WHITE);
            snackbarView.setBackgroundColor(getColor(context, R.color.background_black));
        }

        snackbar.show();
    }

    public enum SnackBarStyle {
        BLACK,
        WHITE
    }
}
