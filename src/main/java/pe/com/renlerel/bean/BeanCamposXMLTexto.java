/*
 * Describes one free-text field: its code, name, default value and entered value, with its fixed
 * and required flags.
 */
package pe.com.renlerel.bean;

public class BeanCamposXMLTexto {
    private String codigoTexto="";
    private String nombre="";
    /**
     * valorDefault and valorTexto are separate fields and nothing here copies one into the other,
     * so a new instance has both as "" until each is set.
     */
    private String valorDefault="";
    private String valorTexto="";
    private boolean campoFijo;
    private boolean requerido;

    /**
     * Public with no accessor and starts at 0; it is the only member reached without a getter or
     * setter.
     */
    public int TAG;

    public String getCodigoTexto() {
        return codigoTexto;
    }

    public void setCodigoTexto(String codigoTexto) {
        this.codigoTexto = codigoTexto;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getValorDefault() {
        return valorDefault;
    }

    public void setValorDefault(String valorDefault) {
        this.valorDefault = valorDefault;
    }

    public String getValorTexto() {
        return valorTexto;
    }

    public void setValorTexto(String valorTexto) {
        this.valorTexto = valorTexto;
    }


    public boolean isCampoFijo() {
        return campoFijo;
    }

    public void setCampoFijo(boolean campoFijo) {
        this.campoFijo = campoFijo;
    }

    public boolean isRequerido() {
        return requerido;
    }

    public void setRequerido(boolean requerido) {
        this.requerido = requerido;
    }

}
