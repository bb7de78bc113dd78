/*
 * Shows the details of one reservation in a dialog and lets the user either close it or begin
 * cancelling it. The constructor builds the dialog, finds every view in the inflated layout, then
 * fills those views from the reservation item, so the fill step depends on the build step having
 * run first. Display rules pick what is visible: status colour, whether a promotion, extras,
 * surcharge or passenger row appear, and whether an hours-based service shows a fixed text instead
 * of an amount. Pressing the cancel button closes this dialog and hands control to the registered
 * OnDetalleReserva listener.
 */
package com.fenlero.client.activity.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.fenlero.client.R;

import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.bean.BeanHistorialCarreraDet;
import pe.com.renlerel.estados.TipoPago;
import pe.com.renlerel.util.Client;

public class viewDialogCancelarReserva {
    private Context context;
    private AlertDialog dialogDetalleReserva;
    private View viewEstadoReserva;
    private TextView txtEstadoReserva;
    private TextView txtDirOrigen;
    private TextView txtDirDestino;
    private TextView txtDtfechaServicio;
    private TextView txtTipoServicio;
    private TextView txtTipoPago;
    private TextView txtTotalServicio;
    private TextView txtIdReserva;
    private TextView txtPromocion;
    private View viewPromocion;
    private TextView txtDescuento;
    private LinearLayout lytTotalOtros;
    private TextView txtTotalOtros;
    private TextView txtTotalOtrosAsientos;
    private View viewRecargo;
    private TextView txvTarifaBase;
    private TextView txvRecargoHorario;
    private LinearLayout lyPasajero;
    private TextView txtPasajero;
    private LinearLayout lytPrecioEstimado;
    /**
     * Reservation being shown; it is read both while filling the views and again in showDialog.
     */
    private static BeanHistorialCarreraDet item;
    /**
     * Set through setOnDetalleReserva; it must be set before the user taps the negative button,
     * because that handler calls it directly.
     */
    private OnDetalleReserva onDetalleReserva;


    public viewDialogCancelarReserva(Context context, BeanHistorialCarreraDet item) {
        this.context=context;
        this.item =item;

        // Views are looked up here, so this has to run before subSetearDetallesReserva writes into
        // them.
        subCreateDialog();
        subSetearDetallesReserva();

    }
    /**
     * Builds the dialog from the dialog_registro_reservas layout, wires the two buttons and keeps
     * references to the views that the fill step changes.
     */
    private void subCreateDialog() {

        final SDDialogBuilder dialog = new SDDialogBuilder(this.context, R.layout.dialog_registro_reservas);
        dialog.setCancelable(true);
        dialog.setPositiveButton(context.getString(R.string.mp_dlg_registro_reserva_cerrar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDetalleReserva.dismiss();

            }
        });
        dialog.setNegativeButton (context.getString(R.string.mp_dlg_registro_reserva_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDetalleReserva.dismiss();
                // The dialog is dismissed first, so the next step opened by the listener shows on
                // its own.
                onDetalleReserva.onCargarMotivoCancelar();


            }
        });

        this.dialogDetalleReserva = dialog.getAlertDialog();

        this.viewEstadoReserva = dialog.findViewById(R.id.dlg_registro_reservas_lyt_estado_reserva);
        this.txtEstadoReserva = dialog.findViewById(R.id.dlg_registro_reservas_txt_estado_reserva);
        this.txtDirOrigen = dialog.findViewById(R.id.dlg_registro_reservas_dir_o);
        this.txtDirDestino = dialog.findViewById(R.id.dlg_registro_reservas_dir_d);
        this.txtDtfechaServicio = dialog.findViewById(R.id.dlg_registro_reservas_fserv);
        this.txtTipoServicio = dialog.findViewById(R.id.dlg_registro_reservas_tserv);
        this.txtTipoPago = dialog.findViewById(R.id.dlg_registro_reservas_tpago);
        this.txtTotalServicio = dialog.findViewById(R.id.dlg_registro_reservas_totals);
        this.txtIdReserva = dialog.findViewById(R.id.dlg_registro_reservas_txv_id_servicio);
        this.txtPromocion = dialog.findViewById(R.id.dlg_registro_reservas_txv_promocion);
        this.viewPromocion = dialog.findViewById(R.id.dlg_registro_reservas_promocion);
        this.lytTotalOtros = dialog.findViewById(R.id.dlg_registro_reservas_lyt_total_otros);
        this.txtTotalOtros = dialog.findViewById(R.id.dlg_registro_reservas_total_otros);
        this.txtTotalOtrosAsientos = dialog.findViewById(R.id.dlg_registro_reservas_total_otros_asientos);
        this.txtDescuento = dialog.findViewById(R.id.dlg_registro_reservas_descuento);

        this.viewRecargo = dialog.findViewById(R.id.dlg_registro_reservas_lyt_total_recargo);
        this.txvTarifaBase = dialog.findViewById(R.id.dlg_registro_reservas_tarifa_base);
        this.txvRecargoHorario = dialog.findViewById(R.id.dlg_registro_reservas_recargo_horario);

        //Datos del pasajero
        this.lyPasajero = dialog.findViewById(R.id.dlg_ly_registro_pasajero);
        this.txtPasajero = dialog.findViewById(R.id.dlg_registro_pasajero);

        this.lytPrecioEstimado = dialog.findViewById(R.id.dlg_registro_reservas_precio_estimado);

    }

    /**
     * Copies the item's values into the views, choosing visibility and formatting case by case.
     */
    private void subSetearDetallesReserva() {

        item.setDefaults();

        this.dialogDetalleReserva.setTitle((String.format("%1$s%2$s",
                context.getString(R.string.mp_dlg_registro_reserva_nro), String.valueOf(item.getIdServicio()))));

        // Codes 1 to 3 show the status row in red, green or grey with their own text, and code 0
        // hides it. Any other code leaves the row as the layout defines it.
        switch (item.getEstadoReserva()) {
            case 0:
                this.viewEstadoReserva.setVisibility(View.GONE);
                break;
            case 1: {
                int colorEstado = ContextCompat.getColor(context, R.color.md_red_700);
                this.viewEstadoReserva.setVisibility(View.VISIBLE);
                this.txtEstadoReserva.setTextColor(colorEstado);
                this.txtEstadoReserva.setText(R.string.mp_reservas_estado_reserva_por_aprobar);
            }
            break;
            case 2: {
                int colorEstado = ContextCompat.getColor(context, R.color.md_green_700);
                this.viewEstadoReserva.setVisibility(View.VISIBLE);
                this.txtEstadoReserva.setTextColor(colorEstado);
                this.txtEstadoReserva.setText(R.string.mp_reservas_estado_reserva_libre);
            }
            break;
            case 3: {
                int colorEstado = ContextCompat.getColor(context, R.color.md_grey_700);
                this.viewEstadoReserva.setVisibility(View.VISIBLE);
                this.txtEstadoReserva.setTextColor(colorEstado);
                this.txtEstadoReserva.setText(R.string.mp_reservas_estado_reserva_rechazado);


            }
            break;

        }


        this.txtIdReserva.setText(String.valueOf(item.getIdServicio()));
        this.txtDirOrigen.setText(String.valueOf(item.getDirOrigen()));
        this.txtDirDestino.setText(String.valueOf(item.getDirDestino()));


        String moneda = context.getString(R.string.ms_money);

        // Reorders a value of the form "date time" so the time comes first, cut to hours and
        // minutes. For example, the time part "14:30:00" becomes "14:30", followed by a space and
        // the date part. If there is no space, the time part has fewer than five characters, or
        // anything else throws, the raw value is shown instead.
        try {
            String fserSpec[] = String.valueOf(item.getDtfechaServicio()).split(" ");
            String fserTemp= fserSpec[1].substring(0,5)+" "+fserSpec[0];

            Log.i(this.getClass().getSimpleName(),"INFO AL CONVERTIR LA FECHA :"+fserTemp);
            this.txtDtfechaServicio.setText(fserTemp);

        } catch (Exception ex) {
            Log.e(this.getClass().getSimpleName(), "ERROR AL CONVERTIR LA FECHA :" + ex.getMessage());
            this.txtDtfechaServicio.setText(item.getDtfechaServicio());
        }
        this.txtTipoServicio.setText(String.valueOf(item.getTipoServicio()));
        this.txtTipoPago.setText(TipoPago.subMetodoPagoName(context, item.getTipoPago()));



        // Service type id 5 (hours, per the comment below) shows a fixed text instead of a money
        // amount. Both branches of the promotion check below set this text again.
        if(item.getIdTipoServicio()==5){//si es tipo de servicio en HORAS..
            this.txtTotalServicio.setText(
                (context.getString(R.string.mp_dlg_reserva_monto_serv_tiempo)));
        }
        else{
            this.txtTotalServicio.setText(
                    (context.getString(R.string.ms_money).concat(String.valueOf(Utilitario.fnFormatDecimal( item.getTotalServicio(), 2)))));
        }


        if (item.getPromocion() == null) {
            this.viewPromocion.setVisibility(View.GONE);
            this.txtDescuento.setVisibility(View.GONE);
            if(item.getIdTipoServicio()==5){//si es tipo de servicio en HORAS..
                this.txtTotalServicio.setText(
                        (context.getString(R.string.mp_dlg_reserva_monto_serv_tiempo)));
            }
            else{
                this.txtTotalServicio.setText(
                        (context.getString(R.string.ms_money).concat(String.valueOf(Utilitario.fnFormatDecimal( item.getTotalServicio(), 2)))));
            }



        } else {
            this.viewPromocion.setVisibility(View.VISIBLE);

            if(item.getIdTipoServicio()==5){//si es tipo de servicio en HORAS..
                this.txtTotalServicio.setText(
                        (context.getString(R.string.mp_dlg_reserva_monto_serv_tiempo)));
                this.txtDescuento.setVisibility(View.GONE);
            }
            else{
                this.txtTotalServicio.setText(
                        (context.getString(R.string.ms_money).concat(String.valueOf(Utilitario.fnFormatDecimal( item.getTotalConDescuento(), 2)))));
                this.txtDescuento.setVisibility(View.VISIBLE);



            }

            //mostrar el descuento de promocion
            this.txtPromocion.setText(String.format(context.getString(R.string.mp_dlg_registro_reserva_promocion), item.getPromocion().getCodigo()));


            this.txtDescuento.setText(
                    (context.getString(R.string.ms_money).concat(String.valueOf(Utilitario.fnFormatDecimal( item.getTotalServicio(), 2)))));
            // OR-ing the flag keeps any paint flags already on the view and adds the
            // strike-through.
            this.txtDescuento.setPaintFlags(this.txtDescuento.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        }

        //mostrar el precio de otros extras
        if(item.getTotalCarSeat() >0){

            String descr_SillaNina = String.format(context.getString(R.string.mp_dlg_registro_reserva_precio_car_seat), "" + item.getNumAsientoNino());
            this.txtTotalOtrosAsientos.setText(descr_SillaNina);
            this.txtTotalOtros.setText(String.format("%1$s%2$s", moneda, String.valueOf(Utilitario.fnFormatDecimal(item.getTotalOtro(), 2))));

        }else{
            this.lytTotalOtros.setVisibility(View.GONE);
        }
        if(item.isTieneRecargo()){
            this.viewRecargo.setVisibility(View.VISIBLE);
            // The base fare is concatenated as is, while the surcharge is formatted to two
            // decimals.
            this.txvTarifaBase.setText(context.getString(R.string.ms_money).concat(String.valueOf(item.getTarifaBase())));
            this.txvRecargoHorario.setText(context.getString(R.string.ms_money).concat(Utilitario.fnFormatDecimal(item.getRecargoHorario(), 2)));
        }else{
            this.viewRecargo.setVisibility(View.GONE);
        }

        // A null or empty passenger name hides the passenger row.
        if(item.getPasajero() != null && !item.getPasajero().equals("")){
            this.lyPasajero.setVisibility(View.VISIBLE);
            this.txtPasajero.setText(item.getPasajero());
        }else{
            this.lyPasajero.setVisibility(View.GONE);
        }



        // The estimated-price row is hidden only for these two client checks. For every other
        // client it keeps its layout visibility.
        if(Client.isGo506(context) || Client.isTaxisCTG(context)){
            this.lytPrecioEstimado.setVisibility(View.GONE);
        }
    }
    /**
     * Shows the dialog and then sets the neutral button by payment type: visible for type 3, gone
     * otherwise. The button is looked up after show() because an AlertDialog creates its buttons
     * when it is first shown.
     */
    public void showDialog() {

        this.dialogDetalleReserva.show();
        if(item.getTipoPago()==3){
            this.dialogDetalleReserva.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.VISIBLE);
        }
        else{
            this.dialogDetalleReserva.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.GONE);
        }

    }

    public void setOnDetalleReserva(OnDetalleReserva onDetalleReserva) {
        this.onDetalleReserva = onDetalleReserva;
    }

    /**
     * Callback for the cancel button, used to move on to choosing a cancellation reason.
     */
    public interface OnDetalleReserva {
        void onCargarMotivoCancelar();
    }
}
