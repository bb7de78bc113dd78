/*
 * Plain bean for one contact with two different ids, the owning client, a name, a phone and an
 * active flag.
 */
package pe.com.renlerel.bean.contacto;

/**
 * One trusted contact for the panic alert. id is the phone book's contact id, used only on the
 * device to find the contact's photo; idContacto is the server's id for the stored contact.
 */
public class BeanContacto {

    /**
     * A long, matching the type of the phone book's contact ids, while idContacto is an int.
     */
    private long id;
    private int idContacto;
    private int idCliente;
    private String nombre;
    /**
     * Phone kept as text, so leading zeros and a plus sign survive.
     */
    private String telefono;
    /**
     * False until set, so a contact built without it reads as inactive.
     */
    private boolean activo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIdContacto() {
        return idContacto;
    }

    public void setIdContacto(int idContacto) {
        this.idContacto = idContacto;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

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

    public boolean isActivo() {
        return activo;
    }

    public void setActivo(boolean activo) {
        this.activo = activo;
    }
}
