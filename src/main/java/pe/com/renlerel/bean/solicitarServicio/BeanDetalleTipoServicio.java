/*
 * Holds the data for one service type offered in a price reply: its name, passenger and luggage
 * capacity, fare, discounts, two time-based surcharges and a nested information bean. It has no
 * logic of its own. Each field is read and written only through its getter and setter, and a
 * getter returns whatever was last set, or null, zero or false if nothing was.
 */
package pe.com.renlerel.bean.solicitarServicio;

import pe.com.selnelia.bean.SDBean;
import pe.com.renlerel.bean.BeanRecargoHorario;

public class BeanDetalleTipoServicio extends SDBean{
    
    private String nomServicio;
    private int numPasajeros;
    private int numMaletas;
    /**
     * The fare and both discount fields are kept as strings, so no parsing, rounding or currency
     * check happens here; callers get back exactly the text that was set.
     */
    private String tarifa;
    private String detalle;
    private String descuento;
    private boolean showDetalle;
    /**
     * Defaults to 0 until set, so a zero id cannot be told apart from an unset one.
     */
    private int idTipoServicio;
    private boolean isNoDisponible;
    private String totalCarSeat;

    public String getDsctoAeropuerto() {
        return dsctoAeropuerto;
    }

    public void setDsctoAeropuerto(String descto) {
        this.dsctoAeropuerto = descto;
    }

    /**
     * Declared below its accessors; Java allows fields to be declared anywhere in the class, so
     * this order has no effect.
     */
    private String dsctoAeropuerto;

    public BeanRecargoHorario getRecargo() {
        return recargo;
    }

    public void setRecargo(BeanRecargoHorario recargo) {
        this.recargo = recargo;
    }

    /**
     * Two separate surcharge beans are held, recargo and recargoReserva; setting one never touches
     * the other, and both stay null until set.
     */
    private BeanRecargoHorario recargo;

    private BeanDetalleTipoServicioInformacion informacion;

    public BeanDetalleTipoServicioInformacion getInformacion() {
        return informacion;
    }

    public void setInformacion(BeanDetalleTipoServicioInformacion informacion) {
        this.informacion = informacion;
    }

    public BeanRecargoHorario getRecargoReserva() {
        return recargoReserva;
    }

    public void setRecargoReserva(BeanRecargoHorario recargoReserva) {
        this.recargoReserva = recargoReserva;
    }

    private BeanRecargoHorario recargoReserva;

    public String getDetalle() {
        return detalle;
    }

    public void setDetalle(String detalle) {
        this.detalle = detalle;
    }

    public int getIdTipoServicio() {
        return idTipoServicio;
    }

    public void setIdTipoServicio(int tipoServicio) {
        this.idTipoServicio = tipoServicio;
    }

    public String getNomServicio() {
        return nomServicio;
    }

    public void setNomServicio(String nomServicio) {
        this.nomServicio = nomServicio;
    }

    public int getNumMaletas() {
        return numMaletas;
    }

    public void setNumMaletas(int numMaletas) {
        this.numMaletas = numMaletas;
    }

    public int getNumPasajeros() {
        return numPasajeros;
    }

    public void setNumPasajeros(int numPasajeros) {
        this.numPasajeros = numPasajeros;
    }

    public String getTarifa() {
        return tarifa;
    }

    public void setTarifa(String tarifa) {
        this.tarifa = tarifa;
    }

    public String getDescuento() {
        return descuento;
    }

    public void setDescuento(String descuento) {
        this.descuento = descuento;
    }

    public boolean isShowDetalle() {
        return showDetalle;
    }

    public void setShowDetalle(boolean showDetalle) {
        this.showDetalle = showDetalle;
    }

    /**
     * The accessors expose the property as noDisponible while the field keeps the is prefix; the
     * setter can assign the field without this because the parameter name differs.
     */
    public boolean isNoDisponible() {
        return isNoDisponible;
    }

    public void setNoDisponible(boolean noDisponible) {
        isNoDisponible = noDisponible;
    }

    public String getTotalCarSeat() {
        return totalCarSeat;
    }

    public void setTotalCarSeat(String totalCarSeat) {
        this.totalCarSeat = totalCarSeat;
    }
}
