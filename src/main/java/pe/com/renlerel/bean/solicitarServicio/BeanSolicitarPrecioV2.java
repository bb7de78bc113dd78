/*
 * Groups a list of BeanDetalleTipoServicio entries under one service type, with a name and a long
 * description. The list stays null until set, and the getter returns the same reference, so
 * changes made through it show in the bean.
 */
package pe.com.renlerel.bean.solicitarServicio;

import java.util.List;

import pe.com.renlerel.bean.BeanGeneric;

public class BeanSolicitarPrecioV2 extends BeanGeneric {

    public List<BeanDetalleTipoServicio> getListTipoVehServicio() {
        return listTipoVehServicio;
    }

    public void setListTipoVehServicio(List<BeanDetalleTipoServicio> listTipoVehServicio) {
        this.listTipoVehServicio = listTipoVehServicio;
    }

    /**
     * Fields are public as well as having accessors, so code may read or write them without going
     * through the setters.
     */
    public String nombre;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescripcionLarga() {
        return descripcionLarga;
    }

    public void setDescripcionLarga(String descripcionLarga) {
        this.descripcionLarga = descripcionLarga;
    }

    public String descripcionLarga;
    public List<BeanDetalleTipoServicio> listTipoVehServicio;

    public int getTipoServicio() {
        return tipoServicio;
    }

    public void setTipoServicio(int tipoServicio) {
        this.tipoServicio = tipoServicio;
    }

    public int tipoServicio;
}
