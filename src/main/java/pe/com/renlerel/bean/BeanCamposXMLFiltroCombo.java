/*
 * Has the same shape as BeanCamposXMLCombo, field for field, except that its item list holds
 * BeanCamposXMLFiltroComboItems, so the two classes cannot share item lists.
 */
package pe.com.renlerel.bean;

import java.util.List;

public class BeanCamposXMLFiltroCombo {

    private String codigoCombo = "";
    private String nombre = "";
    private String valorCombo = "";
    private boolean campoFijo;
    private boolean requerido;
    /**
     * Starts at 0, and nothing here ties it to the size of the item list, so the caller must keep
     * it within the list's bounds.
     */
    private int itemSelected;
    /**
     * Public with no accessor, so it is read and written directly; it starts at 0.
     */
    public int TAG;

    /**
     * Has the same name as the list field in BeanCamposXMLCombo although its element type differs;
     * it stays null until setLstBeanCamposXMLComboItems is called.
     */
    private List<BeanCamposXMLFiltroComboItems> lstBeanCamposXMLComboItems;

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

    public List<BeanCamposXMLFiltroComboItems> getLstBeanCamposXMLComboItems() {
        return lstBeanCamposXMLComboItems;
    }

    public void setLstBeanCamposXMLComboItems(
            List<BeanCamposXMLFiltroComboItems> lstBeanCamposXMLComboItems) {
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
