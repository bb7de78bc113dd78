/*
 * Holds one airport's display name, read and set only through its getter and setter.
 */
package pe.com.renlerel.bean;

/**
 * An airport offered in the airport list.
 */
public class BeanAirport {

    private String nombre;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
