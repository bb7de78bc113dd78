/*
 * Extends AlertDialog.Builder so that buttons take a View.OnClickListener instead of
 * DialogInterface listeners. The button setters store the listener and register the button with a
 * null one. getAlertDialog creates the dialog and, when it is shown, attaches the stored listeners
 * directly to the buttons and applies font, size and colors. Attaching to the button replaces the
 * default click handling, so the dialog stays open until a listener dismisses it, for example
 * through getDialogCreate(). Dialogs are never cancelable, and an empty title is replaced by the
 * application name.
 */
package pe.com.selnelia.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import pe.com.selnelia.R;
import pe.com.selnelia.SieMultiDexApplication;

public class SDDialogBuilder extends AlertDialog.Builder {
    /**
     * Holds the last dialog made by getAlertDialog; it is null until that method is called.
     */
    AlertDialog alertD;
    Button btnAceptar;
    Button btnCancelar;
    Button btnNeutral;
    private Context context;
    private View.OnClickListener onNegativeButton;
    private View.OnClickListener onNeutralButton;
    private View.OnClickListener onPositiveButton;
    private boolean titleEmpty = false;
    /**
     * Only the layout constructors set this, and findViewById depends on it.
     */
    private View view;

    public SDDialogBuilder(Context context) {
        super(context);
        this.context = context;
        setCancelable(false);
    }

    /**
     * The inflated layout becomes the dialog content, and the title passes through the setTitle
     * override.
     */
    public SDDialogBuilder(Context context, int layoutRes, String title) {
        super(context);
        this.context = context;
        view = LayoutInflater.from(context).inflate(layoutRes, null);
        setCancelable(false);
        setView(view);
        setTitle(title);
        setCancelable(false);
    }

    public SDDialogBuilder(Context context, String body) {
        super(context);
        this.context = context;
        setCancelable(false);
        // The empty title resolves to the application name in setTitle.
        setTitle("");
        setMessage(body);
        setCancelable(false);
    }

    public SDDialogBuilder(Context context, String title, String body) {
        super(context);
        this.context = context;
        setCancelable(false);
        setTitle(title);
        setMessage(body);
        setCancelable(false);
    }

    public SDDialogBuilder(Context context, int layoutRes) {
        this(context, layoutRes, "");
    }

    /**
     * The title resource is resolved to a string before delegating.
     */
    public SDDialogBuilder(Context context, int layoutRes, int title) {
        this(context, layoutRes, context.getString(title));
    }

    @Override
    public AlertDialog create() {
        return super.create();
    }

    @Override
    public AlertDialog.Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        Log.v("XXX", "123");
        return null;
    }

    @Override
    public AlertDialog.Builder setTitle(CharSequence title) {
        // For example, setTitle("") with titleEmpty false gives the application name, and with
        // titleEmpty true gives "". The field initializer has already run when the constructors
        // call this, so the constructors always take the application-name path.
        if (titleEmpty) {
            return super.setTitle("");
        } else {
            if (title.length() > 0) {
                return super.setTitle(title);
            } else {
                // This needs the application context to be a SieMultiDexApplication; otherwise the
                // cast throws a ClassCastException.
                return super.setTitle(((SieMultiDexApplication) getContext().getApplicationContext()).getNameApp());
            }
        }
    }

    /**
     * Works only for builders made with a layout constructor; otherwise view is null.
     */
    public <T extends View> T findViewById(int resId) {
        return view.findViewById(resId);
    }

    public AlertDialog getAlertDialog() {
        // Each call creates a new dialog and replaces alertD, so call it once and keep the result.
        alertD = super.create();
        alertD.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                // The work is done on show because the title and button views exist only once the
                // dialog's layout is built.
                Typeface typeface = ResourcesCompat.getFont(context, R.font.font);
                TextView alertTitle = alertD.findViewById(R.id.alertTitle);
                alertTitle.setTypeface(typeface, Typeface.BOLD);

                final TextView message = alertD.findViewById(android.R.id.message);

                btnAceptar = alertD.getButton(AlertDialog.BUTTON_POSITIVE);
                // A button whose listener was never set receives null, so clicking it does
                // nothing.
                btnAceptar.setOnClickListener(onPositiveButton);

                String color = SieMultiDexApplication.getInstance().getColorAccent();
                // Color.parseColor throws if the configured accent string is malformed.
                btnAceptar.setTextColor(Color.parseColor(color));
                btnAceptar.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                btnAceptar.setTypeface(typeface, Typeface.BOLD);

                // The dialog's layout holds all three buttons and hides those that were not set,
                // so getButton finds the negative and neutral buttons here too.
                btnCancelar = alertD.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnCancelar.setOnClickListener(onNegativeButton);
                btnCancelar.setTextColor(getContext().getResources().getColor(R.color.primary_text));
                btnCancelar.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                btnCancelar.setTypeface(typeface, Typeface.BOLD);

                btnNeutral = alertD.getButton(AlertDialog.BUTTON_NEUTRAL);
                btnNeutral.setOnClickListener(onNeutralButton);
                btnNeutral.setTextColor(getContext().getResources().getColor(R.color.primary_text));
                btnNeutral.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                btnNeutral.setTypeface(typeface, Typeface.BOLD);

            }
        });
        return alertD;
    }

    public AlertDialog getDialogCreate() {
        return alertD;
    }

    public void setNegativeButton(CharSequence text, final View.OnClickListener onNegativeButton) {
        this.onNegativeButton = onNegativeButton;
        // A null DialogInterface listener is enough to create the button; its click action is
        // attached later in getAlertDialog.
        super.setNegativeButton(text, null);
    }

    public void setNeutralButton(CharSequence text, final View.OnClickListener onNeutralButton) {
        this.onNeutralButton = onNeutralButton;
        super.setNeutralButton(text, null);
    }

    public void setPositiveButton(CharSequence text, final View.OnClickListener onPositiveButton) {
        this.onPositiveButton = onPositiveButton;
        super.setPositiveButton(text, null);
    }

    /**
     * Re-applies the title at once, so the choice affects this builder's current title.
     */
    public void setTitleEmpty(boolean titleEmpty) {
        this.titleEmpty = titleEmpty;
        setTitle("");
    }
}
