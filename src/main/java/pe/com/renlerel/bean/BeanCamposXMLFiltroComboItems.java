package pe.com.renlerel.bean;

/**
 * One option of a dynamic filter combo (BeanCamposXMLFiltroCombo.lstBeanCamposXMLComboItems),
 * read from the TRCampoDinamico rows of type 'FC'. Same fields as a combo option.
 */
public class BeanCamposXMLFiltroComboItems extends BeanCamposXMLComboItems {
}
