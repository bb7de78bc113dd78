/*
 * Wraps one BeanServicioEnCurso on top of BeanHTTP; servicio stays null until setServicio is
 * called.
 */
package pe.com.renlerel.bean.oferta;

import pe.com.selnelia.bean.BeanHTTP;
import pe.com.renlerel.bean.BeanServicioEnCurso;

public class BeanOfertaAceptaResponse extends BeanHTTP {
    private BeanServicioEnCurso servicio;

    public BeanServicioEnCurso getServicio() {
        return servicio;
    }

    public void setServicio(BeanServicioEnCurso servicio) {
        this.servicio = servicio;
    }
}
