/*
 * Name and phone of one contact, both text, with plain accessors and no checks.
 */
package pe.com.renlerel.bean.courier;

/**
 * Contact person at one end (pickup or delivery) of a courier shipment.
 */
public class BeanCourierContacto {

    private String nombre;
    /**
     * Text, so leading zeros and a plus sign are kept.
     */
    private String telefono;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }
}
