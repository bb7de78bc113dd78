/*
 * Callback taking an untyped Object response, which the implementer must cast to the type it
 * expects.
 */
package pe.com.renlerel.listener;

public interface OnAsyncVerificarServicioOferta {

    void subValidarEstadoServicio_ex1(Object objectResponse);

}
