/*
 * Carries the same rating data as BeanServicioCalif on an SDBean base, with three more fields:
 * flow, nxvCodigo and the client id. Its complaint is a BeanReclamoRef object instead of plain
 * text. Like the other rating bean, it only stores values through getters and setters. It computes
 * nothing and checks no input.
 */
package pe.com.renlerel.bean;

import java.util.ArrayList;

import pe.com.selnelia.bean.SDBean;

public class BeanServicioCalifRef extends SDBean {

    private double estrellas;
    private int flow;
    private int idServicio;
    /**
     * The list reference is shared with whoever set it, not copied.
     */
    private ArrayList<Integer> ids;
    private String nxvCodigo;
    private String observacion;
    /**
     * Unlike BeanServicioCalif, the complaint here is a structured object, so a null reclamo means
     * no complaint was attached.
     */
    private BeanReclamoRef reclamo;
    private double propina;
    private int idCliente;

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public int getIdServicio() {
        return idServicio;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public double getEstrellas() {
        return estrellas;
    }

    public void setEstrellas(double estrellas) {
        this.estrellas = estrellas;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public String getNxvCodigo() {
        return nxvCodigo;
    }

    public void setNxvCodigo(String nxvCodigo) {
        this.nxvCodigo = nxvCodigo;
    }

    public ArrayList<Integer> getIds() {
        return ids;
    }

    public void setIds(ArrayList<Integer> ids) {
        this.ids = ids;
    }

    public double getPropina() {
        return propina;
    }

    public void setPropina(double propina) {
        this.propina = propina;
    }

    public BeanReclamoRef getReclamo() {
        return reclamo;
    }

    public void setReclamo(BeanReclamoRef reclamo) {
        this.reclamo = reclamo;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }
}
