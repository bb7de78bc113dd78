/*
 * A lazily created, shared helper that builds, styles and shows Material Snackbars. showSnackbar
 * makes a new Snackbar for the given view and stores it with the context. The WHITE and BLACK
 * styles recolor its text and background, while DEFAULT keeps the library look. It does not
 * display the bar; callers then call show or showProgress on the returned instance, and
 * hideSnackBar dismisses whichever bar was built last.
 */
package pe.com.selnelia.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.R;
import com.google.android.material.snackbar.Snackbar;

import pe.com.selnelia.util.SDUtil;

public class SDSnackBar {

    public enum Style {
        BLACK,
        WHITE,
        DEFAULT
    }
    private static SDSnackBar mInstance = null;
    private Snackbar mSnackBar;
    private Context context;
    private SDSnackBar(){

    }

    /**
     * The instance is created on the first call and returned on later calls, so the stored
     * Snackbar and context are shared by every caller.
     */
    public static SDSnackBar getInstance(){

        if(mInstance == null){
            mInstance = new SDSnackBar();
        }
        return mInstance;
    }

    /**
     * Ocultar el SnackBar.
     */
    public void hideSnackBar(){

        if(mSnackBar != null)
            mSnackBar.dismiss();
    }

    /**
     * Mostrar la SnackBar del Api de Design del Framework.
     */
    public void show(){
        // A prior showSnackbar call is required, since mSnackBar is null until then.
        mSnackBar.show();
    }

    public void showProgress(){

        // The parent of the snackbar's text view is used as the container, so the spinner is added
        // beside the message.
        ViewGroup group1 = (ViewGroup) mSnackBar.getView().findViewById(R.id.snackbar_text).getParent();

        ProgressBar pb = new ProgressBar(context);

        // The width of 48 is in raw pixels, not dp.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(48,
                ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout r = new RelativeLayout(context);
        r.setGravity(Gravity.CENTER);
        r.addView(pb);
        group1.addView(r,params);
        show();
    }

    public SDSnackBar showSnackbar(Context context, View view, String message, int duration){
        // This overload always uses the BLACK style.
        return showSnackbar(context,view, message, Style.BLACK, duration);
    }

    @SuppressWarnings("ConstantConditions")
    public SDSnackBar showSnackbar(Context context, View view, String message, Style style, int duration){

        this.context =  context;

        // Any earlier Snackbar reference is replaced here without being dismissed.
        mSnackBar = Snackbar.make(view, message, duration);

        final View snackView = mSnackBar.getView();
        final TextView snackText =  (TextView) snackView.findViewById(R.id.snackbar_text);

        if(style == Style.WHITE){
            snackText.setTextColor(Color.BLACK);
            snackView.setBackgroundColor(SDUtil.getColor(context, pe.com.selnelia.R.color.background_white));
        }else if(style == Style.BLACK){
            snackText.setTextColor(Color.WHITE);
            snackView.setBackgroundColor(SDUtil.getColor(context, pe.com.selnelia.R.color.background_black));
        }
        return this;
    }

    /**
     * Mostrar el snackbar permanentemente, hasta ocultar.
     * @param context android.content.Context
     * @param view android.view.View
     * @param message java.lang.String
     */
    public SDSnackBar showSnackbarIndefinite(Context context, View view, String message){
        // LENGTH_INDEFINITE keeps the bar up until hideSnackBar or another dismissal.
        return showSnackbar(context,view, message, Style.BLACK, Snackbar.LENGTH_INDEFINITE);
    }
}
