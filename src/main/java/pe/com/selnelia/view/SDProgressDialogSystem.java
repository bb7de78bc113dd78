/*
 * A progress dialog like SDProgressDialog, whose window type is set to a system overlay so it can
 * be drawn over other apps. It uses TYPE_SYSTEM_OVERLAY below API 26 and TYPE_APPLICATION_OVERLAY
 * from API 26 on. Unlike SDProgressDialog, it sets the owner activity only when setOwner is called
 * with an Activity.
 */
package pe.com.selnelia.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import pe.com.selnelia.R;

@Deprecated
public class SDProgressDialogSystem extends  ProgressDialog {

    public final static int PROCESS_DEFAULT = -1;

    private String message = "";
    private Context context;
    private long process;
    private TextView text;

    public SDProgressDialogSystem(final Context context, final CharSequence message) {
        super(context);
        this.context = context;
        // process is not set here, so it stays 0 rather than PROCESS_DEFAULT until setProcess is
        // called.
        this.message = message.toString();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_progress);
        setCancelable(false);
        text = (TextView) findViewById(R.id.txt_msj);
        System.out.println("111");
        text.setText(message);
        System.out.println("2222");
        // Showing a window of either overlay type requires the app to hold the overlay permission.
        getWindow().setType(    Build.VERSION.SDK_INT < 26 ?
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY :
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        );
        System.out.println("33333333");

    }

    public long getProcess() {
        return process;
    }

    public void setProcess(long process) {
        this.process = process;
    }

    public void setOwner(Context context){
       // Non-Activity contexts are ignored, leaving the dialog without an owner.
       if(context instanceof Activity)
            setOwnerActivity((Activity)context);
    }
}
