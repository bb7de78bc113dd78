/*
 * Flat courier record that stores each end's contact as separate name and phone strings, plus
 * aquienEntregamos, aquienBuscamos, a specification per end, the shipment detail and extra
 * instructions. Every field is a String and stays null until set. It shares several fields with
 * BeanCourierDetalle, which groups each contact into one BeanCourierContacto instead.
 */
package pe.com.renlerel.bean.detalleCourier;

import pe.com.selnelia.bean.SDBean;

/**
 * Being deprecated makes javac warn at uses outside deprecated code; the class still compiles and
 * behaves as a plain bean.
 */
@Deprecated
public class BeanDetalleCourier extends SDBean{

    private String especificacionOrigen;
    private String especificacionDestino;
    /**
     * aquienEntregamos and aquienBuscamos have no matching field in BeanCourierDetalle.
     */
    private String aquienEntregamos;
    private String aquienBuscamos;
    /**
     * Name and phone are two strings per end here, whereas BeanCourierDetalle keeps each end in a
     * single BeanCourierContacto.
     */
    private String nombreContactoOrigen;
    private String telefonoContactoOrigen;
    private String nombreContactoDestino;
    private String telefonoContactoDestino;
    private String detalleEnvio;
    /**
     * The matching field in BeanCourierDetalle is named indicacionesEnvio, so copying between the
     * two beans by property name would skip this one.
     */
    private String indicacionesAdicionales;

    public String getEspecificacionOrigen() {
        return especificacionOrigen;
    }

    public void setEspecificacionOrigen(String especificacionOrigen) {
        this.especificacionOrigen = especificacionOrigen;
    }

    public String getEspecificacionDestino() {
        return especificacionDestino;
    }

    public void setEspecificacionDestino(String especificacionDestino) {
        this.especificacionDestino = especificacionDestino;
    }

    public String getAquienEntregamos() {
        return aquienEntregamos;
    }

    public void setAquienEntregamos(String aquienEntregamos) {
        this.aquienEntregamos = aquienEntregamos;
    }

    public String getAquienBuscamos() {
        return aquienBuscamos;
    }

    public void setAquienBuscamos(String aquienBuscamos) {
        this.aquienBuscamos = aquienBuscamos;
    }

    public String getNombreContactoOrigen() {
        return nombreContactoOrigen;
    }

    public void setNombreContactoOrigen(String nombreContactoOrigen) {
        this.nombreContactoOrigen = nombreContactoOrigen;
    }

    public String getTelefonoContactoOrigen() {
        return telefonoContactoOrigen;
    }

    public void setTelefonoContactoOrigen(String telefonoContactoOrigen) {
        this.telefonoContactoOrigen = telefonoContactoOrigen;
    }

    public String getNombreContactoDestino() {
        return nombreContactoDestino;
    }

    public void setNombreContactoDestino(String nombreContactoDestino) {
        this.nombreContactoDestino = nombreContactoDestino;
    }

    public String getTelefonoContactoDestino() {
        return telefonoContactoDestino;
    }

    public void setTelefonoContactoDestino(String telefonoContactoDestino) {
        this.telefonoContactoDestino = telefonoContactoDestino;
    }

    public String getDetalleEnvio() {
        return detalleEnvio;
    }

    public void setDetalleEnvio(String detalleEnvio) {
        this.detalleEnvio = detalleEnvio;
    }

    public String getIndicacionesAdicionales() {
        return indicacionesAdicionales;
    }

    public void setIndicacionesAdicionales(String indicacionesAdicionales) {
        this.indicacionesAdicionales = indicacionesAdicionales;
    }
}
