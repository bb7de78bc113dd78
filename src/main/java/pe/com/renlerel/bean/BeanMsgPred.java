/*
 * Holds a description text with an integer identifier as plain mutable properties, with the id
 * starting at 0 and the text null.
 */
package pe.com.renlerel.bean;

public class BeanMsgPred {
    private String descripcion;
    private int idMsgPreg;
    public String getDescripcion() {
        return descripcion;
    }
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
    public int getIdMsgPreg() {
        return idMsgPreg;
    }
    public void setIdMsgPreg(int idMsgPreg) {
        this.idMsgPreg = idMsgPreg;
    }
}
