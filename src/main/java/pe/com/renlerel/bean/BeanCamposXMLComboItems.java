/*
 * Plain holder for one combo option, with three fields and a getter and setter for each.
 */
package pe.com.renlerel.bean;

/**
 * One option of a dynamic combo field (BeanCamposXMLCombo.lstBeanCamposXMLComboItems): the
 * combo code it belongs to, the option id and the text shown. Read from TRCamposXMLComboItems
 * or from the TRCampoDinamico rows of type 'C'. The id -1 is used for the "choose" item.
 */
public class BeanCamposXMLComboItems {

    /**
     * The strings start empty rather than null, so a bean no one has filled gives "" from its
     * getters until a setter changes them; idCombo starts at 0.
     */
    private String codigoCombo = "";
    private int idCombo;
    private String nombre = "";

    public String getCodigoCombo() {
        return codigoCombo;
    }

    public void setCodigoCombo(String codigoCombo) {
        this.codigoCombo = codigoCombo;
    }

    public int getIdCombo() {
        return idCombo;
    }

    public void setIdCombo(int idCombo) {
        this.idCombo = idCombo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
