/*
 * Groups a status id, a list of BeanOferta and one BeanServicioEnCurso into a single object over
 * BeanHTTP, with no logic of its own.
 */
package pe.com.renlerel.bean.oferta;

import java.util.ArrayList;

import pe.com.selnelia.bean.BeanHTTP;
import pe.com.renlerel.bean.BeanServicioEnCurso;

public class BeanOfertaConsultarResponse extends BeanHTTP {
    private int idEstado;
    private ArrayList<BeanOferta> ofertas;
    private BeanServicioEnCurso servicio;

    public int getIdEstado() {
        return idEstado;
    }

    public void setIdEstado(int idEstado) {
        this.idEstado = idEstado;
    }

    /**
     * Returns the stored list itself, so adding or removing offers through it changes this object;
     * it is null until set.
     */
    public ArrayList<BeanOferta> getOfertas() {
        return ofertas;
    }

    public void setOfertas(ArrayList<BeanOferta> ofertas) {
        this.ofertas = ofertas;
    }

    public BeanServicioEnCurso getServicio() {
        return servicio;
    }

    public void setServicio(BeanServicioEnCurso servicio) {
        this.servicio = servicio;
    }
}
