/*
 * Carries the inputs of a fare request: origin and destination coordinates, service date, client,
 * company, service and payment type, a promotion id, and several flags that shape the query. It is
 * a plain holder with no checks. Every primitive defaults to 0, 0.0 or false, and the String and
 * Double fields default to null until set.
 */
package pe.com.renlerel.bean.tarifav2;

import pe.com.selnelia.bean.SDBean;

public class BeanSolicitarTarifa extends SDBean{
    /**
     * The four coordinates are set one by one and default to 0.0, so a caller that skips one sends
     * a point at zero rather than an error.
     */
    private double origenLongitud ;
    private double origenLatitud ;
    private double destinoLongitud ;
    private double destinoLatitud ;
    /**
     * The service date is held as text, and its format is not checked here.
     */
    private String dtfechaServicio;
    private int idCliente ;
    private int idEmpresa;
    private int tipoServicio;
    /**
     * The field name starts with a capital letter, yet its accessors still follow the
     * kilometrosDisplay property name, and the setter assigns it without this.
     */
    private String KilometrosDisplay;
    private boolean anticipadoAlMomento;

    public int getIdTipoPago() {
        return idTipoPago;
    }

    public void setIdTipoPago(int idTipoPago) {
        this.idTipoPago = idTipoPago;
    }

    private int idTipoPago;

    public int getIdPromoActivacion() {
        return idPromoActivacion;
    }

    public void setIdPromoActivacion(int idPromoActivacion) {
        this.idPromoActivacion = idPromoActivacion;
    }

    private int idPromoActivacion;

    public boolean isAnticipadoAlMomento() {
        return anticipadoAlMomento;
    }

    public void setAnticipadoAlMomento(boolean anticipadoAlMomento) {
        this.anticipadoAlMomento = anticipadoAlMomento;
    }

    public String getKilometrosDisplay() {
        return KilometrosDisplay;
    }

    public void setKilometrosDisplay(String kilometrosDisplay) {
        KilometrosDisplay = kilometrosDisplay;
    }

    /**
     * This is a boxed Double, unlike the other numeric fields, so it can be null; unboxing an
     * unset value into a double throws NullPointerException.
     */
    public Double getTiempoViaje() {
        return tiempoViaje;
    }

    public void setTiempoViaje(Double tiempoViaje) {
        this.tiempoViaje = tiempoViaje;
    }

    private Double tiempoViaje;

    /**
     * Each boolean flag keeps the is prefix on its field while its accessors use the bare property
     * name, such as porTiempo, sinDestino or primeraConsulta.
     */
    public boolean isPorTiempo() {
        return isPorTiempo;
    }

    public void setPorTiempo(boolean porTiempo) {
        isPorTiempo = porTiempo;
    }

    private boolean isPorTiempo;

    public boolean isSinDestino() {
        return isSinDestino;
    }

    public void setSinDestino(boolean sinDestino) {
        isSinDestino = sinDestino;
    }

    private boolean isSinDestino;


    public boolean isPrimeraConsulta() {
        return isPrimeraConsulta;
    }

    public void setPrimeraConsulta(boolean primeraConsulta) {
        isPrimeraConsulta = primeraConsulta;
    }

    private boolean isPrimeraConsulta;

    public boolean isSelecTipoPago() {
        return isSelecTipoPago;
    }

    public void setSelecTipoPago(boolean selecTipoPago) {
        isSelecTipoPago = selecTipoPago;
    }

    private boolean isSelecTipoPago;

    public double getOrigenLongitud() {
        return origenLongitud;
    }

    public void setOrigenLongitud(double origenLongitud) {
        this.origenLongitud = origenLongitud;
    }
    public double getOrigenLatitud() {
        return origenLatitud;
    }
    public void setOrigenLatitud(double origenLatitud) {
        this.origenLatitud = origenLatitud;
    }
    public double getDestinoLongitud() {
        return destinoLongitud;
    }
    public void setDestinoLongitud(double destinoLongitud) {
        this.destinoLongitud = destinoLongitud;
    }
    public double getDestinoLatitud() {
        return destinoLatitud;
    }
    public void setDestinoLatitud(double destinoLatitud) {
        this.destinoLatitud = destinoLatitud;
    }
    public String getDtfechaServicio() {
        return dtfechaServicio;
    }
    public void setDtfechaServicio(String dtfechaServicio) {
        this.dtfechaServicio = dtfechaServicio;
    }
    public int getIdCliente() {
        return idCliente;
    }
    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }
    public int getIdEmpresa() {
        return idEmpresa;
    }
    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }
    public int getTipoServicio() {
        return tipoServicio;
    }
    public void setTipoServicio(int tipoServicio) {
        this.tipoServicio = tipoServicio;
    }
}
