/*
 * Same signature as OnAsyncVerificarServicioOferta, so one method can implement both interfaces at
 * once.
 */
package pe.com.renlerel.listener;

public interface OnAsyncVerifyService {

    void subValidarEstadoServicio_ex1(Object objectResponse);

}
