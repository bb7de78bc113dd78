/*
 * Holds the rating a client gives a service: a star score, a free-text observation, a list of
 * integer ids, a tip amount and a complaint as plain text. Every field is read and written through
 * plain getters and setters with no checks, so any value, including null or a negative amount, is
 * kept as given.
 */
package pe.com.renlerel.bean;

import java.util.ArrayList;

public class BeanServicioCalif {

    private int idServicio;
    private double estrellas;
    private String observacion;
    /**
     * The setter stores the caller's list itself and the getter returns that same object, so edits
     * made on either side show up in this bean.
     */
    private ArrayList<Integer> ids;
    private double propina;
    private String reclamo;

    public double getEstrellas() {
        return estrellas;
    }

    public ArrayList<Integer> getIds() {
        return ids;
    }

    public void setEstrellas(double estrellas) {
        this.estrellas = estrellas;
    }

    public int getIdServicio() {
        return idServicio;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setIds(ArrayList<Integer> ids) {
        this.ids = ids;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public double getPropina() {
        return propina;
    }

    public void setPropina(double propina) {
        this.propina = propina;
    }

    public String getReclamo() {
        return reclamo;
    }

    public void setReclamo(String reclamo) {
        this.reclamo = reclamo;
    }
}
