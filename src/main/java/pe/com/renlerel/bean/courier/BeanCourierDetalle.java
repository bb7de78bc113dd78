/*
 * Describes a courier shipment with free-text detail and instructions, a text specification for
 * each end, and a BeanCourierContacto for origin and one for destination. It extends SDBean rather
 * than BeanHTTP, and every field is null until its setter runs.
 */
package pe.com.renlerel.bean.courier;

import pe.com.selnelia.bean.SDBean;

public class BeanCourierDetalle extends SDBean {

    private String detalleEnvio;
    private String indicacionesEnvio;
    /**
     * Origin and destination are separate BeanCourierContacto objects, so setting one leaves the
     * other untouched.
     */
    private BeanCourierContacto contactoOrigen;
    private BeanCourierContacto contactoDestino;
    /**
     * Free text for the destination end, kept apart from the contact object in contactoDestino.
     */
    private String especificacionDestino;
    private String especificacionOrigen;

    public BeanCourierContacto getContactoDestino() {
        return contactoDestino;
    }

    public void setContactoDestino(BeanCourierContacto contactoDestino) {
        this.contactoDestino = contactoDestino;
    }

    public BeanCourierContacto getContactoOrigen() {
        return contactoOrigen;
    }

    public void setContactoOrigen(BeanCourierContacto contactoOrigen) {
        this.contactoOrigen = contactoOrigen;
    }

    public String getDetalleEnvio() {
        return detalleEnvio;
    }

    public void setDetalleEnvio(String detalleEnvio) {
        this.detalleEnvio = detalleEnvio;
    }

    public String getEspecificacionDestino() {
        return especificacionDestino;
    }

    public void setEspecificacionDestino(String especificacionDestino) {
        this.especificacionDestino = especificacionDestino;
    }

    public String getEspecificacionOrigen() {
        return especificacionOrigen;
    }

    public void setEspecificacionOrigen(String especificacionOrigen) {
        this.especificacionOrigen = especificacionOrigen;
    }

    public String getIndicacionesEnvio() {
        return indicacionesEnvio;
    }

    public void setIndicacionesEnvio(String indicacionesEnvio) {
        this.indicacionesEnvio = indicacionesEnvio;
    }
}
