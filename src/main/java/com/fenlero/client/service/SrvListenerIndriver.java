/*
 * Runs a countdown in the background while a ride request waits for a driver, and polls the offer
 * status while it runs. A start in mode 0 reads timing settings and the request bean from
 * preferences, then starts a CountDownTimer. Its ticks send an HttpConsultarEstadoOferta query
 * every iiIntervalo seconds and one final query near the end. Answers arrive in
 * subValidarEstadoServicio_ex1, which keeps the returned bean for the next query and may stop the
 * timer. A start in mode 1 carries an assignment, which is saved as the ongoing service and shown
 * as a notification. Stopping the timer runs onFinish, which stops the service.
 */
package com.fenlero.client.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import com.fenlero.client.R;
import com.fenlero.client.activity.ActServiceProgress;
import com.fenlero.client.util.UtilNotification;

import java.util.ArrayList;
import java.util.HashMap;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.SDPreference;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanRptaServicio;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.push.BeanNotificationOS;
import pe.com.renlerel.http.indriver.HttpConsultarEstadoOferta;
import pe.com.renlerel.listener.OnAsyncVerifyService;

public class SrvListenerIndriver extends Service implements OnAsyncVerifyService {


    //### ATRIBUTES ###
    private String TAG = "SrvListenerIndriver";
    /**
     * Overwritten by getDuracionTimer, so this 32 s value is only what the first log line in
     * subIniciarContador prints.
     */
    private long duracion = 32 * 1000;
    /**
     * Ticks come once a second, and onTick turns them into whole remaining seconds, so every
     * interval below is counted in seconds.
     */
    private long intervalo = 1000L;
    private CountDownTimer countDownTimer;
    /**
     * These are one-shot latches: once set, the value they guard is not changed again for the life
     * of this service instance.
     */
    private boolean cambioCantMaxIntentos = false;
    private boolean cambioUltimoTickConsulta = false;
    private boolean enviadoAnulado = false;
    /**
     * Sent as "intento" and increased after each regular query. It starts at 2 and is not reset
     * when a new countdown starts.
     */
    private int iiIntentoActual = 2;
    /**
     * Recomputed from preferences in subObtenerDatosPreferencia, and may be lowered to the current
     * attempt by a status response.
     */
    private int iiCantMaxIntentos = 5;
    private int iiIntervalo = 4;
    private int clienteContadorTimer = 32;
    private int conductorContadorTimer = 10;
    /**
     * The final query is sent when the remaining seconds drop to this value or below. It stays 7
     * until the tick that reaches iiCantMaxIntentos recomputes it.
     */
    private int untimoTickConsulta = 7;
    /**
     * The bean sent with every query. It is loaded from preferences and then replaced by each
     * status response, so each query carries the values the server last returned.
     */
    public BeanGeneric ioPrefBeanGeneric;
    public BeanServicioDet ioPrefBeanServicioDet;




    /**
     * Only started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        subDetenerCountDownTimer();
        Log.i(SrvListenerIndriver.this.getClass().getSimpleName(), "Destruyendo mis iluciones :'c");
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.i(TAG, "onStart");
        // The system may restart the service with a null intent; there is nothing to do then.
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // A missing mode extra defaults to 0, so any start that has extras but no mode
            // restarts the countdown.
            int servicioModo = intent.getIntExtra("EXTRA_KEY_SERVICIO_OFERTA_MODO", 0);
            Log.i(TAG, "intent - modo " + servicioModo);
            //Contador
            if (servicioModo == 0) {
                // cancel is used here instead of subDetenerCountDownTimer, so onFinish does not
                // run and the service is not stopped while the timer restarts.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                subIniciarContador();
                //Asignado
            } else if (servicioModo == 1) {

                String strJsonBeanRpta = bundle.getString
                        ("EXTRA_KEY_SERVICIO_OFERTA_DATA");
                BeanRptaServicio ioBeanRpta = BeanMapper.fromJson
                        (strJsonBeanRpta, BeanRptaServicio.class);
                // Mode 1 carries a BeanRptaServicio as JSON under the data extra.
                asignarServicio(ioBeanRpta);
            }
        }
    }

    /**
     * Handles each status response. An empty response is ignored. Otherwise the bean is stored and
     * broadcast, and then the "estado" code decides whether polling goes on, stops, or also sends
     * the screen back to the request form.
     */
    @Override
    public void subValidarEstadoServicio_ex1(Object oBeanGeneric) {
        if (oBeanGeneric == null) {
            return;
        }

        try {
            final BeanGeneric ioBeanGeneric = (BeanGeneric) oBeanGeneric;
            // The next tick sends this same object, so values the server returns travel with the
            // following query.
            ioPrefBeanGeneric = ioBeanGeneric;
            Intent intent = new Intent("action.mostrarcontador");
            intent.putExtra("keyContador", BeanMapper.toJson(ioBeanGeneric.getList()));
            sendBroadcast(intent);
            String strEstado = ioBeanGeneric.getValues().get("estado");
            Log.i(TAG, "subValidarEstadoServicio_ex1.INGRESO");
            Log.i(TAG, "subValidarEstadoServicio_ex1.estado:[" + strEstado + "]");
            Log.w(TAG, "subValidarEstadoServicio_ex1.JSON RESPUESTA DEL VALIDAR ESTADO:[ " + BeanMapper.toJson(ioBeanGeneric) + "]");


            String idConductor = ioBeanGeneric.getValues().get("conductorasignado");
            String strCantidaConductora = ioBeanGeneric.getValues().get("CANTIDAD_CONDUCTOR_ENCONTRADO");

            Log.i(TAG, "CANTIDAD_CONDUCTOR_ENCONTRADO = " + strCantidaConductora
                    + " - conductorasignado = " + idConductor);


            // With no driver assigned, pending states 1 and 12 can shorten the schedule. With a
            // driver assigned, only a few codes act. Any code not listed keeps polling.
            if (idConductor == null || idConductor.isEmpty()) {
                if (strEstado != null && strEstado.length() > 0) {
                    int estado = Integer.parseInt(strEstado);

                    switch (estado) {
                        case 1:
                        case 12:

                            // If no driver count came back, or the count is negative, the maximum
                            // becomes the current attempt. The next tick then finds them equal and
                            // sets the final-query threshold, which it does only once. Example: at
                            // attempt 3, the maximum becomes 3 instead of 5.
                            if (strCantidaConductora == null || strCantidaConductora.isEmpty()) {
                                if (!cambioCantMaxIntentos) {
                                    iiCantMaxIntentos = iiIntentoActual;
                                    cambioCantMaxIntentos = true;
                                }

                            } else {
                                int conductoresEncontrados = Integer.parseInt(strCantidaConductora);
                                Log.i(SrvListenerIndriver.this.getClass().getSimpleName(), "ESTADO_ACTIVO_PENDIENTE-PRE.conductoresEncontrados:[" + conductoresEncontrados + "]");
                                Log.i(SrvListenerIndriver.this.getClass().getSimpleName(), "ESTADO_ACTIVO_PENDIENTE-PRE.iiCantMaxIntentos:[" + iiCantMaxIntentos + "]");

                                if (conductoresEncontrados < 0 && !cambioCantMaxIntentos) {
                                    iiCantMaxIntentos = iiIntentoActual;
                                    cambioCantMaxIntentos = true;
                                }
                                Log.i(SrvListenerIndriver.this.getClass().getSimpleName(), "ESTADO_ACTIVO_PENDIENTE-POST.iiCantMaxIntentos:[" + iiCantMaxIntentos + "]");
                                Log.i(SrvListenerIndriver.this.getClass().getSimpleName(), "ESTADO_ACTIVO_PENDIENTE-POST.iiIntentoActual:[" + iiIntentoActual + "]");
                            }
                            break;

                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 14:
                            // These codes end polling. Through onFinish this also stops the
                            // service.
                            subDetenerCountDownTimer();
                            break;

                        case 8:
                        case 9:
                        case 10:
                            subDetenerCountDownTimer();
                            // Besides stopping, this tells listeners to return to the service
                            // request screen.
                            subBackToSolicitarServicio();
                            break;


                    }
                } else {
                    Log.e(TAG, "ERROR ESTADO NULL");
                }

            } else {
                if (strEstado != null && strEstado.length() > 0) {
                    int estado = Integer.parseInt(strEstado);

                    switch (estado) {
                        case 3:
                        case 4:
                            subDetenerCountDownTimer();
                            break;

                        case 8:
                        case 9:
                        case 10:
                            subDetenerCountDownTimer();
                            subBackToSolicitarServicio();
                            break;
                    }
                } else {
                    Log.e(TAG, "ERROR ESTADO NULL");
                }
            }

        } catch (Exception ex) {
            // Non-numeric "estado" or count values, or a response that is not a BeanGeneric, land
            // here. They are only logged, and the timer keeps running.
            Log.e(TAG, "subValidarEstadoServicio.Exception: " + ex.getMessage());
        }

    }

    private long getDuracionTimer() {
        // This also stores the result in duracion. Example: 32 s gives 32 * 1000 + 300 = 32300 ms.
        return  duracion = ((clienteContadorTimer  * 1000) + 300);
    }
    private void subBackToSolicitarServicio(){
        sendBroadcast(new Intent("action.backtosolicitarservicio"));
    }




    public void subDetenerCountDownTimer(){
        // cancel alone would not run onFinish, so calling it afterwards is what stops the service.
        // Before the first countdown the timer is null, so nothing happens and the service keeps
        // running.
        if(countDownTimer != null ) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }


    //El servicio ya esta asignado se cambia al Servicio en Curso
    private void subGoToServicioCurso(BeanServicioEnCurso beanServicioEnCurso) {
        sendBroadcast(new Intent("action.gotoserviciocurso"));
        Log.v(getClass().getSimpleName(), "subGoToServicioCurso");
        Intent i = new Intent();
        i.setClass(this, ActServiceProgress.class);

        // Request code 0 with FLAG_UPDATE_CURRENT makes each call refresh the same pending intent.
        // FLAG_ONE_SHOT lets it open ActServiceProgress only once.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(this, 0, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        BeanNotificationOS beanNotificationOS = new BeanNotificationOS();

        // The title is the mg_en_camino format filled with the app name. The body is the driver's
        // full name and plate.
        beanNotificationOS.setTitle(String.format(getString(R.string.mg_en_camino),getString(R.string.app_name)));
        beanNotificationOS.setBody(
                beanServicioEnCurso.getNombreCompleto() + " " + beanServicioEnCurso.getPlaca());

        beanNotificationOS.setIdNotification(beanServicioEnCurso.getIdServicio());

        UtilNotification.fnNotificarMensaje(beanNotificationOS, pendingIntent, this);
    }




    //### subIniciarContador: Contador para la solicitud de servicio
    private void subIniciarContador(){

        Log.i(SrvListenerIndriver.this.getClass().getSimpleName(), "SrvListenerIndriver.subIniciarContador-duracion: " + duracion);
        Log.i(SrvListenerIndriver.this.getClass().getSimpleName(), "SrvListenerIndriver.subIniciarContador-intervalo: " + intervalo);

        // Preferences must load before the timer is built, because getDuracionTimer and the
        // attempt limit depend on the values read there.
        subObtenerDatosPreferencia();
        Log.i(SrvListenerIndriver.this.getClass().getSimpleName(), "SrvListenerIndriver.subIniciarContador-duracion: - " + getDuracionTimer());

        // Trace with defaults, one tick per second: queries go out at 32, 28 and 24 seconds,
        // taking the attempt from 2 to 5. At 23 the attempt equals the maximum of 5, so the
        // threshold becomes 23 - 10 = 13. Queries follow at 20 and 16, and the final query goes
        // out at 13.
        countDownTimer = new CountDownTimer(getDuracionTimer(), intervalo) {

            @Override
            public void onTick(long millisUntilFinished) {
                int ultimosSegundos = 0;
                ultimosSegundos = (int) (millisUntilFinished / 1000);
                Log.i(getClass().getSimpleName(), "SrvListenerIndriver.subIniciarContador-millisUntilFinished:[" + millisUntilFinished + "]");
                Log.i(getClass().getSimpleName(), "SrvListenerIndriver.subIniciarContador-cantidadConsulta:[" + ultimosSegundos + "]");
                Log.i(getClass().getSimpleName(), "SrvListenerIndriver.subIniciarContador-untimoTickConsulta:[" + untimoTickConsulta + "]");
                // The threshold is recomputed once, at the first tick after the attempts reach the
                // maximum. If the result is 0 or less, the current second is used, so the final
                // query fires on this tick. Example: 8 - 10 = -2, so the threshold becomes 8.
                if (iiIntentoActual == iiCantMaxIntentos && !cambioUltimoTickConsulta) {
                    untimoTickConsulta = (ultimosSegundos - conductorContadorTimer);
                    Log.i(getClass().getSimpleName(), "CAMBIO.untimoTickConsulta:[" + untimoTickConsulta + "]");
                    if (untimoTickConsulta <= 0) {
                        Log.i(getClass().getSimpleName(), "CAMBIO.untimoTickConsulta:[" + "Es menor a 0" + "]");
                        untimoTickConsulta = ultimosSegundos;
                    }
                    cambioUltimoTickConsulta = true;
                }

                //Si lo es, entonces lo anulo
                if (ultimosSegundos <= untimoTickConsulta) {
                    Log.i(getClass().getSimpleName(), "SrvListenerIndriver.subIniciarContador-TIENE QUE ANULAR");
                    // enviadoAnulado makes sure only one final query, marked "ultimaConsulta" =
                    // "1", goes out, even though every later tick also meets the condition.
                    if (!enviadoAnulado) {

                        Log.i(getClass().getSimpleName(), "SrvListenerIndriver.subIniciarContador-TIENE QUE ANULAR_ENTRO");
                        BeanGeneric ioBeanGeneric = ioPrefBeanGeneric;
                        // ioPrefBeanGeneric must already be set, either from preferences or from a
                        // response. The map and bean edited here are that same stored object.
                        HashMap<String, String> hmValores = ioPrefBeanGeneric.getValues();
                        hmValores.put("ultimaConsulta", "1");
                        hmValores.put("intento", String.valueOf(iiIntentoActual));
                        ioBeanGeneric.setValues(hmValores);
                        // Empties the list so the list returned by the last response is not sent
                        // back to the server.
                        ioBeanGeneric.setList(new ArrayList<>());
                        subPrintBeanGenericEnvio(ioBeanGeneric);
                        new HttpConsultarEstadoOferta(getBaseContext(), SrvListenerIndriver.this, ioBeanGeneric)
                                .execute();
                        enviadoAnulado = true;
                    }

                } else if (ultimosSegundos % iiIntervalo == 0) {

                    Log.i(getClass().getSimpleName(), "ELSE.iiIntentoActual:[" + iiIntentoActual + "]");
                    Log.i(getClass().getSimpleName(), "ELSE.cantidadConsulta:[" + ultimosSegundos + "]");
                    Log.i(getClass().getSimpleName(), "ELSE.iiCantMaxIntentos:[" + iiCantMaxIntentos + "]");
                    BeanGeneric ioBeanGeneric = ioPrefBeanGeneric;
                    HashMap<String, String> hmValores = ioPrefBeanGeneric.getValues();
                    hmValores.put("ultimaConsulta", "0");
                    hmValores.put("intento", String.valueOf(iiIntentoActual));
                    ioBeanGeneric.setValues(hmValores);
                    ioBeanGeneric.setList(new ArrayList<>());
                    subPrintBeanGenericEnvio(ioBeanGeneric);
                    new HttpConsultarEstadoOferta(getBaseContext(), SrvListenerIndriver.this, ioBeanGeneric)
                            .execute();
                    iiIntentoActual = iiIntentoActual + 1;
                }
            }


            @Override
            public void onFinish() {
                // Ends the service both when the time runs out and when subDetenerCountDownTimer
                // calls this.
                stopSelf();
            }


        }.start();


    }

    private void subObtenerDatosPreferencia(){
        try {
            String jsonBeanGeneric = SDPreference.fnRead(this, "key_beanGeneric");
            String jsonBeanServicioDet = SDPreference.fnRead(this, "key_beanServicioEnCurso");
            String sIntervalo = SDPreference.fnRead(this,"prefkey_IntervaloContador");
            String sclienteContadorTimer =  SDPreference.fnRead(this,"prefkey_ClienteContador");
            String sconductorContadorTimer =  SDPreference.fnRead(this,"prefkey_IntervaloConductor");

            Log.v(getClass().getSimpleName(), "subObtenerDatosPreferencia.jsonBeanGeneric" + jsonBeanGeneric);
            Log.v(getClass().getSimpleName(), "subObtenerDatosPreferencia.jsonBeanServicioDet" + jsonBeanServicioDet);

            // Missing or empty preference values leave the current fields as they are, so the
            // defaults or earlier values stay in use.
            if (jsonBeanGeneric != null && !jsonBeanGeneric.isEmpty()) {
                ioPrefBeanGeneric = BeanMapper.fromJson(jsonBeanGeneric, BeanGeneric.class);
            }
            if (jsonBeanServicioDet != null && !jsonBeanServicioDet.isEmpty()) {
                ioPrefBeanServicioDet = BeanMapper.fromJson(jsonBeanServicioDet, BeanServicioDet.class);
            }

            if (sIntervalo != null && !sIntervalo.isEmpty()) {
                iiIntervalo = Integer.parseInt(sIntervalo);
            }
            if (sclienteContadorTimer != null && !sclienteContadorTimer.isEmpty()) {
                clienteContadorTimer = Integer.parseInt(sclienteContadorTimer);
            }
            if (sconductorContadorTimer != null && !sconductorContadorTimer.isEmpty()) {
                conductorContadorTimer = Integer.parseInt(sconductorContadorTimer);
            }

            // The integer division already floors the result. Example: (32 - 10) / 4 = 5. A
            // non-numeric setting or an interval of 0 throws; the catch then leaves
            // iiCantMaxIntentos at its earlier value.
            iiCantMaxIntentos = (int) Math.floor((clienteContadorTimer - conductorContadorTimer) / iiIntervalo);
            Log.i(SrvListenerIndriver.this.getClass().getSimpleName(), "subObtenerDatosPreferencia.iiIntervalo[" + iiIntervalo + "]");
            Log.i(SrvListenerIndriver.this.getClass().getSimpleName(), "subObtenerDatosPreferencia.clienteContadorTimer[" + clienteContadorTimer + "]");
            Log.i(SrvListenerIndriver.this.getClass().getSimpleName(), "subObtenerDatosPreferencia.conductorContadorTimer[" + conductorContadorTimer + "]");
            Log.i(SrvListenerIndriver.this.getClass().getSimpleName(), "subObtenerDatosPreferencia.iiCantMaxIntentos[" + iiCantMaxIntentos + "]");

        } catch (Exception e) {
            Log.e(SrvListenerIndriver.this.getClass().getSimpleName(), "subObtenerDatosPreferencia.Exception: " + e.getMessage());
            e.printStackTrace();
        }

    }


    /**
     * Only logs the outgoing JSON. A serialization failure is caught here, so it never stops the
     * query that follows.
     */
    private void subPrintBeanGenericEnvio(BeanGeneric ioBeanGeneric){
        try {
            String jsonBeanGeneric =  BeanMapper.toJson(ioBeanGeneric);
            Log.w(SrvListenerIndriver.this.getClass().getSimpleName(),"PREPARADO PARA ENVIAR :"+"subPrintBeanGenericEnvio.jsonBeanGeneric:"+jsonBeanGeneric);

        } catch (Exception e) {
            Log.w(SrvListenerIndriver.this.getClass().getSimpleName(),"subPrintBeanGenericEnvio.Exception:"+e.getMessage());
            e.printStackTrace();
        }

    }


    private void asignarServicio(BeanRptaServicio ioBeanRpta) {
        // The countdown stops first, which also calls stopSelf, but the rest of this method still
        // runs in the current call.
        subDetenerCountDownTimer();
        try {
            String jsonServicioEnCurso = SDPreference.fnRead(this, "key_beanServicioEnCurso");
            BeanServicioDet beanServicioDet = BeanMapper.fromJson(jsonServicioEnCurso, BeanServicioDet.class);

            BeanServicioEnCurso beanServicioEnCurso = new BeanServicioEnCurso();

            // The ids are trimmed before they are copied. A null id throws here and is caught, so
            // nothing is saved or shown.
            ioBeanRpta.setIdConductor(ioBeanRpta.getIdConductor().trim());
            ioBeanRpta.setIdMovil(ioBeanRpta.getIdMovil().trim());

            beanServicioEnCurso.copiarValores(this, ioBeanRpta, beanServicioDet);
            // The copy is marked with flag state 2 and stored under "ServicioCurso" before the
            // notification is shown.
            beanServicioEnCurso.setFlagEstado(2);
            SDPreference.fnWrite(this, "ServicioCurso", BeanMapper.toJson(beanServicioEnCurso));

            subGoToServicioCurso(beanServicioEnCurso);
        } catch (Exception e) {
            Log.e(TAG, "ERROR asignarServicio.Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }


}
