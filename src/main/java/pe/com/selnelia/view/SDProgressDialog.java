/*
 * A non-cancellable progress dialog that shows a message in a custom layout over a transparent
 * window background, and carries a caller-set process number defaulting to PROCESS_DEFAULT. The
 * constructor stores the message and context. onCreate inflates the layout, writes the message
 * into its text view and ties the dialog to the owning activity. setMessage updates the stored
 * text and the view whenever the view can be found.
 */
package pe.com.selnelia.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import pe.com.selnelia.R;
import pe.com.selnelia.SieMultiDexApplication;

public class SDProgressDialog extends ProgressDialog {

    public final static  int PROCESS_DEFAULT = -1;

    private String message = "";
    private Context context;
    private long process;
    TextView text;

    public SDProgressDialog(final Context context, final CharSequence message) {
        super(context);
        this.context = context;
        // The message must not be null, since toString is called on it.
        this.message = message.toString();
        this.process = PROCESS_DEFAULT;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));

        setContentView(R.layout.dialog_progress);
        setCancelable(false);
        text = (TextView)findViewById(R.id.txt_msj);
        System.out.println("111");
        text.setText(message);
        System.out.println("2222");
        SieMultiDexApplication siApp = ((SieMultiDexApplication) getContext().getApplicationContext());
        siApp.getColorAccent();
        System.out.println("33333333");

        // The constructor's context is cast to Activity here, so the dialog must be created with
        // an Activity context or this throws ClassCastException.
        setOwner(context);
    }

    @Override
    public void setMessage(CharSequence message) {
        // Before onCreate the lookup may find no view, so only the stored message changes and
        // onCreate applies it later.
        text = (TextView) findViewById(R.id.txt_msj);
        if (text != null) {
            text.setText(message);
        }
        this.message = message.toString();
        super.setMessage(message);
    }

    public long getProcess() {
        return process;
    }

    public void setProcess(long process) {
        this.process = process;
    }

    private void setOwner(Context context){
        setOwnerActivity((Activity)context);
    }
}
