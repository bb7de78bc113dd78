/*
 * Gathers card and payer data into one mutable holder: card number, name, CVV and expiry month and
 * year as text, identity and contact fields, a token id, a result code and text, a provider, a
 * registration mode, an expiry Date and a map of extra string values. Unlike the other beans here
 * it extends no base class. Every String field starts as an empty string, so getters return ""
 * rather than null until a setter runs, and the int fields start at 0.
 */
package pe.com.renlerel.bean.payu;

import java.util.Date;
import java.util.HashMap;

public class BeanCardPaymentInfo {
    private String acceptance = "";
    private String cvvTarjeta = "";
    private String dni 	= "";
    private String email= "";
    /**
     * Month and year are separate Strings with no format or range check, so for instance "13" as a
     * month is accepted.
     */
    private String fechaTarjetaAnio = "";
    private String fechaTarjetaMes  = "";
    private String fullName = "";
    private int idCliente = 0;
    /**
     * idResultado and resultado are set independently; nothing keeps the code and the text in
     * step.
     */
    private int idResultado = 0;
    private String idToken 	= "";
    private String nombreTarjeta = "";
    private String nroTarjeta	= "";
    private String phone= "";
    private String resultado = "";
    private String idDevice = "";

    public String getCvvTarjeta() {
        return cvvTarjeta;
    }
    public String getIdDevice() {
        return idDevice;
    }

    public void setCvvTarjeta(String cvvTarjeta) {
        this.cvvTarjeta = cvvTarjeta;
    }

    public String getDni() {
        return dni;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFechaTarjetaAnio() {
        return fechaTarjetaAnio;
    }

    public void setFechaTarjetaAnio(String fechaTarjetaAnio) {
        this.fechaTarjetaAnio = fechaTarjetaAnio;
    }

    public String getFechaTarjetaMes() {
        return fechaTarjetaMes;
    }

    public void setFechaTarjetaMes(String fechaTarjetaMes) {
        this.fechaTarjetaMes = fechaTarjetaMes;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public void setIdDevice(String idDevice) {
        this.idDevice = idDevice;
    }

    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }

    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public String getNombreTarjeta() {
        return nombreTarjeta;
    }

    public void setNombreTarjeta(String nombreTarjeta) {
        this.nombreTarjeta = nombreTarjeta;
    }

    public String getNroTarjeta() {
        return nroTarjeta;
    }

    public void setNroTarjeta(String nroTarjeta) {
        this.nroTarjeta = nroTarjeta;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    /**
     * provider and modoRegistro have no initializer, so they read 0 until set; no valid range is
     * checked here.
     */
    private int provider;
    public int getProvider() {
        return provider;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }
    public String getAcceptance() {
        return acceptance;
    }

    public void setAcceptance(String acceptance) {
        this.acceptance = acceptance;
    }
    /**
     * expire_at starts null, unlike the String fields, and the setter stores the given Date
     * reference, so later changes to that Date object show through the getter.
     */
    private Date expire_at;
    public Date getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(Date expire_at) {
        this.expire_at = expire_at;
    }
    private int modoRegistro;
    public int getModoRegistro() {
        return modoRegistro;
    }

    public void setModoRegistro(int modoRegistro) {
        this.modoRegistro = modoRegistro;
    }

    /**
     * The map starts empty, so getValuesVisa returns null only after setValuesVisa(null); the
     * getter hands out the live map, so callers can put entries straight into it.
     */
    private HashMap<String,String> valuesVisa = new HashMap<>();
    public HashMap<String, String> getValuesVisa() {
        return valuesVisa;
    }

    public void setValuesVisa(HashMap<String, String> valuesVisa) {
        this.valuesVisa = valuesVisa;
    }
}
