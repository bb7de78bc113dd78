/*
 * Wraps a Material bottom-sheet dialog around a shared layout whose title, body, custom content
 * and two buttons are set up at construction. The main constructor inflates the layout, either the
 * application's configured one or the bundled default, and fills in either a message body or a
 * custom layout. It also registers a show listener that sizes and expands the sheet from the
 * enabledDrag and expanded flags. The button setters reveal the button row and wrap the caller's
 * listener, dismissing the sheet first when hideAfterClick is set. The sheet cannot be cancelled
 * by the user, and the flags are read only when it appears.
 */
package pe.com.selnelia.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import pe.com.selnelia.R;
import pe.com.selnelia.SieMultiDexApplication;
import pe.com.selnelia.view.SDToast;

public class SDDialogBottomSheet extends BottomSheetDialog {

    /**
     * These are package-visible so subclasses such as SDAlertBottom can read their text and hide
     * them directly.
     */
    Button btnAceptar;
    Button btnCancelar;
    private Context context;
    /**
     * enabledDrag and expanded are read inside the show listener, while hideAfterClick is read on
     * each button click.
     */
    private boolean enabledDrag = false;
    private boolean expanded = false;
    private boolean hideAfterClick = false;
    private View viewButton;

    public SDDialogBottomSheet(@NonNull Context context, int resLayout, String title, String body) {
        super(context, R.style.BottomSheetDialogTheme);
        this.context = context;
        // Back presses and outside taps do not close the sheet; only dismiss does.
        setCancelable(false);
        create(resLayout, title, body);
        // Registers the show listener with the default flags; the setters below register it again
        // with new values.
        setOnShow();
    }

    public SDDialogBottomSheet(@NonNull Context context, String body) {
        // Uses resLayout 0 and an empty title, so a non-empty body yields a message sheet titled
        // with the application name.
        this(context, 0, "", body);
    }

    public SDDialogBottomSheet(@NonNull Context context, int resLayout) {
        this(context, resLayout, "", "");
    }

    public SDDialogBottomSheet(@NonNull Context context, int resLayout, String title) {
        this(context, resLayout, title, "");
    }


    /**
     * The soft-input mode is set before super.create builds the window, so the keyboard starts
     * hidden.
     */
    @Override
    public void create() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.create();
    }


    /**
     * Also reveals the header, which create hides when the title is empty.
     */
    public void setTitle(CharSequence text) {
        TextView txtHeader = findViewById(R.id.dialog_sheet_title);
        txtHeader.setText(text);
        LinearLayout head = findViewById(R.id.dialog_sheet_head);
        head.setVisibility(View.VISIBLE);
    }

    private void create(int resLayout, String title, String body) {
        // Zero means no layout was configured, so the bundled dialog_sheet is used.
        int layoutDialog = SieMultiDexApplication.getInstance().getLayoutDialog();
        if (layoutDialog == 0) {
            layoutDialog = R.layout.dialog_sheet;
        }
        View dialog = getLayoutInflater().inflate(layoutDialog, null);
        setContentView(dialog);
        viewButton = (View) dialog.findViewById(R.id.dialog_sheet_view_button);
        btnAceptar = dialog.findViewById(R.id.dialog_sheet_btnaccept);
        btnCancelar = dialog.findViewById(R.id.dialog_sheet_btncancel);
        TextView txtAppName = dialog.findViewById(R.id.dialog_sheet_title);
        // For example, body "Saved" gives the application name as title and "Saved" as body, with
        // the main area left as it is. Body "" with title "" hides the header and replaces the
        // main area with resLayout.
        if (!body.isEmpty()) {
            txtAppName.setText(SieMultiDexApplication.getInstance().getNameApp());
            TextView txtBody = dialog.findViewById(R.id.dialog_sheet_body);
            txtBody.setText(body);
        } else {
            txtAppName.setText(title);
            LinearLayout head = dialog.findViewById(R.id.dialog_sheet_head);
            if (title.isEmpty()) {
                head.setVisibility(View.GONE);
            }
            View main;
            // When resLayout is 0, the same dialog layout is inflated a second time as the
            // content.
            if (resLayout == 0) {
                main = getLayoutInflater().inflate(layoutDialog, null);
            } else {
                main = getLayoutInflater().inflate(resLayout, null);
            }
            LinearLayout mainView = dialog.findViewById(R.id.dialog_sheet_main);
            // Clears the layout's default content so that only the inflated view remains at index
            // 0.
            mainView.removeAllViews();
            mainView.addView(main, 0);
        }
        // The behavior is looked up on the parent of the content view set just above.
        final BottomSheetBehavior bottomsheet = BottomSheetBehavior.from((View) dialog.getParent());
        bottomsheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                SDToast.showToastCustom(context, "slideOffset = " + slideOffset);
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                SDToast.showToastCustom(context, "NewState = " + newState);
                // Collapsing the sheet closes it, and dragging it snaps it back to fully expanded.
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        dismiss();
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        bottomsheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                        break;
                }
            }
        });
    }


    public void enabledDrag(boolean enabled) {
        this.enabledDrag = enabled;
        // Registers the show listener again; the new value takes effect only the next time the
        // sheet is shown.
        setOnShow();
    }

    public void hideAfterClick(boolean enabled) {
        this.hideAfterClick = enabled;
    }

    public void hideNegativeButton() {
        btnCancelar.setVisibility(View.GONE);
    }

    public void hidePositiveButton() {
        btnAceptar.setVisibility(View.GONE);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setOnShow();
    }

    public void setNegativeButton(CharSequence text, final View.OnClickListener onNegativeButton) {
        // The button row becomes visible whenever either button is set.
        viewButton.setVisibility(View.VISIBLE);
        btnCancelar.setVisibility(View.VISIBLE);
        btnCancelar.setText(text);

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before the caller's listener. A null listener throws a
                // NullPointerException on click.
                if (hideAfterClick) {
                    dismiss();
                }
                onNegativeButton.onClick(v);
            }
        });
    }

    /**
     * Establecer el texto del boton negativo
     */
    public void setNegativeButtonText(CharSequence text) {
        btnCancelar.setText(text);
    }


    private void setOnShow() {
        // Replaces any earlier show listener. The flags are read when the sheet appears, not when
        // this method runs.
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View view, int newState) {
                        switch (newState) {
                            // Swiping the sheet away closes the dialog.
                            case BottomSheetBehavior.STATE_HIDDEN:
                                dismiss();
                                break;
                            case BottomSheetBehavior.STATE_EXPANDED:
                                view.requestLayout();
                                break;
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View view, float v) {

                    }
                });
                // A peek height equal to the full height makes the collapsed state show the whole
                // sheet. For example, a 600px sheet gets a 600px peek, so there is no partly
                // collapsed position.
                if (!enabledDrag)
                    behavior.setPeekHeight(bottomSheet.getHeight());
                if (expanded)
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }


    public void setPositiveButton(CharSequence text, final View.OnClickListener onPositiveButton) {
        viewButton.setVisibility(View.VISIBLE);
        btnAceptar.setVisibility(View.VISIBLE);
        // Color.parseColor throws an IllegalArgumentException if the configured accent string is
        // not a color.
        if (SieMultiDexApplication.getInstance().isDefaultDialog()) {
            String color = SieMultiDexApplication.getInstance().getColorAccent();
            btnAceptar.setTextColor(Color.parseColor(color));
        }

        btnAceptar.setText(text);
        // Uses the same wrapping as the negative button: dismiss first when hideAfterClick is set,
        // then a non-null listener.
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hideAfterClick) {
                    dismiss();
                }
                onPositiveButton.onClick(v);
            }
        });
    }

    /**
     * Establecer el texto del boton positivo
     */
    public void setPositiveButtonText(CharSequence text) {
        btnAceptar.setText(text);
    }


    public void showNegativeButton() {
        btnCancelar.setVisibility(View.VISIBLE);
    }

    public void showPositiveButton() {
        btnAceptar.setVisibility(View.VISIBLE);
    }

}
