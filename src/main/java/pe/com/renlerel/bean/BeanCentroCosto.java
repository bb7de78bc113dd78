/*
 * Holds a code, a description and an id, plus a list of further instances of the same type, so one
 * object can carry a collection of entries.
 */
package pe.com.renlerel.bean;

import java.util.ArrayList;

public class BeanCentroCosto {

    private String codigo;
    private String descripcion;
    private int idCentroCosto;
    /**
     * Null until set; the setter stores the given list itself, so changes the caller makes to that
     * list show in this bean.
     */
    private ArrayList<BeanCentroCosto> listCentroCosto;

    public ArrayList<BeanCentroCosto> getListCentroCosto() { return listCentroCosto; }

    public void setListCentroCosto(ArrayList<BeanCentroCosto> listCentroCosto) { this.listCentroCosto = listCentroCosto; }

    public String getCodigo() { return codigo; }

    public String getDescripcion() { return descripcion; }

    public int getIdCentroCosto() { return idCentroCosto; }

    public void setCodigo(String codigo) { this.codigo = codigo; }

    public void setDescripcion(String descripcion) { this.descripcion = descripcion; }

    public void setIdCentroCosto(int idCentroCosto) { this.idCentroCosto = idCentroCosto; }

}
