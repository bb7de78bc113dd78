/*
 * Describes one recently used place: a text id, name, description, coordinates, a use counter and
 * a list type, with plain accessors over each field; it extends SDBean without overriding
 * anything.
 */
package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Recently used place of the local table TRRecientes. idRecientes is the time of the first save
 * in milliseconds, as text; it is empty for a place not saved yet. contador counts the saves of
 * the same point, and tipo tells the lists apart (the search screen saves its places with 1).
 * Strings are null until set or until setDefaults turns them into "".
 */
public class BeanRecientes extends SDBean {

    /**
     * Being text, idRecientes compares by characters: "999" sorts after "1000", so any ordering by
     * it matches numeric order only while the ids have equal length.
     */
    private String idRecientes;
    private String nombre;
    private String descripcion;
    private double latitud;
    private double longitud;
    /**
     * contador defaults to 0 and the setter takes any int, so counting is the caller's job, for
     * example reading 2 and setting 3 on a third save.
     */
    private int contador;
    /**
     * tipo defaults to 0, so a bean saved without setTipo is not tagged with the search screen's
     * value.
     */
    private int tipo;

    public String getIdRecientes() {
        return idRecientes;
    }

    public void setIdRecientes(String idRecientes) {
        this.idRecientes = idRecientes;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public double getLatitud() {
        return latitud;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }

    public int getContador() {
        return contador;
    }

    public void setContador(int contador) {
        this.contador = contador;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }
}
