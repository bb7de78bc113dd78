/*
 * Generic response envelope holding a numeric code and operation, status, message and value texts,
 * a list, and a single object of any type.
 */
package pe.com.renlerel.bean;

import java.util.List;

public class BeanRespuesta {
    /**
     * The fields are capitalized, so the setters assign them without this, because the lowercase
     * parameter names do not shadow them.
     */
    private int Codigo;
    private String Estado;
    /**
     * Lista and Objeto are untyped, so readers must cast elements to the expected type, and a
     * wrong cast fails only at run time with ClassCastException.
     */
    private List<Object> Lista;
    private String Mensaje;
    private Object Objeto;
    private int Operacion;
    private String Valor;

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

    public String getMensaje() {
        return Mensaje;
    }

    public void setMensaje(String mensaje) {
        Mensaje = mensaje;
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

    public String getValor() {
        return Valor;
    }

    public void setValor(String valor) {
        Valor = valor;
    }
}
