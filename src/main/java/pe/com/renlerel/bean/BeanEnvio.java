/*
 * Wraps an int code, a status text and an operation number with a payload that is either an
 * untyped list or a single untyped object; nothing here checks which one is set.
 */
package pe.com.renlerel.bean;

import java.util.List;

public class BeanEnvio {
    private int Codigo;
    private String Estado;
    private List<Object> Lista;
    private Object Objeto;
    private int Operacion;

    /**
     * Only Estado gets a value, an empty string; Lista and Objeto stay null.
     */
    public BeanEnvio() {
        super();
        this.Estado = "";
    }

    public int getCodigo() {
        return Codigo;
    }

    public void setCodigo(int codigo) {
        Codigo = codigo;
    }

    public String getEstado() {
        return Estado;
    }

    public void setEstado(String estado) {
        Estado = estado;
    }

    public List<Object> getLista() {
        return Lista;
    }

    public void setLista(List<Object> lista) {
        Lista = lista;
    }

    public Object getObjeto() {
        return Objeto;
    }

    public void setObjeto(Object objeto) {
        Objeto = objeto;
    }

    public int getOperacion() {
        return Operacion;
    }

    public void setOperacion(int operacion) {
        Operacion = operacion;
    }
}
