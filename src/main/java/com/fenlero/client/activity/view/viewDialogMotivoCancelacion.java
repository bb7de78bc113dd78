/*
 * Shows a dialog listing cancellation reasons, with a free-text field that appears only when the
 * selected reason's description is "Otro". The constructor builds the dialog and finds the list
 * first, then attaches an adapter whose selection callback stores the chosen reason and toggles
 * the text field. On send, the chosen reason id and the field's text go to the OnMotivoCancelacion
 * listener, which is then asked to reload the reservations before the dialog closes.
 */
package com.fenlero.client.activity.view;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterMotivoCancel;

import java.util.ArrayList;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.bean.BeanMotivoCancelacion;
import pe.com.renlerel.listener.OnItemSelectedListener;

public class viewDialogMotivoCancelacion  {
    private Dialog dialogMotivoCancel;
    private SDCompactActivity context;
    private RecyclerView lvMotivoCancel;
    private ArrayList<BeanMotivoCancelacion> itemsMotivoCancel;
    private OnMotivoCancelacion onMotivoCancelacion;

    private AdapterMotivoCancel adapterMotivosCancel;
    private EditText edtMotivoOtro;
    private LinearLayout lytMotivoOtro;

    /**
     * Reason last picked in the list; it stays null until the user selects one, and the send
     * handler checks for that.
     */
    private BeanMotivoCancelacion itemMotivoCancelacion;


    public viewDialogMotivoCancelacion(SDCompactActivity context, ArrayList<BeanMotivoCancelacion> items) {
        this.context = context;
        this.itemsMotivoCancel = items;

        // Must come before the adapter is attached, because it assigns lvMotivoCancel.
        subCreateDialogMotivoCancel();

        this.adapterMotivosCancel = new AdapterMotivoCancel(items, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(Object item) {

                lvMotivoCancelGetAdapterNotifyDataSetChanged();

                itemMotivoCancelacion = (BeanMotivoCancelacion)item;
                String respuesta = itemMotivoCancelacion.getDescripcion();

                // The switch compares the description exactly, including case, so only a
                // description equal to "Otro" shows the text field. Choosing it also clears any
                // earlier text.
                switch (respuesta) {

                    case "Otro":

                        setVisible(View.VISIBLE);
                        setTextMotivo("");
                        break;
                    default:
                        setVisible(View.GONE);
                        break;
                }

            }

        },context);


        lvMotivoCancel.setAdapter(adapterMotivosCancel);
    }


    private void subCreateDialogMotivoCancel() {

        final SDDialogBuilder dialog = new SDDialogBuilder(this.context, R.layout.dialog_det_servicio_cancel, R.string.mp_dlg_serv_cancel_motivo);

        dialog.setPositiveButton(this.context.getString(R.string.mp_dlg_serv_cancel_enviar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no reason selected, a toast asks for one and the dialog stays open.
                if(itemMotivoCancelacion == null){

                    SDToast.showToastCustom(context,context.getString(R.string.mp_servicio_curso_seleccione_motivo));
                }
                else{
                    // The field's current text is passed even when the field is hidden, so it may
                    // be empty or hold text from an earlier "Otro" choice.
                    String sRespuesta = edtMotivoOtro.getText().toString();

                    if(lytMotivoOtro.getVisibility() == View.VISIBLE){

                        // When the "Otro" field is visible, empty text keeps the dialog open with
                        // the same toast.
                        if(sRespuesta.isEmpty()){
                            SDToast.showToastCustom(context,context.getString(R.string.mp_servicio_curso_seleccione_motivo));
                            return;
                        }else{
                            // The service is cancelled before the reservation list is reloaded,
                            // and the dialog is dismissed last.
                            onMotivoCancelacion.onAnularServicio(itemMotivoCancelacion.getIdMotivoCancel(),sRespuesta);
                            onMotivoCancelacion.onListarReserva();
                            dialogMotivoCancel.dismiss();
                        }
                    }else{
                        onMotivoCancelacion.onAnularServicio(itemMotivoCancelacion.getIdMotivoCancel(),sRespuesta);
                        onMotivoCancelacion.onListarReserva();
                        dialogMotivoCancel.dismiss();
                    }



                }
            }
        });

        dialog.setNegativeButton(this.context.getString(R.string.mp_dlg_serv_cancel_regresar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogMotivoCancel.dismiss();
            }
        });

        this.dialogMotivoCancel = dialog.getAlertDialog();

        this.lvMotivoCancel = dialog.findViewById(R.id.dlg_dts_cancel_list);

        this.lvMotivoCancel.setLayoutManager(new LinearLayoutManager(context));

        this.edtMotivoOtro = dialog.findViewById(R.id.dialog_motivo_cancelacion_txv_otro);
        this.lytMotivoOtro = dialog.findViewById(R.id.dialog_motivo_cancelacion_lty_otro);

        //No Mostrar campo de texto "Otro"
        this.lytMotivoOtro.setVisibility(View.GONE);

    }
    public void ShowDialgoMotivo (){
        this.dialogMotivoCancel.show();
    }
    public void setVisible(int visible ){
        this.lytMotivoOtro.setVisibility(visible);
    }

    public void setTextMotivo(String texto ){
        this.edtMotivoOtro.setText(texto);
    }

    /**
     * Redraws the list so the adapter can show the new selection. It assumes the adapter has
     * already been attached, as the constructor does.
     */
    public void lvMotivoCancelGetAdapterNotifyDataSetChanged(){
        this.lvMotivoCancel.getAdapter().notifyDataSetChanged();
    }

    /**
     * Registers the send callbacks, which the send handler calls with no null check, so this must
     * be called before the user can press send.
     */
    public void setOnCalificarDialog(OnMotivoCancelacion onMotivoCancelacion) {
        this.onMotivoCancelacion = onMotivoCancelacion;
    }

    public interface OnMotivoCancelacion {
        void onAnularServicio( int idMotivoCancel, String sRespuestaOtro);
        void onListarReserva();


    }

}
