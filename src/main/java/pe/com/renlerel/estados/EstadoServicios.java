/*
 * Turns a numeric service state into a localized label for display, using string resources looked
 * up through the given Context. The public constants are the state codes that the switch in
 * subEstadoServicio matches, and other classes can compare against them directly. Several codes
 * share one label. Any code without a case yields an empty string rather than an exception.
 */
package pe.com.renlerel.estados;

import android.content.Context;

import pe.com.renlerel.R;

public class EstadoServicios {

    /**
     * Pending is numbered 12, outside the 1 to 10 run below, and 13 has no constant here.
     */
    public static final int ESTADO_ACTIVO_PENDIENTE = 12;

    public static final int ESTADO_ACTIVO_LIBRE = 1;

    public static final int ESTADO_CURSO_ASIGNADO = 2;

    public static final int ESTADO_CURSO_LECTURA = 3;

    public static final int ESTADO_CURSO_LLEGADA = 4;

    public static final int ESTADO_CURSO_CONTACTO = 5;

    public static final int ESTADO_CURSO_INICIO = 6;

    public static final int ESTADO_CURSO_TERMINO = 7;

    public static final int ESTADO_ANULADO_OPERADOR = 8;

    public static final int ESTADO_ANULADO_SUPERVISOR = 9;

    public static final int ESTADO_ANULADO_USUARIO = 10;

    /**
     * This value is negative, so it cannot collide with the positive state codes.
     * subEstadoServicio has no case for it and returns "".
     */
    public static final int SERVICIO_ESTADO_INICIO_NUEVA_TARIFA = -1;

    public static final int SERVICIO_ESTADO_CLIENTE_ABORDO = 11;
    /**
     * Like -1, code 16 has no case in subEstadoServicio, so its label is "".
     */
    public static final int SERVICIO_ESTADO_PREASIGNADO = 16;

    public static final int ESTADO_CURSO_LLEGO_AL_DESTINO = 14;

    public static String subEstadoServicio(Context context, int estado_id) {

        /**
         * Estados
         * 1 libre (cuando no estaba en un servicio)
         * 2 asignado
         * 3 conductor ya leyó el servicio
         * 4 conductor en el lugar
         * 5 se contacto con cliente
         * 6 servicio iniciado
         * 7 servicio terminado
         * 8 anulado por operador
         * 9 anulado por supervisor
         * 10 anulado por cliente
         * 11 embarque
         * 12 servicio pendiente
         * 14 llego al destino
         */

        switch (estado_id) {
            case ESTADO_ACTIVO_LIBRE: {
                return context.getString(R.string.mp_estado_servicio_libre);
            }
            // Assigned (2) and read by the driver (3) fall through to one shared label, so the UI
            // cannot tell them apart from this text.
            case ESTADO_CURSO_ASIGNADO:
            case ESTADO_CURSO_LECTURA: {
                return context.getString(R.string.mp_estado_servicio_asignado_lectura);
            }
            case ESTADO_CURSO_LLEGADA: {
                return context.getString(R.string.mp_estado_servicio_llegada);
            }
            case ESTADO_CURSO_CONTACTO: {
                return context.getString(R.string.mp_estado_servicio_contacto);
            }
            case ESTADO_CURSO_INICIO: {
                return context.getString(R.string.mp_estado_servicio_inicio);
            }
            case ESTADO_CURSO_TERMINO: {
                return context.getString(R.string.mp_estado_servicio_termino);
            }
            // All three cancellation codes (8, 9, 10) share one label.
            case ESTADO_ANULADO_OPERADOR:
            case ESTADO_ANULADO_SUPERVISOR:
            case ESTADO_ANULADO_USUARIO: {
                return context.getString(R.string.mp_estado_servicio_operador_supervisor_usuario);
            }
            case SERVICIO_ESTADO_CLIENTE_ABORDO: {
                return context.getString(R.string.mp_estado_servicio_abordo);
            }
            case ESTADO_ACTIVO_PENDIENTE: {
                return context.getString(R.string.mp_estado_servicio_pendiente);
            }
            case ESTADO_CURSO_LLEGO_AL_DESTINO: {
                return context.getString(R.string.mp_estado_servicio_destino);
            }
            // Any unlisted code, such as -1, 13 or 16, gives an empty string, so a caller that
            // shows it displays blank text.
            default: {
                return "";
            }
        }
    }
}
