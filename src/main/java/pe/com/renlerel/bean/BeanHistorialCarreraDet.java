/*
 * Describes one service in detail: origin and destination text, date text, driver and vehicle
 * data, money amounts, ratings, flags, a promotion and lists of BeanDestinoServicio stops, on top
 * of whatever SDBean supplies. Each field has a plain getter and setter with no checks and no
 * calculation, so totals and discounts are only as consistent as the code that fills them. Strings
 * other than stringFlagPagoVisa start null, numbers start at 0 and booleans at false.
 */
package pe.com.renlerel.bean;

import java.util.List;

import pe.com.selnelia.bean.SDBean;
import pe.com.renlerel.bean.promocion.BeanPromocion;

public class BeanHistorialCarreraDet extends SDBean {

    /**
     * The accessor names follow this exact spelling, so the property is found under
     * centroCostroCodigo and a rename must change the field, getter and setter together.
     */
    private String centroCostroCodigo;
    private String comentario;
    private String currencySymbol;
    /**
     * The money fields (descuento, tarifaBase, recargoHorario, the four totals, parqueo, peaje,
     * propina, dsctoAeropuerto) are separate doubles; nothing here sums them or derives
     * totalConDescuento from totalServicio and descuento, so each must be set explicitly.
     */
    private double descuento;
    /**
     * One of three separate List<BeanDestinoServicio> fields, with ListDestino and
     * listHistorialCarrera; setting one leaves the other two untouched, so a reader must use the
     * same accessor the writer filled.
     */
    private List<BeanDestinoServicio> destinos;
    private String dirDestino;
    private String dirOrigen;
    /**
     * The service date is kept as text, so no parsing or format check happens here.
     */
    private String dtfechaServicio;
    /**
     * estadoReserva and estadoServicio are bare ints accepted without a range check; 0 is their
     * value until set.
     */
    private int estadoReserva;
    private int estadoServicio;
    private String formaCalculo;
    /**
     * idConductor and idMovil are strings, while idServicio and idTipoServicio below are ints, so
     * the two kinds of id are not interchangeable.
     */
    private String idConductor;
    private String idMovil;
    private int idServicio;
    private int idTipoServicio;
    private String nombreConductor;
    private int numAsientoNino;
    private String pasajero;
    private String placaMovil;
    /**
     * Starts null, and getPromocion returns the very object that was set, so changes made to it
     * later are seen through this bean.
     */
    private BeanPromocion promocion;
    /**
     * Both ratings are doubles with no bounds enforced; any value passed to the setters is kept.
     */
    private double ratingConductor;
    private double ratingServicio;
    private double recargoHorario;
    private String symbolMoney;
    private double tarifaBase;
    private int tipoPago;
    private String tipoServicio;
    private String tipoVehiculo;
    private double totalCarSeat;
    private double totalConDescuento;
    private double totalOtro;
    private double totalServicio;
    private String urlPreview;
    private String vehiculoMarca;
    private String vehiculoModelo;
    /**
     * The only field with an initial value, so getStringFlagPagoVisa returns "" rather than null
     * on a new instance.
     */
    private String stringFlagPagoVisa = "";
    /**
     * Although named tipoCliente, this is a boolean, so it holds only two states.
     */
    private boolean tipoCliente;
    private double parqueo;
    private double peaje;
    private boolean calificado;
    /**
     * Stored apart from recargoHorario, so the flag and the surcharge amount are not kept in step
     * here.
     */
    private boolean tieneRecargo;
    /**
     * The capital L makes the field name differ from the property name listDestino that its
     * accessors use.
     */
    private List<BeanDestinoServicio> ListDestino;
    private String grupo;
    private boolean anticipadoalmomento;
    private boolean isPorTiempo;
    /**
     * Kept as text, so no numeric conversion or range check is applied.
     */
    private String tiempoMinimoEdicion;
    private double propina;
    private List<BeanDestinoServicio> listHistorialCarrera;
    private double dsctoAeropuerto;
    private boolean isClienteColectivo;

    /**
     * Accessors drop the "is" prefix, so the bean property is porTiempo; isClienteColectivo below
     * follows the same pattern.
     */
    public boolean isPorTiempo() {
        return isPorTiempo;
    }

    public void setPorTiempo(boolean isPorTiempo) {
        this.isPorTiempo = isPorTiempo;
    }

    /**
     * @return the listHistorialCarrera
     */
    public List<BeanDestinoServicio> getListHistorialCarrera() {
        // Returns the stored list reference, which stays null until setListHistorialCarrera runs.
        return listHistorialCarrera;
    }

    /**
     * @param listHistorialCarrera the listHistorialCarrera to set
     */
    public void setListHistorialCarrera(List<BeanDestinoServicio> listHistorialCarrera) {
        this.listHistorialCarrera = listHistorialCarrera;
    }

    public List<BeanDestinoServicio> getListDestino() {
        // Reads the capital-L field ListDestino, not destinos or listHistorialCarrera.
        return ListDestino;
    }

    public void setListDestino(List<BeanDestinoServicio> listDestino) {
        // Stores the caller's list reference, so later changes to that list show through
        // getListDestino.
        this.ListDestino = listDestino;
    }

    /**
     * @return the tipoCliente
     */
    public boolean isTipoCliente() {
        return tipoCliente;
    }

    /**
     * @param tipoCliente the tipoCliente to set
     */
    public void setTipoCliente(boolean tipoCliente) {
        this.tipoCliente = tipoCliente;
    }

    /**
     * @return the parqueo
     */
    public double getParqueo() {
        return parqueo;
    }

    /**
     * @param parqueo the parqueo to set
     */
    public void setParqueo(double parqueo) {
        this.parqueo = parqueo;
    }

    /**
     * @return the peaje
     */
    public double getPeaje() {
        return peaje;
    }

    /**
     * @param peaje the peaje to set
     */
    public void setPeaje(double peaje) {
        this.peaje = peaje;
    }

    /**
     * @return the pasajero
     */
    public String getPasajero() {
        return pasajero;
    }

    /**
     * @param pasajero the pasajero to set
     */
    public void setPasajero(String pasajero) {
        this.pasajero = pasajero;
    }

    public String getCentroCostroCodigo() {
        return centroCostroCodigo;
    }

    public void setCentroCostroCodigo(String centroCostroCodigo) {
        this.centroCostroCodigo = centroCostroCodigo;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public double getDescuento() {
        return descuento;
    }

    public void setDescuento(double descuento) {
        this.descuento = descuento;
    }

    public List<BeanDestinoServicio> getDestinos() {
        // Returns null until setDestinos is called, so callers iterating the stops should handle
        // that case.
        return destinos;
    }

    public void setDestinos(List<BeanDestinoServicio> destinos) {
        // The list is kept by reference, not copied.
        this.destinos = destinos;
    }

    public String getDirDestino() {
        return dirDestino;
    }

    public void setDirDestino(String dirDestino) {
        this.dirDestino = dirDestino;
    }

    public String getDirOrigen() {
        return dirOrigen;
    }

    public void setDirOrigen(String dirOrigen) {
        this.dirOrigen = dirOrigen;
    }

    public String getDtfechaServicio() {
        return dtfechaServicio;
    }

    public void setDtfechaServicio(String dtfechaServicio) {
        this.dtfechaServicio = dtfechaServicio;
    }

    public int getEstadoReserva() {
        return estadoReserva;
    }

    public void setEstadoReserva(int estadoReserva) {
        this.estadoReserva = estadoReserva;
    }

    public int getEstadoServicio() {
        return estadoServicio;
    }

    public void setEstadoServicio(int estadoServicio) {
        this.estadoServicio = estadoServicio;
    }

    public String getFormaCalculo() {
        return formaCalculo;
    }

    public void setFormaCalculo(String formaCalculo) {
        this.formaCalculo = formaCalculo;
    }

    public String getIdConductor() {
        return idConductor;
    }

    public void setIdConductor(String idConductor) {
        this.idConductor = idConductor;
    }

    public String getIdMovil() {
        return idMovil;
    }

    public void setIdMovil(String idMovil) {
        this.idMovil = idMovil;
    }

    public int getIdServicio() {
        return idServicio;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public int getIdTipoServicio() {
        return idTipoServicio;
    }

    public void setIdTipoServicio(int idTipoServicio) {
        this.idTipoServicio = idTipoServicio;
    }

    public String getNombreConductor() {
        return nombreConductor;
    }

    public void setNombreConductor(String nombreConductor) {
        this.nombreConductor = nombreConductor;
    }

    public int getNumAsientoNino() {
        return numAsientoNino;
    }

    public void setNumAsientoNino(int numAsientoNino) {
        this.numAsientoNino = numAsientoNino;
    }

    public String getPlacaMovil() {
        return placaMovil;
    }

    public void setPlacaMovil(String placaMovil) {
        this.placaMovil = placaMovil;
    }

    public BeanPromocion getPromocion() {
        return promocion;
    }

    public void setPromocion(BeanPromocion promocion) {
        // Keeps the caller's BeanPromocion reference, including null.
        this.promocion = promocion;
    }

    public double getRatingConductor() {
        return ratingConductor;
    }

    public void setRatingConductor(double ratingConductor) {
        this.ratingConductor = ratingConductor;
    }

    public double getRatingServicio() {
        return ratingServicio;
    }

    public void setRatingServicio(double ratingServicio) {
        this.ratingServicio = ratingServicio;
    }

    public double getRecargoHorario() {
        return recargoHorario;
    }

    public void setRecargoHorario(double recargoHorario) {
        this.recargoHorario = recargoHorario;
    }

    public String getStringFlagPagoVisa() {
        return stringFlagPagoVisa;
    }

    public void setStringFlagPagoVisa(String stringFlagPagoVisa) {
        // Passing null here replaces the "" default, after which the getter returns null.
        this.stringFlagPagoVisa = stringFlagPagoVisa;
    }

    public String getSymbolMoney() {
        return symbolMoney;
    }

    public void setSymbolMoney(String symbolMoney) {
        this.symbolMoney = symbolMoney;
    }

    public double getTarifaBase() {
        return tarifaBase;
    }

    public void setTarifaBase(double tarifaBase) {
        this.tarifaBase = tarifaBase;
    }

    public int getTipoPago() {
        return tipoPago;
    }

    public void setTipoPago(int tipoPago) {
        this.tipoPago = tipoPago;
    }

    public String getTipoServicio() {
        return tipoServicio;
    }

    public void setTipoServicio(String tipoServicio) {
        this.tipoServicio = tipoServicio;
    }

    public String getTipoVehiculo() {
        return tipoVehiculo;
    }

    public void setTipoVehiculo(String tipoVehiculo) {
        this.tipoVehiculo = tipoVehiculo;
    }

    public double getTotalCarSeat() {
        return totalCarSeat;
    }

    public void setTotalCarSeat(double totalCarSeat) {
        this.totalCarSeat = totalCarSeat;
    }

    public double getTotalConDescuento() {
        return totalConDescuento;
    }

    public void setTotalConDescuento(double totalConDescuento) {
        this.totalConDescuento = totalConDescuento;
    }

    public double getTotalOtro() {
        return totalOtro;
    }

    public void setTotalOtro(double totalOtro) {
        this.totalOtro = totalOtro;
    }

    public double getTotalServicio() {
        return totalServicio;
    }

    public void setTotalServicio(double totalServicio) {
        this.totalServicio = totalServicio;
    }

    public String getUrlPreview() {
        return urlPreview;
    }

    public void setUrlPreview(String urlPreview) {
        this.urlPreview = urlPreview;
    }

    public String getVehiculoMarca() {
        return vehiculoMarca;
    }

    public void setVehiculoMarca(String vehiculoMarca) {
        this.vehiculoMarca = vehiculoMarca;
    }

    public String getVehiculoModelo() {
        return vehiculoModelo;
    }

    public void setVehiculoModelo(String vehiculoModelo) {
        this.vehiculoModelo = vehiculoModelo;
    }

    /**
     * @return the calificado
     */
    public boolean isCalificado() {
        return calificado;
    }

    /**
     * @param calificado the calificado to set
     */
    public void setCalificado(boolean calificado) {
        this.calificado = calificado;
    }

    /**
     * @return the tieneRecargo
     */
    public boolean isTieneRecargo() {
        return tieneRecargo;
    }

    /**
     * @param tieneRecargo the tieneRecargo to set
     */
    public void setTieneRecargo(boolean tieneRecargo) {
        this.tieneRecargo = tieneRecargo;
    }

    /**
     * @return the grupo
     */
    public String getGrupo() {
        return grupo;
    }

    /**
     * @param grupo the grupo to set
     */
    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    /**
     * @return the anticipadoalmomento
     */
    public boolean isAnticipadoalmomento() {
        return anticipadoalmomento;
    }

    /**
     * @param anticipadoalmomento the anticipadoalmomento to set
     */
    public void setAnticipadoalmomento(boolean anticipadoalmomento) {
        this.anticipadoalmomento = anticipadoalmomento;
    }

    /**
     * @return the tiempoMinimoEdicion
     */
    public String getTiempoMinimoEdicion() {
        return tiempoMinimoEdicion;
    }

    /**
     * @param tiempoMinimoEdicion the tiempoMinimoEdicion to set
     */
    public void setTiempoMinimoEdicion(String tiempoMinimoEdicion) {
        this.tiempoMinimoEdicion = tiempoMinimoEdicion;
    }

    /**
     * @return the propina
     */
    public double getPropina() {
        return propina;
    }

    /**
     * @param propina the propina to set
     */
    public void setPropina(double propina) {
        this.propina = propina;
    }

    /**
     * @return the dsctoAeropuerto
     */
    public double getDsctoAeropuerto() {
        return dsctoAeropuerto;
    }

    /**
     * @param dsctoAeropuerto the dsctoAeropuerto to set
     */
    public void setDsctoAeropuerto(double dsctoAeropuerto) {
        this.dsctoAeropuerto = dsctoAeropuerto;
    }

    public boolean isClienteColectivo() {
        return isClienteColectivo;
    }

    public void setClienteColectivo(boolean clienteColectivo) {
        // The parameter name differs from the field, so the assignment needs no this prefix.
        isClienteColectivo = clienteColectivo;
    }

}
