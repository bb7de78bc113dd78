/*
 * Activity that lists the signed-in client's reservations and lets the user move one to a new date
 * and time. subSetControles builds the screen, asks the server for the list, reads the minimum
 * advance in minutes and builds the edit dialog once. Picking a row stores the row and its index,
 * fills the dialog's pickers, and on accept checks the chosen moment against now plus that minimum
 * before sending the edit. Server replies come back through subAccDesMensaje and are routed by
 * process key: to fill the list, or to replace the edited row. A failed edit restores the old date
 * on the row.
 */
package com.fenlero.client.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterEditarReservas;

import java.util.ArrayList;
import java.util.Calendar;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.selnelia.view.picker.SDPickerUtil;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanHistorialCarrera;
import pe.com.renlerel.bean.BeanHistorialCarreraDet;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.http.HttpEditarReservas;
import pe.com.renlerel.http.WSServiciosCliente;
import pe.com.renlerel.listener.OnItemSelectedPositionListener;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.UtilClient;
import pe.com.renlerel.view.TimePickerInterval;

public class ActEditarReservas extends SDCompactActivity implements OnItemSelectedPositionListener {

    /**
     * Process keys passed to each HTTP helper and compared in subAccDesMensaje to tell a listing
     * reply from an edit reply; the two values must stay distinct.
     */
    final private int PROCESS_LISTAR_RESERVAS = 1;
    final private int PROCESS_EDITAR_RESERVAS = 2;

    @SDBindView(R.id.ar_layout_main)        View view_main;
    @SDBindView(R.id.ar_layout_empty)       View view_empty;
    @SDBindView(R.id.ar_layout_loading)     View view_loading;
    @SDBindView(R.id.ve_title)              TextView view_empty_title;
    @SDBindView(R.id.vl_message)            TextView view_loading_message;
    @SDBindView(R.id.ve_message)            TextView view_empty_message;
    @SDBindView(R.id.ve_img)                ImageView view_empty_image;

    @SDBindView(R.id.ar_listReserva) RecyclerView rvListReservas;

    final Context context = this;
    /**
     * Backing list for the adapter; the listing reply replaces it, and updateReserva replaces the
     * entry at updateIndex.
     */
    private ArrayList<BeanHistorialCarreraDet> listCarreraDet = new ArrayList<BeanHistorialCarreraDet>();
    private AdapterEditarReservas adapterEditarReservas;

    /**
     * Earliest allowed reservation moment, built as now plus iiMinutosSumar; it is recomputed each
     * time the dialog opens and again on accept.
     */
    public String fechaReservaMinima = "";
    /**
     * fechaReserva holds the chosen day as dd/MM/yyyy and horaReserva holds the time as HH:mm:59;
     * accept joins them with a space before comparing and sending.
     */
    public String fechaReserva = "";
    public String horaReserva = "";
    public int iiMinutosSumar = 0;
    /**
     * Row position of the reservation being edited, set on selection and used by updateReserva
     * when the edit reply arrives.
     */
    public int updateIndex = 0;
    /**
     * Text from the first listed reservation. A value of "0" or empty hides the minimum-edit
     * notice in the dialog.
     */
    public String tiempoMinimoEdicion = "";

    public AlertDialog dialogEditarReserva;
    public TimePickerInterval drTimePickerNew;
    public DatePicker drDatePickerNew;
    public TextView txvInfoTiempoMinimoEdicion;
    public LinearLayout lytTiempoMinimoEdicion;


    /**
     * Selected row, changed in place before the server answers. fechaServicioAnterior keeps its
     * previous date so an edit error can put it back.
     */
    private BeanHistorialCarreraDet beanHistorialCarreraDet;
    private String fechaServicioAnterior = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // permitAll lifts every StrictMode thread check, so disk or network work on the main
        // thread raises no policy violation here.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @Override
    public void onItemSelected(Object view, int position) {
        try {
            // The item must be a BeanHistorialCarreraDet; any other type throws, the catch logs it
            // and no dialog opens.
            beanHistorialCarreraDet = (BeanHistorialCarreraDet) view;
            Log.e(TAG," <onItemSelected> "+BeanMapper.toJson(beanHistorialCarreraDet));
            // The index is stored before the dialog opens, because the edit reply arrives later
            // and needs it to find the row.
            updateIndex = position;
            this.subShowDialogEditarReserva();
        }catch (Exception ex){
            Log.e(TAG," <onItemSelected> "+ex.getMessage());
        }
    }

    @Override
    protected void subAccDesMensaje(long idHttp) {
        Log.v(this.getClass().getSimpleName(), "subAccDesMensaje");
        switch (getIdHttpResultado(idHttp)){
            case OK_MSG:
            case OK_NOMSG:
                // Both OK outcomes are routed by process key. A listing error still fills the
                // adapter, while an edit error restores the previous date and logs.
                if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_LISTAR_RESERVAS)
                    subLlenarAdapterReservas(idHttp);
                else if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_EDITAR_RESERVAS){
                    updateReserva(idHttp);
                    Log.e(TAG,"<Edicion de Resera Correcta>"+getHttpConexion(idHttp).getHttpResponseMessage());
                }
                break;
            case ERROR_MSG:
            case ERROR_NOMSG:
                if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_LISTAR_RESERVAS) {
                    subLlenarAdapterReservas(idHttp);
                    Log.e(this.getClass().getSimpleName(), "volverLlenarAdaperReserva");
                }
                else if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_EDITAR_RESERVAS){
                    // Only the in-memory row is reverted; the list is not rebuilt in this branch.
                    beanHistorialCarreraDet.setDtfechaServicio(fechaServicioAnterior);
                    Log.e(TAG,"<Edicion de Resera Incorrecta>"+getHttpConexion(idHttp).getHttpResponseMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_editar_reservas);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        setCompactToolbar(R.id.ar_toolbar,true);
        configInitView();
        rvListReservas.setLayoutManager(new LinearLayoutManager(this));
        // Hides the list and empty layouts until the listing reply calls setAdapter.
        loading(true,0);
        subHttpListarReservas();
        // iiMinutosSumar must be set before any row is chosen, since dialog defaults and the
        // accept check both add it to the current time.
        subObtenerMinutosMinimosReserva();
        // The dialog and its pickers are created here once; onItemSelected only refills and shows
        // them, so this must run before any selection.
        subCreateDialogEdicionReserva();
    }

    private void configInitView(){
        view_empty_image.setImageResource(R.drawable.ic_view_reserva);
        view_loading_message.setText(getString(R.string.mp_reservas_reserva_loading));
        view_empty_title.setText(getString(R.string.mp_reservas_no_reservas));
        view_empty_message.setText("");
    }

    private void subShowDialogEditarReserva(){
        subSetValueDialogEditarReserva();
        dialogEditarReserva.show();
    }

    public void subCreateDialogEdicionReserva() {

        final SDDialogBuilder dialog_reserva_n = new SDDialogBuilder(this, R.layout.dialog_editar_reserva, R.string.mp_dlg_reserva_edicion);

        dialog_reserva_n.setPositiveButton(getString(R.string.mp_dialog_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Re-reads the date picker, because subSetValueDialogEditarReserva set
                    // fechaReserva to the minimum day, and the picker's own day only reaches the
                    // field through this call or its change listener.
                    getFechaReservaCalendar();
                    // Taking the minimum at accept time counts the minutes spent in the dialog.
                    // With iiMinutosSumar 60 and a current time of 10:00, the minimum is 11:00, so
                    // a chosen 10:30 falls in the else branch and shows the toast.
                    fechaReservaMinima = SDDateTime.getStringDateAddMinutes(SDDateTime.getCurrentStringDate(),iiMinutosSumar);
                    System.out.println("Fecha Hora Actual: "+SDDateTime.getCurrentStringDate());
                    System.out.println("Fecha Hora ReservaMinima: "+fechaReservaMinima);
                    System.out.println("Fecha Hora Reserva: "+fechaReserva+" "+horaReserva);

                    boolean fechaBefore = SDDateTime.Before(fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H
                            , fechaReserva + " " + horaReserva, SDDateTime.FORMAT.DEFAULT_FORMAT_24H);

                    System.out.println("return fecha Before: "+fechaBefore);

                    if(fechaBefore){
                        // The old date is saved and the row is changed before the request is sent,
                        // so an ERROR reply can restore it from fechaServicioAnterior.
                        fechaServicioAnterior = beanHistorialCarreraDet.getDtfechaServicio();
                        beanHistorialCarreraDet.setDtfechaServicio(fechaReserva+" "+horaReserva);
                        dialogEditarReserva.dismiss();
                        subHttpEditarReserva();
                    }else{
                        String mensajeDeAlerta = getString(R.string.mp_solicicar_servicio_editar_horas_minimas);
                        SDToast.showToastCustom(getContext(), mensajeDeAlerta);
                    }
                }catch (Exception ex){
                    Log.e(getContext().getClass().getSimpleName(), "ERROR: comparando fechas > "+ex.getMessage());
                }
            }
        });

        dialog_reserva_n.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEditarReserva.dismiss();
            }
        });

        dialogEditarReserva = dialog_reserva_n.getAlertDialog();
        drTimePickerNew = (TimePickerInterval) dialog_reserva_n.findViewById(R.id.dlg_reserva_n_time_picker);
        drDatePickerNew = (DatePicker) dialog_reserva_n.findViewById(R.id.dlg_reserva_n_date_picker);

        // Sets the minute step of the custom time picker from stored parameters.
        int intervalo = Parameters.intervaloMinutosReserva(context);
        drTimePickerNew.setTimePickerMinuteInterval(intervalo);

        SDPickerUtil.setFontTimePicker(this, drTimePickerNew);
        SDPickerUtil.setFontDatePicker(this, drDatePickerNew);

        txvInfoTiempoMinimoEdicion = (TextView) dialog_reserva_n.findViewById(R.id.dlg_reserva_n_txv_informacion);
        lytTiempoMinimoEdicion = (LinearLayout) dialog_reserva_n.findViewById(R.id.dlg_reserva_tiempo_edicion_minimo);
    }

    private void getFechaReservaCalendar(){
        int year = drDatePickerNew.getYear();
        int month = drDatePickerNew.getMonth();
        // monthOfYear holds the picker's day of month and is used as the day part.
        int monthOfYear = drDatePickerNew.getDayOfMonth();

        //fecha formateada dd/MM/yyyy
        String dia = String.valueOf(monthOfYear);
        if (monthOfYear < 10)
            dia = "0"+String.valueOf(monthOfYear);

        // DatePicker months start at zero, so the value is incremented before padding. Day 5 and
        // month index 2 give "05/03/" followed by the year.
        month++;
        String mes = String.valueOf(month);
        if (month < 10)
            mes = "0"+String.valueOf(month);

        fechaReserva = dia+ "/" + mes+ "/" + year;

        Log.v("onDateChanged", "fecha reserva: "+ fechaReserva );
    }

    private void subSetValueDatePicker(){

        // Takes the text before the first space as the date part, or the whole trimmed value when
        // there is no space.
        String fecha = beanHistorialCarreraDet.getDtfechaServicio().trim().split(" ")[0];

        int day = 0;
        int month = 0;
        int year = 0;

        // An empty value or one longer than 10 characters falls back to today. Otherwise the value
        // is read as day/month/year, and the month is reduced by one for the picker.
        if (fecha.isEmpty() || fecha.length() > 10){
            Calendar calendar = Calendar.getInstance();
            day = calendar.get(Calendar.DAY_OF_MONTH);
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
        }else {
            String[] dateElement = fecha.split("/");
            day = Integer.parseInt(dateElement[0]);
            month = Integer.parseInt(dateElement[1])-1;
            year = Integer.parseInt(dateElement[2]);
        }

        // The listener rebuilds fechaReserva from the picker on every change, so the field follows
        // the user's selection.
        drDatePickerNew.init(year, month , day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                getFechaReservaCalendar();

            }
        });
    }

    private void subSetValueTimePicker(){
        String hora = "";

        // The time is the token after the first space of the stored date; an empty stored date
        // leaves hora empty.
        if (!(beanHistorialCarreraDet.getDtfechaServicio().trim().isEmpty()))
            hora = beanHistorialCarreraDet.getDtfechaServicio().trim().split(" ")[1];

        int hour = 0 ;
        int minute = 0;
        Calendar calendar = Calendar.getInstance();

        // With no stored time, the picker starts at now plus iiMinutosSumar, the earliest time the
        // accept check allows.
        if (hora.isEmpty() ) {
            calendar.setTime(SDDateTime.getCurrentDate());
            calendar.add(Calendar.MINUTE, iiMinutosSumar);

            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);

        } else {
            String[] timerElements = hora.split(":");
            hour = Integer.parseInt(timerElements[0]);
            minute = Integer.parseInt(timerElements[1]);
        }

        drTimePickerNew.setCurrentHour(hour);
        drTimePickerNew.setCurrentMinute(minute);

        // Each change rewrites horaReserva, zero-padded and with seconds fixed at 59. Hour 9 and
        // minute 5 give "09:05:59".
        drTimePickerNew.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                String strHour = String.valueOf(hourOfDay);
                String strMinuto = String.valueOf(minute);

                if (hourOfDay < 10)
                    strHour  = "0"+ String.valueOf(hourOfDay);

                if (minute < 10)
                    strMinuto = "0" + String.valueOf(minute);

                horaReserva = strHour+":"+strMinuto+":59";

                Log.v("setOnTimeCha", "hora reserva: " + horaReserva );
                Log.v("setOnTimeCha", "hora actual : " + fechaReservaMinima);
            }
        });

        // After the listener is attached, the time is read back from the picker, so horaReserva
        // matches what the picker actually shows, even if no change event ever fires.
        String minuto;
        // Above API 22 getHour and getMinute are used; older releases use getCurrentHour and
        // getCurrentMinute. Both branches pad to two digits the same way.
        if (Build.VERSION.SDK_INT > 22) {
            hour = drTimePickerNew.getHour();
            minute = drTimePickerNew.getMinute();

            if (hour < 10)
                hora  = "0"+ String.valueOf(hour);
            else
                hora  = String.valueOf(hour);

            if (minute < 10)
                minuto = "0" + String.valueOf(minute);
            else
                minuto = String.valueOf(minute);

        } else {
            hour = drTimePickerNew.getCurrentHour();
            minute = drTimePickerNew.getCurrentMinute();

            if (hour < 10)
                hora  = "0"+ String.valueOf(hour);
            else
                hora  = String.valueOf(hour);

            if (minute < 10)
                minuto = "0" + String.valueOf(minute);
            else
                minuto = String.valueOf(minute);
        }

        horaReserva = hora+":"+minuto+":59";
        Log.v("setOnTimeCha", "hora actual : " + horaReserva);

    }

    private void subSetValueDialogEditarReserva(){
        // Defaults come from now plus the minimum advance. The date and time setters that follow
        // overwrite horaReserva from the pickers, while fechaReserva keeps the minimum day until
        // the date picker is read.
        fechaReservaMinima = SDDateTime.getCurrentStringDateAddMinutes(iiMinutosSumar);
        fechaReserva = fechaReservaMinima.split(" ")[0];
        horaReserva = SDDateTime.convertToString(SDDateTime.getCurrentDateAddMinutes(iiMinutosSumar), SDDateTime.FORMAT.HOUR_24K);

        Log.i(this.getClass().getSimpleName(),"INFO horaReserva: "+horaReserva);
        Log.i(this.getClass().getSimpleName(),"INFO fechaReserva: "+fechaReserva);
        Log.i(this.getClass().getSimpleName(),"INFO fechaReservaMinima: "+fechaReservaMinima);

        subSetValueDatePicker();
        subSetValueTimePicker();
        subSetTiempoMinimoEdicionReserva();
    }

    public void subObtenerMinutosMinimosReserva() {
        iiMinutosSumar = Parameters.minutosMinimoReserva(context);
    }

    private void subSetTiempoMinimoEdicionReserva(){

        // A value of "0" or empty hides the notice; otherwise the "?" in the notice text is
        // replaced with the minimum edit time.
        if (tiempoMinimoEdicion.equals("0") || tiempoMinimoEdicion.isEmpty()){
            lytTiempoMinimoEdicion.setVisibility(View.GONE);
        }else{
            txvInfoTiempoMinimoEdicion.setText(txvInfoTiempoMinimoEdicion.getText().toString().replace("?",String.valueOf(tiempoMinimoEdicion)));
        }
    }

    /**
     * A null reply leaves the current list in place. An empty list makes get(0) throw; the catch
     * logs it, and the adapter is still set with that empty list, which shows the empty layout.
     */
    private void subLlenarAdapterReservas(long idHttp){
        try{
            BeanHistorialCarrera beanHistorialCarrera = (BeanHistorialCarrera) getHttpConexion(idHttp).getHttpResponseObject();
            Log.e(TAG,"historialCarrera : "+BeanMapper.toJson(beanHistorialCarrera));

            if (beanHistorialCarrera != null){
                listCarreraDet = beanHistorialCarrera.getListHistorialCarrera();
                BeanHistorialCarreraDet beanHistorialCarreraDet = listCarreraDet.get(0);
                tiempoMinimoEdicion = beanHistorialCarreraDet.getTiempoMinimoEdicion();
            }
        }catch (Exception ex){
            Log.e(this.getClass().getSimpleName(),"error <subLlenarAdapterReserva>: "+ex.getMessage());
        }
        // Runs outside the try, so the loading state always ends, even when parsing the reply
        // failed.
        setAdapter(listCarreraDet);
    }

    private void setAdapter(ArrayList<BeanHistorialCarreraDet> listCarreraDet) {
        try {
            // The size is read first, so a null list throws before any adapter is created and the
            // visible state stays as it was.
            int iiSize = listCarreraDet.size();
            adapterEditarReservas = new AdapterEditarReservas(listCarreraDet,this);
            rvListReservas.setAdapter(adapterEditarReservas);
            loading(false,iiSize);
        }catch (Exception ex){
            Log.e(TAG,"ERROR <setAdapter> "+ex.getMessage());
        }
    }

    private void updateReserva(long idHttp){
        // Se notifica al recyclerView que un registro a cambiado y se actualiza el adapter
        BeanHistorialCarrera beanHistorialCarrera = (BeanHistorialCarrera) getHttpConexion(idHttp).getHttpResponseObject();
        // The first entry of the edit reply is taken as the updated row and put at updateIndex.
        // The adapter is then rebuilt and the changed position is notified.
        BeanHistorialCarreraDet beanHistorialCarreraDet = beanHistorialCarrera.getListHistorialCarrera().get(0);
        listCarreraDet.set(updateIndex,beanHistorialCarreraDet);
        setAdapter(listCarreraDet);
        adapterEditarReservas.notifyItemChanged(updateIndex);
    }

    /**
     * When state is true, the list and empty layouts are both hidden. When it is false, the list
     * shows if iiSizeList is above zero; otherwise the empty layout shows.
     */
    private void loading(boolean state, int iiSizeList) {
        if (state) {
            view_main.setVisibility(View.GONE);
            view_empty.setVisibility(View.GONE);
        } else {
            if (iiSizeList > 0) {
                view_main.setVisibility(View.VISIBLE);
                view_empty.setVisibility(View.GONE);
            } else {
                view_main.setVisibility(View.GONE);
                view_empty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The client id comes from the current user, and the request is tagged PROCESS_LISTAR_RESERVAS
     * so its reply fills the list in subAccDesMensaje.
     */
    private void subHttpListarReservas() {
        BeanClienteUsuario beanClienteUsuario = ApplicationClass.getInstance().getCurrentUsuario();
        String idCliente = String.valueOf(beanClienteUsuario.getIdCliente());
        try {
            new WSServiciosCliente(ActEditarReservas.this, PROCESS_LISTAR_RESERVAS).subListarReservas(idCliente, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY);
        }catch (Exception ex) {
            Log.e(this.getClass().getSimpleName(),"ERROR <subHttpListarReservas>: "+ex.getMessage());
        }
    }

    /**
     * The request is built from the already-changed row, so the new date, service id and payment
     * type go to the server together with the current client id.
     */
    private void subHttpEditarReserva(){
        try {
            BeanClienteUsuario usuario = ApplicationClass.getInstance().getCurrentUsuario();
            BeanServicioDet beanServicioDet = new BeanServicioDet();
            beanServicioDet.setIdCliente(usuario.getIdCliente() );
            beanServicioDet.setDtfechaServicio(beanHistorialCarreraDet.getDtfechaServicio());
            beanServicioDet.setIdServicio(beanHistorialCarreraDet.getIdServicio());
            beanServicioDet.setIdTipoPago(beanHistorialCarreraDet.getTipoPago());
            new HttpEditarReservas(this, beanServicioDet, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_EDITAR_RESERVAS).execute();
        }catch (Exception ex){
            Log.e(TAG,"ERROR <subHttpEditarReserva>: "+ex.getMessage());
        }
    }

}
