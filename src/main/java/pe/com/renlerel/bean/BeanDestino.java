/*
 * Carries origin and destination data: coordinates and address text for both ends, zone numbers, a
 * fare, a wait value, several ids, and a result text and code. It extends SDBean and calls its
 * constructor first, then sets the address and result strings to empty so they are non-null from
 * the start. Every other member is a plain getter and setter that stores its argument unchanged,
 * with no range checks on the coordinates or amounts.
 */
package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

public class BeanDestino extends SDBean {
    /**
     * Coordinates are doubles that start at 0.0 for both ends, so these fields alone cannot tell a
     * new instance from one deliberately set to latitude 0, longitude 0.
     */
    private double destinoLat;
    private double destinoLong;
    private String dirDestino;
    /**
     * Each address is kept as two Strings, the dir text and a separate dir...Numero value, both
     * starting empty; nothing here joins or checks them.
     */
    private String dirDestinoNumero;
    private String dirOrigen;
    private String dirOrigenNumero;
    /**
     * Held as a double beside tarifa; the class never combines the two, so any total must be
     * computed by the caller.
     */
    private double espera;
    /**
     * An int flag with no constants defined here; it starts at 0 and accepts any int.
     */
    private int flagProcesada;
    private int idCliente;
    private int idDestino;
    private int idEmpresa;
    private int idResultado;
    private int idServicio;
    private double origenLat;
    private double origenLong;
    private String resultado;
    private double tarifa;
    /**
     * Zone numbers are ints that default to 0 and are stored without any lookup or validation.
     */
    private int zonaDestino;
    private int zonaOrigen;

    public BeanDestino() {
        super();
        // The explicit 0.0 matches the default; origenLat and origenLong are not assigned here but
        // start at 0.0 anyway.
        this.destinoLat = 0.0;
        this.destinoLong = 0.0;
        this.dirDestino = "";
        this.dirDestinoNumero = "";
        this.dirOrigen = "";
        this.dirOrigenNumero = "";
        this.resultado = "";
    }

    public double getDestinoLat() {
        return destinoLat;
    }

    public void setDestinoLat(double destinoLat) {
        this.destinoLat = destinoLat;
    }

    public double getDestinoLong() {
        return destinoLong;
    }

    public void setDestinoLong(double destinoLong) {
        this.destinoLong = destinoLong;
    }

    public String getDirDestino() {
        return dirDestino;
    }

    public void setDirDestino(String dirDestino) {
        this.dirDestino = dirDestino;
    }

    public String getDirDestinoNumero() {
        return dirDestinoNumero;
    }

    public void setDirDestinoNumero(String dirDestinoNumero) {
        this.dirDestinoNumero = dirDestinoNumero;
    }

    public String getDirOrigen() {
        return dirOrigen;
    }

    public void setDirOrigen(String dirOrigen) {
        this.dirOrigen = dirOrigen;
    }

    public String getDirOrigenNumero() {
        return dirOrigenNumero;
    }

    public void setDirOrigenNumero(String dirOrigenNumero) {
        this.dirOrigenNumero = dirOrigenNumero;
    }

    public double getEspera() {
        return espera;
    }

    public void setEspera(double espera) {
        this.espera = espera;
    }

    public int getFlagProcesada() {
        return flagProcesada;
    }

    public void setFlagProcesada(int flagProcesada) {
        this.flagProcesada = flagProcesada;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public int getIdDestino() {
        return idDestino;
    }

    public void setIdDestino(int idDestino) {
        this.idDestino = idDestino;
    }

    public int getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }

    public int getIdServicio() {
        return idServicio;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public double getOrigenLat() {
        return origenLat;
    }

    public void setOrigenLat(double origenLat) {
        this.origenLat = origenLat;
    }

    public double getOrigenLong() {
        return origenLong;
    }

    public void setOrigenLong(double origenLong) {
        this.origenLong = origenLong;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    public double getTarifa() {
        return tarifa;
    }

    public void setTarifa(double tarifa) {
        this.tarifa = tarifa;
    }

    public int getZonaDestino() {
        return zonaDestino;
    }

    public void setZonaDestino(int zonaDestino) {
        this.zonaDestino = zonaDestino;
    }

    public int getZonaOrigen() {
        return zonaOrigen;
    }

    public void setZonaOrigen(int zonaOrigen) {
        this.zonaOrigen = zonaOrigen;
    }
}
