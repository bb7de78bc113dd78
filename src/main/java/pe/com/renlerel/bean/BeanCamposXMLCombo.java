/*
 * Describes one selectable field: its code, name and chosen value, its fixed and required flags,
 * the list of items it offers, and the selected position as an int.
 */
package pe.com.renlerel.bean;

import java.util.List;

public class BeanCamposXMLCombo {
    private String codigoCombo = "";
    private String nombre = "";
    private String valorCombo = "";
    private boolean campoFijo;
    private boolean requerido;
    /**
     * Defaults to 0 because it has no initializer, and the bean never checks it against the size
     * of lstBeanCamposXMLComboItems, so keeping it in range is up to the caller.
     */
    private int itemSelected;
    /**
     * Public with no getter or setter, so callers read and write it directly; it starts at 0.
     */
    public int TAG;

    /**
     * Starts null, unlike the String fields, which start as "".
     */
    private List<BeanCamposXMLComboItems> lstBeanCamposXMLComboItems;

    public String getCodigoCombo() {
        return codigoCombo;
    }

    public void setCodigoCombo(String codigoCombo) {
        this.codigoCombo = codigoCombo;
    }

    public int getItemSelected() {
        return itemSelected;
    }

    public void setItemSelected(int itemSelected) {
        this.itemSelected = itemSelected;
    }

    public List<BeanCamposXMLComboItems> getLstBeanCamposXMLComboItems() {
        return lstBeanCamposXMLComboItems;
    }

    public void setLstBeanCamposXMLComboItems(
            List<BeanCamposXMLComboItems> lstBeanCamposXMLComboItems) {
        this.lstBeanCamposXMLComboItems = lstBeanCamposXMLComboItems;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getValorCombo() {
        return valorCombo;
    }

    public void setValorCombo(String valorCombo) {
        this.valorCombo = valorCombo;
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
