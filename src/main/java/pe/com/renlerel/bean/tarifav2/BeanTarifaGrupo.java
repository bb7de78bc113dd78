/*
 * Holds the option list of one fare group behind a getter and setter; the class adds no sorting or
 * filtering of its own.
 */
package pe.com.renlerel.bean.tarifav2;

import java.util.List;

import pe.com.renlerel.bean.solicitarServicio.BeanDetalleTipoServicio;

/**
 * One group of the V2 fare reply: the service and vehicle options offered together, each with its
 * own fare.
 */
public class BeanTarifaGrupo {

    /**
     * Null until set; the getter returns the list itself, not a copy.
     */
    private List<BeanDetalleTipoServicio> listTipoVehServicio;

    public List<BeanDetalleTipoServicio> getListTipoVehServicio() {
        return listTipoVehServicio;
    }

    /**
     * Stores the passed list itself, so later changes the caller makes to it show in this group.
     */
    public void setListTipoVehServicio(List<BeanDetalleTipoServicio> listTipoVehServicio) {
        this.listTipoVehServicio = listTipoVehServicio;
    }
}
