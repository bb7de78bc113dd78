/*
 * Runs a one-second countdown that polls the server for the state of a stored service request, and
 * reacts to each reply. Each start reads the saved request beans and timing settings from
 * preferences, then the timer broadcasts the seconds left for display and sends
 * HttpConsultarEstado queries with this class as the callback. Regular queries go out every
 * iiIntervalo seconds, and one final query goes out near the end. Replies reach
 * subValidarEstadoServicio_ex1, which can shorten the attempt limit, or stop the timer and then
 * either build and announce the in-progress service or broadcast a return to the request screen.
 * Stopping the timer also stops the service, because onFinish calls stopSelf.
 */
package com.fenlero.client.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import com.fenlero.client.R;
import com.fenlero.client.activity.ActServiceProgress;
import com.fenlero.client.util.UtilNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.SDPreference;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanRptaServicio;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.push.BeanNotificationOS;
import pe.com.renlerel.http.HttpConsultarEstado;
import pe.com.renlerel.listener.OnAsyncVerifyService;
import pe.com.renlerel.util.Util;

/**
 * Implements OnAsyncVerifyService so that HttpConsultarEstado, built with this instance, hands
 * each parsed reply back to subValidarEstadoServicio_ex1.
 */
public class SrvListener extends Service implements OnAsyncVerifyService {

    private String TAG = "SrvListener";

    //Varibles para el timer
    private long duracion = 32 * 1000;
    /**
     * Tick period in milliseconds, which matches the whole seconds that onTick derives by dividing
     * by 1000.
     */
    private long intervalo = 1000L;
    private CountDownTimer countDownTimer;

    //Variables de logica de negocio
    private boolean enviadoAnulado = false;
    /**
     * Attempt number at which the final-query tick gets fixed. It is recomputed on each start from
     * the timer settings and can be lowered or raised by replies.
     */
    private int iiCantMaxIntentos = 5;
    /**
     * Sent as "intento" and incremented after each regular query. It is not reset on a new start,
     * so it carries over within one service instance.
     */
    private int iiIntentoActual = 2;
    /**
     * Seconds between regular queries. A tick queries when the seconds left divide evenly by this
     * value.
     */
    private int iiIntervalo = 4;
    /**
     * Length of the countdown in seconds, read from preferences. The last conductorContadorTimer
     * seconds of it are kept for the final query.
     */
    private int clienteContadorTimer = 32;
    private int conductorContadorTimer = 10;
    /**
     * A tick with this many seconds left or fewer sends the final query. The default of 7 applies
     * until the attempt limit is reached and a new value is computed.
     */
    private int untimoTickConsulta = 7;
    /**
     * One-shot guards, so that replies in state 12 cap the limit only once and the final tick is
     * computed only once.
     */
    private boolean cambioCantMaxIntentos = false;
    private boolean cambioUltimoTickConsulta = false;
    /**
     * Loaded from preferences on start. ioPrefBeanGeneric is also replaced by each reply, and its
     * values map is what each query sends.
     */
    public BeanGeneric ioPrefBeanGeneric;
    public BeanRptaServicio ioPrefBeanRptaServicio;
    public BeanServicioDet ioPrefBeanServicioDet;


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs through start commands.
        return null;
    }

    @Override
    public void onDestroy() {
        // Besides cancelling, this calls onFinish, which calls stopSelf.
        subDetenerCountDownTimer();
        Log.i(this.getClass().getSimpleName(),"Destruyendo mis iluciones :'c");
        super.onDestroy();
    }

    /**
     * This uses the legacy onStart, so each start command cancels any running timer and creates
     * a new one.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.i(TAG, "onStart");
        if(countDownTimer != null){
            // Only cancel is called here, not onFinish, so the service is not stopped before the
            // new timer starts.
            countDownTimer.cancel();
        }
        subIniciarContador();
    }

    /**
     * Handles a status reply. The reply becomes the current request bean, and its "estado" value
     * selects the action. States 3, 4 and 16 lead to the in-progress screen, and 8, 9 and 10 lead
     * back to the request screen. When no conductor is assigned, states 12, 1 and 2 instead adjust
     * iiCantMaxIntentos, which moves the tick where the final query is sent. Any other state
     * changes nothing, and the countdown keeps going.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void subValidarEstadoServicio_ex1(Object result) {
        try {
            BeanGeneric beanGeneric = (BeanGeneric) result;
            // Later queries and subUpdateDataServicioEnCurso_EX1 read this stored reply instead of
            // the bean loaded from preferences.
            ioPrefBeanGeneric = beanGeneric;
            String estado = beanGeneric.getValues().get("estado");
            Log.i(TAG, "subValidarEstadoServicio.INGRESO");
            Log.i(TAG, "subValidarEstadoServicio.estado:["+estado+"]");
            Log.w(TAG, "subValidarEstadoServicio.JSON RESPUESTA DEL VALIDAR ESTADO:[ " + BeanMapper.toJson(beanGeneric) + "]");
            String conductorasignado = beanGeneric.getValues().get("conductorasignado");
            String iStringContadorConductoresEncontrados = beanGeneric.getValues().get("CANTIDAD_CONDUCTOR_ENCONTRADO");
            Log.i(TAG,"CANTIDAD_CONDUCTOR_ENCONTRADO = " + iStringContadorConductoresEncontrados +
                    " - conductorasignado = " + conductorasignado);

            if(null != (conductorasignado ) && !conductorasignado.isEmpty()){
                // The first list entry is saved as key_beanRptaServicio before the state is
                // checked, so it is written even when "estado" is missing.
                SDPreference.fnWrite(this, "key_beanRptaServicio",
                        BeanMapper.toJson(subObtenerBeanRptaServicio_ex1(beanGeneric)));

                if (estado != null && estado.length() > 0) {
                    int iiEstado = Integer.parseInt(estado);
                    switch (iiEstado) {
                        case 3:
                        case 4:
                        case 16:
                            if(16==iiEstado){
                                Log.i("PREASIGNADO1", "SERVICIO_FUE_PREASIGNADO1");
                            }
                            // The timer is stopped first, so the service is already stopping while
                            // the in-progress record is built and announced.
                            subDetenerCountDownTimer();
                            subUpdateDataServicioEnCurso_EX1();
                            break;

                        case 8:
                        case 9:
                        case 10:
                            // Stopping here also stops the service before the broadcast tells the
                            // screen to go back.
                            subDetenerCountDownTimer();
                            subBackToSolicitarServicio();
                            break;
                    }
                } else {
                    Log.e(TAG, "ERROR ESTADO NULL");
                }
            }else{
                if (estado != null && estado.length() > 0) {
                    int iiEstado = Integer.parseInt(estado);

                    switch (iiEstado) {
                        case 3:
                        case 4:
                            subDetenerCountDownTimer();
                            subUpdateDataServicioEnCurso_EX1();
                            break;

                        case 16:
                            Log.i("PREASIGNADO2", "SERVICIO_FUE_PREASIGNADO2");
                            subDetenerCountDownTimer();
                            subUpdateDataServicioEnCurso_EX1();
                            break;

                        case 8:
                        case 9:
                        case 10:
                            subDetenerCountDownTimer();
                            subBackToSolicitarServicio();
                            break;

                        // In state 12, a reply reporting zero conductors found, or no count at
                        // all, sets the limit to the current attempt. Because iiIntentoActual was
                        // already incremented after the query went out, the next tick meets the
                        // equality in onTick and fixes the final tick.
                        case 12:
                            if(null != iStringContadorConductoresEncontrados && !iStringContadorConductoresEncontrados.isEmpty()){
                                int iiConductoresEncontrados = Integer.parseInt(iStringContadorConductoresEncontrados);
                                Log.i(this.getClass().getSimpleName(),"ESTADO_ACTIVO_PENDIENTE-PRE.conductoresEncontrados:["+iiConductoresEncontrados+"]");

                                Log.i(this.getClass().getSimpleName(),"ESTADO_ACTIVO_PENDIENTE-PRE.iiCantMaxIntentos:["+iiCantMaxIntentos+"]");
                                if(iiConductoresEncontrados <= 0 && !cambioCantMaxIntentos){
                                    iiCantMaxIntentos = iiIntentoActual;
                                    cambioCantMaxIntentos = true;
                                }

                                Log.i(this.getClass().getSimpleName(),"ESTADO_ACTIVO_PENDIENTE-POST.iiCantMaxIntentos:["+iiCantMaxIntentos+"]");

                                Log.i(this.getClass().getSimpleName(),"ESTADO_ACTIVO_PENDIENTE-POST.iiIntentoActual:["+iiIntentoActual+"]");

                            }else{
                                if(!cambioCantMaxIntentos){
                                    iiCantMaxIntentos = iiIntentoActual;
                                    cambioCantMaxIntentos = true;
                                }
                            }

                            break;
                        // In states 1 and 2 with no conductors found, the limit moves to one
                        // beyond the current attempt. There is no guard here, so every such reply
                        // pushes it on again.
                        case 1:
                        case 2:
                            if(null != iStringContadorConductoresEncontrados && !iStringContadorConductoresEncontrados.isEmpty()){
                                int iiConductoresEncontrados = Integer.parseInt(iStringContadorConductoresEncontrados);
                                if(iiConductoresEncontrados <= 0){
                                    iiCantMaxIntentos = iiIntentoActual + 1;
                                }
                            }else{
                                iiCantMaxIntentos = iiIntentoActual + 1;
                            }
                            break;
                    }


                } else {
                    Log.e(TAG, "ERROR ESTADO NULL");
                }
            }

        }catch (Exception e){
            // Failed casts or number parsing end up here, so the reply is only logged. The timer
            // goes on, and no state after the failing step is changed.
            Log.e(TAG, "subValidarEstadoServicio.Exception: " + e.getMessage());
        }
    }


    //*******************************************
    //-----------HELPERS---------------
    private long getDuracionTimer(){
        // Example: with a clienteContadorTimer of 32 the duration is 32300 ms. The first tick
        // reports just under that, which still divides to 32 seconds, so the display starts at the
        // full count.
        duracion = (clienteContadorTimer) * 1000 + 300;
        return  duracion;
    }

    private void subBackToSolicitarServicio() {
        Intent intentEmisor = new Intent("action.backtosolicitarservicio");
        sendBroadcast(intentEmisor);
    }

    public void subDetenerCountDownTimer() {
        if(countDownTimer != null){
            countDownTimer.cancel();
            // Calling onFinish by hand is what makes stopping the timer also call stopSelf.
            countDownTimer.onFinish();
        }
    }

    private void subGoToServicioCurso(BeanServicioEnCurso ioBeanServicioEnCurso){
        // Sends the broadcast and also posts a system notification, so both a running screen and
        // the user are told.
        Intent intentEmisor = new Intent("action.gotoserviciocurso");
        sendBroadcast(intentEmisor);

        Log.v(this.getClass().getSimpleName(),"subGoToServicioCurso");
        Intent iiIntent = new Intent();
        iiIntent.setClass(this,ActServiceProgress.class);

        // FLAG_ONE_SHOT allows the notification's intent to open ActServiceProgress only once.
        // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent that already
        // exists.
        PendingIntent ioPendingIntent = PendingIntent.getActivity(this, 0,
                iiIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        BeanNotificationOS ioBeanNotificationOS = new BeanNotificationOS();
        ioBeanNotificationOS.setTitle(String.format(getString(R.string.mg_en_camino),getString(R.string.app_name)));
        ioBeanNotificationOS.setBody(ioBeanServicioEnCurso.getNombreCompleto()+" "+ioBeanServicioEnCurso.getPlaca());
        // The service id is used as the notification id, so a later notification for the same id
        // replaces this one.
        ioBeanNotificationOS.setIdNotification(ioBeanServicioEnCurso.getIdServicio());
        UtilNotification.fnNotificarMensaje(ioBeanNotificationOS,ioPendingIntent,this);
    }

    private void subIniciarContador() {
        Log.i(this.getClass().getSimpleName(),"SrvListener.subIniciarContador-duracion: "+duracion);
        Log.i(this.getClass().getSimpleName(),"SrvListener.subIniciarContador-intervalo: "+intervalo);
        //Vamos a traer desde el shared preference el beanGeneric y los valores del contador
        subObtenerDatosPreferencia();
        Log.i(this.getClass().getSimpleName(),"SrvListener.subIniciarContador-duracion: - "+getDuracionTimer());
        countDownTimer = new CountDownTimer(getDuracionTimer(), intervalo) {
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so a tick at 22999 ms counts as 22 seconds.
                long secondUntillFinish = millisUntilFinished/1000;
                int cantidadConsulta = (int) secondUntillFinish;

                //Crear un intent emisor y enviar el contador para mostrarlo en pantalla
                String s = String.valueOf(cantidadConsulta);
                Intent intentEmisor = new Intent("action.mostrarcontador");
                intentEmisor.putExtra("keyContador",s);
                Log.i(this.getClass().getSimpleName(),"SrvListener.subIniciarContador-contador: "+String.valueOf(secondUntillFinish));
                sendBroadcast(intentEmisor);

                Log.i(this.getClass().getSimpleName(),"SrvListener.subIniciarContador-millisUntilFinished:["+millisUntilFinished+"]");
                Log.i(this.getClass().getSimpleName(),"SrvListener.subIniciarContador-cantidadConsulta:["+cantidadConsulta+"]");
                Log.i(this.getClass().getSimpleName(),"SrvListener.subIniciarContador-untimoTickConsulta:["+untimoTickConsulta+"]");

                // Trace with the defaults (limit 5, interval 4, conductor window 10), assuming one
                // tick per second. Queries at 32, 28 and 24 seconds carry attempts 2, 3 and 4,
                // which brings the attempt count to 5. At 23 the final tick becomes 23 - 10 = 13.
                // Queries at 20 and 16 follow, and the final query goes out at 13 seconds.
                if(iiIntentoActual == iiCantMaxIntentos && !cambioUltimoTickConsulta){
                    untimoTickConsulta = cantidadConsulta-conductorContadorTimer;
                    Log.i(this.getClass().getSimpleName(),"CAMBIO.untimoTickConsulta:["+untimoTickConsulta+"]");
                    // If the window left is shorter than conductorContadorTimer, the final query
                    // goes out on this same tick.
                    if(untimoTickConsulta <= 0){
                        Log.i(this.getClass().getSimpleName(),"CAMBIO.untimoTickConsulta:[Es menor a 0]");
                        untimoTickConsulta = cantidadConsulta;
                    }
                    cambioUltimoTickConsulta = true;
                }

                if(cantidadConsulta <= untimoTickConsulta) {
                    // Ultima consulta, se envia una sola vez
                    Log.i(this.getClass().getSimpleName(),"SrvListener.subIniciarContador-TIENE QUE ANULAR");
                    // enviadoAnulado is never cleared, so only one final query is sent per service
                    // instance.
                    if (!enviadoAnulado) {
                        Log.i(this.getClass().getSimpleName(),"SrvListener.subIniciarContador-TIENE QUE ANULAR_ENTRO");
                        // beanGeneric refers to the same object as ioPrefBeanGeneric, so the keys
                        // put here stay on the stored bean for later queries.
                        BeanGeneric beanGeneric = ioPrefBeanGeneric;
                        HashMap<String, String> values = ioPrefBeanGeneric.getValues();
                        values.put("ultimaConsulta", "1");
                        values.put("intento",String.valueOf(iiIntentoActual));
                        beanGeneric.setValues(values);
                        subPrintBeanGenericEnvio(beanGeneric);
                        new HttpConsultarEstado(getBaseContext(), SrvListener.this, beanGeneric).execute();
                        enviadoAnulado = true;
                    }
                } else {
                    // Si no, solo consultamos el estado
                    if (cantidadConsulta % iiIntervalo == 0) {
                        Log.i(this.getClass().getSimpleName(),"ELSE.iiIntentoActual:["+iiIntentoActual+"]");
                        Log.i(this.getClass().getSimpleName(),"ELSE.cantidadConsulta:["+cantidadConsulta+"]");
                        Log.i(this.getClass().getSimpleName(),"ELSE.iiCantMaxIntentos:["+iiCantMaxIntentos+"]");
                        BeanGeneric beanGeneric = ioPrefBeanGeneric;
                        HashMap<String, String> values = ioPrefBeanGeneric.getValues();
                        values.put("ultimaConsulta", "0");
                        values.put("intento",String.valueOf(iiIntentoActual));
                        beanGeneric.setValues(values);
                        subPrintBeanGenericEnvio(beanGeneric);
                        new HttpConsultarEstado(getBaseContext(), SrvListener.this, beanGeneric).execute();
                        // Incremented after sending, so a reply handled later sees the next
                        // attempt number.
                        iiIntentoActual++;
                    }
                }

            }

            public void onFinish() {
                // Called when the countdown runs out and also from subDetenerCountDownTimer, so
                // either way the service ends.
                stopSelf();
            }
        }.start();
    }




    /**
     * Converts the first list entry of a reply into a BeanRptaServicio through
     * Util.getListGenericCast and keeps it in ioPrefBeanRptaServicio. An empty list, or a failed
     * cast, is logged and the method returns null.
     */
    private BeanRptaServicio subObtenerBeanRptaServicio_ex1(BeanGeneric beanGeneric) {
        BeanRptaServicio ioBeanRptaServicio = null;
        try {
            List<Object> ioList = new ArrayList<Object>();
            ioList.add(beanGeneric.getList().get(0));
            ioBeanRptaServicio = (BeanRptaServicio)
                    Util.getListGenericCast(ioList,BeanRptaServicio.class).get(0);
            Log.i(getClass().getSimpleName(), "*****************************************************************");
            Log.i(getClass().getSimpleName(), "****** UN CONDUCTOR ACEPTO EL SERVICIO Y SE AUTOASIGNO  *********");
            Log.i(getClass().getSimpleName(), "*****************************************************************");
            ioPrefBeanRptaServicio = ioBeanRptaServicio;
        } catch (Exception ex) {
            Log.e(this.getClass().getSimpleName(), "subObtenerBeanRptaServicio.Exception: " + ex.getMessage());
            ex.printStackTrace();
        }
        return ioBeanRptaServicio;
    }

    private void subObtenerDatosPreferencia(){
        try {
            //Obtener las preferencias guardas del cliente
            String jsonBeanGeneric = SDPreference.fnRead(this,"key_beanGeneric");
            String jsonBeanRptaServicio = SDPreference.fnRead(this,"key_beanRptaServicio");
            String jsonBeanServicioDet = SDPreference.fnRead(this, "key_beanServicioEnCurso");
            String strIntervalo = SDPreference.fnRead(this,"prefkey_IntervaloContador");
            String strClienteContador = SDPreference.fnRead(this,"prefkey_ClienteContador");
            String strConductorContador = SDPreference.fnRead(this,"prefkey_IntervaloConductor");

            Log.v(this.getClass().getSimpleName(),"subObtenerDatosPreferencia.jsonBeanGeneric"+jsonBeanGeneric);
            Log.v(this.getClass().getSimpleName(),"subObtenerDatosPreferencia.jsonBeanRptaServicio"+jsonBeanRptaServicio);
            Log.v(this.getClass().getSimpleName(),"subObtenerDatosPreferencia.jsonBeanServicioDet"+jsonBeanServicioDet);
            // Missing or empty preference values leave the current field value in place, so the
            // defaults apply on the first start.
            if(jsonBeanGeneric!=null&&!jsonBeanGeneric.isEmpty()){
                ioPrefBeanGeneric = (BeanGeneric) BeanMapper.fromJson(jsonBeanGeneric, BeanGeneric.class);
            }
            if(jsonBeanRptaServicio!=null&&!jsonBeanRptaServicio.isEmpty()){
                ioPrefBeanRptaServicio = (BeanRptaServicio) BeanMapper.fromJson(jsonBeanRptaServicio, BeanRptaServicio.class);
            }
            if(jsonBeanServicioDet!=null&&!jsonBeanServicioDet.isEmpty()){
                ioPrefBeanServicioDet = (BeanServicioDet) BeanMapper.fromJson(jsonBeanServicioDet, BeanServicioDet.class);
            }

            if(strIntervalo!=null&&!strIntervalo.isEmpty()){
                iiIntervalo = Integer.parseInt(strIntervalo);
            }

            if(strClienteContador!=null&&!strClienteContador.isEmpty()){
                clienteContadorTimer = Integer.parseInt(strClienteContador);
            }

            if(strConductorContador!=null&&!strConductorContador.isEmpty()){
                conductorContadorTimer = Integer.parseInt(strConductorContador);
            }

            // With the defaults, (32 - 10) / 4 is integer division, which gives 5 attempts before
            // the final tick is worked out.
            iiCantMaxIntentos = (int)Math.floor((clienteContadorTimer-conductorContadorTimer)/iiIntervalo);

            Log.i(this.getClass().getSimpleName(),"subObtenerDatosPreferencia.iiIntervalo["+iiIntervalo+"]");
            Log.i(this.getClass().getSimpleName(),"subObtenerDatosPreferencia.clienteContadorTimer["+clienteContadorTimer+"]");
            Log.i(this.getClass().getSimpleName(),"subObtenerDatosPreferencia.conductorContadorTimer["+conductorContadorTimer+"]");
            Log.i(this.getClass().getSimpleName(),"subObtenerDatosPreferencia.iiCantMaxIntentos["+iiCantMaxIntentos+"]");


        }catch (Exception e){
            // An exception here skips the remaining reads and the recomputation, so those fields
            // keep their earlier values.
            Log.e(this.getClass().getSimpleName(),"subObtenerDatosPreferencia.Exception: "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Only logs the request as JSON. A serialization error is logged and does not block the query.
     */
    private void subPrintBeanGenericEnvio(BeanGeneric beanGeneric){
        try {
            String jsonBeanGeneric = BeanMapper.toJson(beanGeneric);
            Log.w(this.getClass().getSimpleName(),"PREPARADO PARA ENVIAR :subPrintBeanGenericEnvio.jsonBeanGeneric:"+jsonBeanGeneric);
        }catch (Exception e){
            Log.w(this.getClass().getSimpleName(),"subPrintBeanGenericEnvio.Exception:"+e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Builds the in-progress service record from the stored reply's first list entry and the saved
     * key_beanServicioEnCurso detail. It saves the record as "ServicioCurso" and then broadcasts
     * and notifies through subGoToServicioCurso.
     */
    private void subUpdateDataServicioEnCurso_EX1(){
        try{
            String jsonBeanServicioDet = SDPreference.fnRead(this, "key_beanServicioEnCurso");
            List<Object> ioList = new ArrayList<Object>();
            ioList.add(ioPrefBeanGeneric.getList().get(0));
            BeanRptaServicio ioBeanRptaServicio = (BeanRptaServicio)
                    Util.getListGenericCast(ioList,BeanRptaServicio.class).get(0);
            // Without saved detail JSON nothing is saved or announced, although the caller has
            // already stopped the timer.
            if(null != (jsonBeanServicioDet ) && !(jsonBeanServicioDet.isEmpty())){
                //Datos traidos desde el servicio para armar el servicio
                BeanServicioDet beanServicioDet = BeanMapper.fromJson(jsonBeanServicioDet, BeanServicioDet.class);

                BeanServicioEnCurso ioBeanServicioEnCurso = new BeanServicioEnCurso();
                // The conductor and vehicle ids are trimmed before copying, so stray whitespace
                // does not reach the saved record.
                ioBeanRptaServicio.setIdConductor(ioBeanRptaServicio.getIdConductor().trim());
                ioBeanRptaServicio.setIdMovil(ioBeanRptaServicio.getIdMovil().trim());
                ioBeanServicioEnCurso.copiarValores(this,ioBeanRptaServicio,beanServicioDet);
                ioBeanServicioEnCurso.setFlagEstado(2);
                // The record is saved before subGoToServicioCurso announces it, so the screen the
                // notification opens can read it from preferences.
                SDPreference.fnWrite(this, "ServicioCurso", BeanMapper.toJson(ioBeanServicioEnCurso));

                subGoToServicioCurso(ioBeanServicioEnCurso);
            }
        }catch (Exception e){
            Log.e(this.getClass().getSimpleName(),"subUpdateDataServicioEnCurso.Exception: "+e.getMessage());
            e.printStackTrace();
        }
    }


}
