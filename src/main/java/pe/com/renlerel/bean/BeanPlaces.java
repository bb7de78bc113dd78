/*
 * Carries one place result: an id, name, description, coordinates and two display flags, each in a
 * plain field with pass-through accessors.
 */
package pe.com.renlerel.bean;

/**
 * A place found by the place search. idPlace is the place's favourite id, 0 when it is not a saved
 * favourite; favorite and route are the marks the list shows for it.
 */
public class BeanPlaces {

    /**
     * idPlace stays 0 until set, the same value that marks a place that is not a saved favourite,
     * so a new bean reads as unsaved.
     */
    private int idPlace;
    /**
     * nombre and descripcion start as null, so a list that shows them must handle a bean whose
     * setters were never called.
     */
    private String nombre;
    private String descripcion;
    private double latitud;
    private double longitud;
    /**
     * Both flags default to false and are independent, so a place may be marked both favourite and
     * route.
     */
    private boolean favorite;
    private boolean route;

    public int getIdPlace() {
        return idPlace;
    }

    public void setIdPlace(int idPlace) {
        this.idPlace = idPlace;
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

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isRoute() {
        return route;
    }

    public void setRoute(boolean route) {
        this.route = route;
    }
}
