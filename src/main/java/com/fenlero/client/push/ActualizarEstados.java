/*
 * Keeps the "ServicioCurso" preference, which holds the JSON of the service in progress, in step
 * with push notifications. subActualizarPrefServicio reads the stored bean and drops a push that
 * repeats the stored state. Depending on the state flag, it then replaces or merges the bean and
 * writes it back through subGuardarPreferenciaServicio. subGrabarOBorrarPrefServicio writes a raw
 * string, and OSPushServicio passes "" to clear the stored service on cancel.
 */
package com.fenlero.client.push;

import android.content.Context;
import android.util.Log;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.SDPreference;
import pe.com.renlerel.bean.BeanResumenServicio;
import pe.com.renlerel.bean.BeanServicioEnCurso;

public class ActualizarEstados {

    /**
     * Context used for every preference read and write.
     */
    private Context ioContext;

    /**
     * Package-private, so only classes in this package can create it.
     */
    ActualizarEstados(Context context) {
        ioContext = context;
    }

    /**
     * The meaning of jsonResponse depends on the flag: a number text for -1, a service JSON for 2,
     * a summary JSON for 14, and a raw string for 4 and 6. Returns true only when the preference
     * was written. It returns false when a flag needs a stored service and there is none, on a
     * repeated state, on an unknown flag, or on any exception.
     */
    public boolean subActualizarPrefServicio(String jsonResponse, int flagEstadoPush) {
        BeanServicioEnCurso beanServicioEnCurso = new BeanServicioEnCurso();
        try {
            String strEnCurso = SDPreference.fnReadPrivate(ioContext, "ServicioCurso");
            Boolean esNuevoServicio = false;
            // An empty stored value means no service is in progress; otherwise the stored JSON
            // becomes the working bean.
            if (strEnCurso.isEmpty()) {
                esNuevoServicio = true;
            } else {
                beanServicioEnCurso = BeanMapper.fromJson(strEnCurso, BeanServicioEnCurso.class);
            }
            // Ignore a push that repeats the state already stored
            if (!esNuevoServicio && flagEstadoPush == beanServicioEnCurso.getFlagEstado()) {
                try {
                    boolean esIgual = false;
                    // For flags other than 4 and 6, sameness is judged by driver id. Example:
                    // stored flag 2 with driver "A" and a flag 2 push with driver "A" returns
                    // false, while driver "B" falls through to case 2. For 4 and 6, the stored
                    // fechaHoraEstados is compared with the raw payload.
                    if (flagEstadoPush != 4 && flagEstadoPush != 6) {
                        final BeanServicioEnCurso beanServicioEnCursoPush = BeanMapper.fromJson(jsonResponse, BeanServicioEnCurso.class);
                        if (beanServicioEnCurso.getIdConductor().equals(beanServicioEnCursoPush.getIdConductor())) {
                            esIgual = true;
                        }
                    } else { if (beanServicioEnCurso.getFechaHoraEstados().equals(jsonResponse)) { esIgual = true; } }
                    if (esIgual) { return false; }
                } catch (Exception ex) { ex.printStackTrace(); return false; }
            }
            switch (flagEstadoPush) {
                case -1:
                    if (!esNuevoServicio) {
                        // The payload is plain number text, for example "25.5" sets the total to
                        // 25.5. A non-numeric payload throws and the outer catch returns false.
                        beanServicioEnCurso.setTotalPagar(Double.parseDouble(jsonResponse));
                        return subGuardarPreferenciaServicio(BeanMapper.toJson(beanServicioEnCurso));
                    } else { return false; }
                case 2:
                    // With nothing stored, the whole push bean becomes the stored service, stamped
                    // with flag 2.
                    if (esNuevoServicio) {
                        final BeanServicioEnCurso beanServicioEnCursoPush = BeanMapper.fromJson(jsonResponse, BeanServicioEnCurso.class);
                        beanServicioEnCursoPush.setFlagEstado(flagEstadoPush);
                        return subGuardarPreferenciaServicio(BeanMapper.toJson(beanServicioEnCursoPush));
                    } else {
                        final BeanServicioEnCurso beanServicioEnCursoPush = BeanMapper.fromJson(jsonResponse, BeanServicioEnCurso.class);
                        final int idServicioPref = beanServicioEnCurso.getIdServicio();
                        final int idServicioPUSH = beanServicioEnCursoPush.getIdServicio();
                        final String idConductorPref = beanServicioEnCurso.getIdConductor();
                        final String idConductorPUSH = beanServicioEnCursoPush.getIdConductor();
                        Log.e(getClass().getSimpleName(), "REASIGACION : idServicioPref = " + idServicioPref + " - idServicioPUSH = " + idServicioPUSH);
                        Log.e(getClass().getSimpleName(), "REASIGACION : idConductorPref = " + idConductorPref + " - idConductorPUSH = " + idConductorPUSH);
                        // For an existing service, only a reassignment is saved. Example: stored
                        // service 10 with driver "A" and a push for service 10 with driver "B" is
                        // saved. A push for service 11 returns false.
                        if (idServicioPUSH == idServicioPref && !idConductorPref.equals(idConductorPUSH)) {
                            beanServicioEnCursoPush.setFlagEstado(flagEstadoPush);
                            return subGuardarPreferenciaServicio(BeanMapper.toJson(beanServicioEnCursoPush));
                        } else { return false; }
                    }
                case 14:
                    Log.i(getClass().getSimpleName(), "llego al destino");
                    // Flag 14 keeps the stored bean and copies the summary's addresses, payment,
                    // totals, times and destinations into it.
                    if (esNuevoServicio) { return false; } else {
                        beanServicioEnCurso.setFlagEstado(flagEstadoPush);
                        final BeanResumenServicio beanResumenServicio = BeanMapper.fromJson(jsonResponse, BeanResumenServicio.class);
                        beanServicioEnCurso.setDirOrigen(beanResumenServicio.getDirOrigen());
                        beanServicioEnCurso.setDirDestino(beanResumenServicio.getDirDestino());
                        beanServicioEnCurso.setIdTipoPago(beanResumenServicio.getIdTipoPago());
                        beanServicioEnCurso.setTipoServicio(beanResumenServicio.getTipoServicio());
                        beanServicioEnCurso.setTotalParqueo(beanResumenServicio.getTotalParqueo());
                        beanServicioEnCurso.setTotalPeaje(beanResumenServicio.getTotalPeaje());
                        beanServicioEnCurso.setTotalOtro(beanResumenServicio.getTotalOtro());
                        beanServicioEnCurso.setTotalPagar(beanResumenServicio.getTotalPagar());
                        beanServicioEnCurso.setTotalEspera(beanResumenServicio.getTotalEspera());
                        beanServicioEnCurso.setFactura(beanResumenServicio.isFactura());
                        beanServicioEnCurso.setFechaInicio(beanResumenServicio.getFechaInicio());
                        beanServicioEnCurso.setFechaTermino(beanResumenServicio.getFechaTermino());
                        beanServicioEnCurso.setTotalMinutosEspera(beanResumenServicio.getTotalMinutosEspera());
                        beanServicioEnCurso.setListBeanDestino(beanResumenServicio.getListBeanDestino());
                        return subGuardarPreferenciaServicio(BeanMapper.toJson(beanServicioEnCurso));
                    }
                case 4:
                case 6:
                    if (esNuevoServicio) { return false; } else {
                        // This repeats the flag check from the duplicate filter, so any push with
                        // the stored flag ends here. Example: stored flag 4 and a flag 4 push with
                        // a different date text passes the first filter but still returns false.
                        if (flagEstadoPush == beanServicioEnCurso.getFlagEstado()) { return false; }
                        beanServicioEnCurso.setFlagEstado(flagEstadoPush);
                        beanServicioEnCurso.setFechaHoraEstados(jsonResponse); return subGuardarPreferenciaServicio(BeanMapper.toJson(beanServicioEnCurso));
                    }
                // Any other flag leaves the preference untouched.
                default: return false;
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR<subGrabarPrefServicio>:" + e.getMessage());
            e.printStackTrace(); return false;
        }
    }

    /**
     * Writes with fnWritePrivate and returns false only if the write throws.
     */
    public boolean subGrabarOBorrarPrefServicio(String strServicioXPush) {
        try {
            SDPreference.fnWritePrivate(ioContext, "ServicioCurso", strServicioXPush);
            return true;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR<subGrabarPrefServicio>:" + e.getMessage());
            return false;
        }
    }

    /**
     * Every successful branch of subActualizarPrefServicio stores its JSON here through fnWrite.
     */
    public boolean subGuardarPreferenciaServicio(String pstrServicio) {
        try {
            SDPreference.fnWrite(ioContext, "ServicioCurso", pstrServicio);
            return true;
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subGuardarPreferenciaServicio>: " + e.getMessage());
            e.printStackTrace(); return false;
        }
    }

}
