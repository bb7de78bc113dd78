/*
 * Holds two strings, NombreCompleto and Flujo, both null until set; the fields keep capitalised
 * names while the accessors follow standard bean naming.
 */
package pe.com.renlerel.bean;

public class BeanValues {
    private String NombreCompleto;
    private String Flujo;

    public String getNombreCompleto() {
        return NombreCompleto;
    }

    public void setNombreCompleto(String nombreCompleto) {
        NombreCompleto = nombreCompleto;
    }

    public String getFlujo() {
        return Flujo;
    }

    public void setFlujo(String flujo) {
        Flujo = flujo;
    }
}
