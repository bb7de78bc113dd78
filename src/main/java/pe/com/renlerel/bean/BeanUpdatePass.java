/*
 * Carries a client id, a password text and a flag in plain fields with pass-through accessors.
 */
package pe.com.renlerel.bean;

/**
 * Password request of a client. update true asks the server to change the password to clave;
 * false asks it only to check that clave is the current one.
 */
public class BeanUpdatePass {

    private int idCliente;
    private String clave;
    /**
     * update defaults to false, so a bean sent without setUpdate asks only for a check, never a
     * change.
     */
    private boolean update;

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
