/*
 * Carries a BeanServicioEnCurso on top of what BeanHTTP holds; servicio stays null until
 * setServicio is called.
 */
package pe.com.renlerel.bean.actualizarDestino;

import pe.com.selnelia.bean.BeanHTTP;
import pe.com.renlerel.bean.BeanServicioEnCurso;

public class BeanActualizarDestinoResponse extends BeanHTTP
{
    private BeanServicioEnCurso servicio;

    public BeanServicioEnCurso getServicio()
    {
        return servicio;
    }

    public void setServicio(BeanServicioEnCurso servicio)
    {
        this.servicio = servicio;
    }
}
