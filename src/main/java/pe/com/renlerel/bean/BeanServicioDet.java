/*
 * Holds the details of one service as plain mutable fields: origin and destination addresses and
 * coordinates, passenger and contact data, flight data, status codes, timestamps kept as strings,
 * and a set of monetary totals, on top of the inherited BeanServicioDetPrecio. Almost every member
 * is a get/set pair that stores or returns the field with no validation, conversion or copying.
 * The only logic is in the two deprecated checks at the end, which read the origin and destination
 * getters to decide whether the record lacks a usable origin or destination. The destination check
 * also compares the address with a string resource fetched through the application's static
 * context.
 */
package pe.com.renlerel.bean;

import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.SieMultiDexApplication;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.courier.BeanCourierDetalle;
import pe.com.renlerel.bean.price.BeanPrice;
import pe.com.renlerel.bean.promocion.BeanPromocion;

/**
 * Most String fields start as the empty string, but several start as null (instruccion, idMovil,
 * idConductor, idToken, motivoTraslado, edadAsiento, fechaHoraRetorno and the destination-contact
 * fields), so callers must not assume every string getter returns non-null.
 */
public class BeanServicioDet extends BeanServicioDetPrecio {

	/**
	 * Public and not final, so it can be reassigned at runtime; the field initializer for
	 * tipoServicio reads it when each instance is constructed, so a new value affects only beans
	 * created afterwards.
	 */
	public static int TIPO_SERVICIO_DEFAULT = 10;
	/**
	 * A byte that is widened to int when it initializes idTipoPago; like the service-type default,
	 * it is read once per construction.
	 */
	public static byte TIPO_PAGO_DEFAULT = 1;

	private int nroOperacion;

	private int idServicio;
	private int idCliente;
	/**
	 * Empty by default, which servicioSinOrigen treats as a missing origin, so a freshly
	 * constructed bean reports that it has no origin until this is filled.
	 */
	private String dirOrigen = "";
	/**
	 * Empty by default, which servicioSinDestino treats as a missing destination.
	 */
	private String dirDestino = "";
	/**
	 * The four coordinates default to 0.0; both checks treat a coordinate that is exactly 0.0 as
	 * absent.
	 */
	private double origenLatitud;
	private double origenLongitud;
	private double destinoLatitud;
	private double destinoLongitud;
	/**
	 * Captures the current value of TIPO_SERVICIO_DEFAULT (10 unless reassigned) at construction
	 * time.
	 */
	private int tipoServicio = TIPO_SERVICIO_DEFAULT;
	private short horaUrbano;
	private short horaInterurbano;
	private double kilometraje;
	private String pasajero = "";
	private String razonSocial = "";
	private String telefono = "";
	private String numeroContacto = "";
	private String observacion = "";
	private String nroVale = "";
	/**
	 * No initializer, so this stays null until set, unlike the neighbouring string fields.
	 */
	private String instruccion;
	private String modificoUsuario = "";
	private String fechaAsignado = "";
	private String fechaInicio = "";
	private String fechaTermino = "";
	private String usuarioDespachador = "";
	private String idMovil;
	private String idConductor;
	private int idPasajero;
	private String email = "";
	private String referencia = "";
	private String usuarioOperador = "";
	private int i040_Visita;
	private String imei = "";
	private byte modoReserva;
	private byte motivoCancelado;
	private String fechaLectura = "";
	private String fechaContacto = "";
	private int idDestino;
	private String clienteCargo = "";
	private String fechaLlegada = "";
	private int idEmpresa;
	private int rol;
	/**
	 * Starts at the value of TIPO_PAGO_DEFAULT, which is 1 unless the static has been reassigned
	 * before construction.
	 */
	private int idTipoPago = TIPO_PAGO_DEFAULT;
	/**
	 * Stored as given; nothing in this class sums the individual total fields below into this
	 * value.
	 */
	private double totalPagar;

	private int zonaOrigen;
	private String ruc = "";
	private int zonaDestino;
	private String creacionUsuario = "";
	private String dtcreacionFecha = "";
	private String dtmodificoFecha = "";
	private byte estado;
	private String pinSeguridad = "";
	private String idToken;

	/**
	 * Public as well as exposed through getCourierDetalle and setCourierDetalle, so direct field
	 * writes and setter calls both change the same reference.
	 */
	public BeanCourierDetalle courierDetalle;
	/**
	 * Numeric cost-center id, kept separately from centroCostoCodigo; setting one does not update
	 * the other.
	 */
	private int idCentroCosto = 0;
	private double distanciaMetros;
	private String tipoVuelo = "";
	private int numAsientoNino;
	private String edadAsiento;
	private int tipoVehiculo;

	private boolean isPorTiempo;
	private boolean oferta;
	/**
	 * Null until setRutina is called; the getter returns the stored list itself.
	 */
	private ArrayList<String> rutina;
	private boolean valeEfectivo;
	private boolean notificarConductor;
	private boolean notificarCliente;
	private String motivoTraslado;
	private String centroCostoCodigo  = "";
	private boolean isEmpalme;
	private double descuento;
	private boolean retorno;
	private boolean anticipadoAlMomento;
	private BeanRecargoHorario recargoReserva;

	/**
	 * Null until set; the setter stores the caller's list reference rather than a copy.
	 */
	private List<BeanCarseat> lstEdadCarSeat;

	private String totalEta;
	/**
	 * Boxed Double, so it is null until set, and unboxing the getter's result into a primitive
	 * double before it is set throws a NullPointerException.
	 */
	private Double tiempoViaje;

	/**
	 * Defaults to "A" and is only changed through set_app.
	 */
	private String _app = "A";
	private BeanPrice beanPrice;
	private int idCompany;
	private String campoXml;
	private int idPromoActivacion;

	private byte banco;
	/**
	 * The explicit false matches Java's default for boolean fields.
	 */
	private boolean anticipada = false;
	private String campos = "";
	private String cortesiaCodigo = "";
	private double cortesiaMonto = 0.0;
	private String dirDestinoDistrito = "";
	private String dirDestinoEspecificacion = "";
	private String dirDestinoNumero = "";
	private String dirOrigenDistrito = "";
	private String dirOrigenEspecificacion = "";
	private String dirOrigenNumero = "";
	private String dtfechaOperacion = "";
	private String dtfechaServicio = "";
	private String fechaAnulado = "";
	private String fechaAnuladoOperador = "";
	private String lineaAerea = "";
	private String numeroVuelo = "";
	private String obsLiquidacion = "";
	private String procedenciaVuelo = "";
	private String referenciaDestino = "";

	private boolean isAeropuerto;
	private boolean aireAcondicionado;
	private boolean factura;
	private String fechaHoraRetorno;
	private boolean maleteraAmplia;
	private boolean multidestino;
	private boolean revisado;
	private boolean sinDestino;
	private String nombreContactoDestino;
	private String telefonoContactoDestino;
	private String detalleEnvioCourrier;

	/**
	 * Stored independently of descuento and of the totals; no code here combines them.
	 */
	private double dsctoAeropuerto;

	/**
	 * Each total starts at 0.0 and is set individually; the class keeps no invariant that ties
	 * them to each other or to totalPagar.
	 */
	private double totalEfectivo;
	private double totalAbono;
	private double totalDesvio;
	private double totalEspera;
	private double totalParqueo;
	private double totalPeaje;
	private double totalOtro;
	private double totalCredito;
	private double totalDesplazamiento;
	private double totalServicio;
	private double totalOfertado;
	private double totalVale;
	private double totalCarSeat;
	private double totalAireAcondicionado;
	private double totalCarga;

	private BeanPromocion promocion;

	public String getTotalEta() {
		return totalEta;
	}
	public void setTotalEta(String totalEta) {
		this.totalEta = totalEta;
	}

	/**
	 * Returns null when setTiempoViaje has never been called or was given null.
	 */
	public Double getTiempoViaje() {
		return tiempoViaje;
	}
	public void setTiempoViaje(Double tiempoViaje) {
		this.tiempoViaje = tiempoViaje;
	}

	public BeanRecargoHorario getRecargoReserva() {
		return recargoReserva;
	}
	public void setRecargoReserva(BeanRecargoHorario recargoReserva) {
		this.recargoReserva = recargoReserva;
	}

	/**
	 * The accessor pair is isPorTiempo and setPorTiempo, following the boolean-property naming of
	 * the field.
	 */
	public boolean isPorTiempo() {
		return isPorTiempo;
	}
	public void setPorTiempo(boolean porTiempo) {
		isPorTiempo = porTiempo;
	}
	/**
	 * Like isPorTiempo, the accessor and the field share the name isEmpalme.
	 */
	public boolean isEmpalme() {
		return isEmpalme;
	}
	public void setEmpalme(boolean empalme) {
		isEmpalme = empalme;
	}


	public byte getBanco() {
		return banco;
	}
	public void setBanco(byte banco) {
		this.banco = banco;
	}
	public BeanPrice getBeanPrice() {
		return beanPrice;
	}
	public void setBeanPrice(BeanPrice beanPrice) {
		this.beanPrice = beanPrice;
	}
	public String getCampoXml() {
		return campoXml;
	}
	public void setCampoXml(String campoXml) {
		this.campoXml = campoXml;
	}
	public String getCampos() {
		return campos;
	}
	public void setCampos(String campos) {
		this.campos = campos;
	}
	public String getCentroCostoCodigo() {
		return centroCostoCodigo;
	}
	public void setCentroCostoCodigo(String centroCostoCodigo) {
		this.centroCostoCodigo = centroCostoCodigo;
	}
	public String getClienteCargo() {
		return clienteCargo;
	}
	public void setClienteCargo(String clienteCargo) {
		this.clienteCargo = clienteCargo;
	}
	public String getCortesiaCodigo() {
		return cortesiaCodigo;
	}
	public void setCortesiaCodigo(String cortesiaCodigo) {
		this.cortesiaCodigo = cortesiaCodigo;
	}
	public double getCortesiaMonto() {
		return cortesiaMonto;
	}
	public void setCortesiaMonto(double cortesiaMonto) {
		this.cortesiaMonto = cortesiaMonto;
	}
	/**
	 * Returns the same public field that callers may also assign directly.
	 */
	public BeanCourierDetalle getCourierDetalle() {
		return courierDetalle;
	}
	public void setCourierDetalle(BeanCourierDetalle courierDetalle) {
		this.courierDetalle = courierDetalle;
	}
	public String getCreacionUsuario() {
		return creacionUsuario;
	}
	public void setCreacionUsuario(String creacionUsuario) {
		this.creacionUsuario = creacionUsuario;
	}
	public double getDescuento() {
		return descuento;
	}
	public void setDescuento(double descuento) {
		this.descuento = descuento;
	}
	public double getDestinoLatitud() {
		return destinoLatitud;
	}
	public void setDestinoLatitud(double destinoLatitud) {
		this.destinoLatitud = destinoLatitud;
	}
	public double getDestinoLongitud() {
		return destinoLongitud;
	}
	public void setDestinoLongitud(double destinoLongitud) {
		this.destinoLongitud = destinoLongitud;
	}
	public String getDetalleEnvioCourrier() {
		return detalleEnvioCourrier;
	}
	public void setDetalleEnvioCourrier(String detalleEnvioCourrier) {
		this.detalleEnvioCourrier = detalleEnvioCourrier;
	}
	/**
	 * Returns null if setDirDestino was called with null; servicioSinDestino handles that case by
	 * reporting no destination.
	 */
	public String getDirDestino() {
		return dirDestino;
	}
	public void setDirDestino(String dirDestino) {
		this.dirDestino = dirDestino;
	}
	public String getDirDestinoDistrito() {
		return dirDestinoDistrito;
	}
	public void setDirDestinoDistrito(String dirDestinoDistrito) {
		this.dirDestinoDistrito = dirDestinoDistrito;
	}
	public String getDirDestinoEspecificacion() {
		return dirDestinoEspecificacion;
	}
	public void setDirDestinoEspecificacion(String dirDestinoEspecificacion) {
		this.dirDestinoEspecificacion = dirDestinoEspecificacion;
	}
	public String getDirDestinoNumero() {
		return dirDestinoNumero;
	}
	public void setDirDestinoNumero(String dirDestinoNumero) {
		this.dirDestinoNumero = dirDestinoNumero;
	}
	/**
	 * Returns null if setDirOrigen was called with null; servicioSinOrigen checks for null before
	 * calling isEmpty on it.
	 */
	public String getDirOrigen() {
		return dirOrigen;
	}
	public void setDirOrigen(String dirOrigen) {
		this.dirOrigen = dirOrigen;
	}
	public String getDirOrigenDistrito() {
		return dirOrigenDistrito;
	}
	public void setDirOrigenDistrito(String dirOrigenDistrito) {
		this.dirOrigenDistrito = dirOrigenDistrito;
	}
	public String getDirOrigenEspecificacion() {
		return dirOrigenEspecificacion;
	}
	public void setDirOrigenEspecificacion(String dirOrigenEspecificacion) {
		this.dirOrigenEspecificacion = dirOrigenEspecificacion;
	}
	public String getDirOrigenNumero() {
		return dirOrigenNumero;
	}
	public void setDirOrigenNumero(String dirOrigenNumero) {
		this.dirOrigenNumero = dirOrigenNumero;
	}
	public double getDistanciaMetros() {
		return distanciaMetros;
	}
	public void setDistanciaMetros(double distanciaMetros) {
		this.distanciaMetros = distanciaMetros;
	}
	public String getDtcreacionFecha() {
		return dtcreacionFecha;
	}
	public void setDtcreacionFecha(String dtcreacionFecha) {
		this.dtcreacionFecha = dtcreacionFecha;
	}
	public String getDtfechaOperacion() {
		return dtfechaOperacion;
	}
	public void setDtfechaOperacion(String dtfechaOperacion) {
		this.dtfechaOperacion = dtfechaOperacion;
	}
	public String getDtfechaServicio() {
		return dtfechaServicio;
	}
	public void setDtfechaServicio(String dtfechaServicio) {
		this.dtfechaServicio = dtfechaServicio;
	}
	public String getDtmodificoFecha() {
		return dtmodificoFecha;
	}
	public void setDtmodificoFecha(String dtmodificoFecha) {
		this.dtmodificoFecha = dtmodificoFecha;
	}
	public String getEdadAsiento() {
		return edadAsiento;
	}
	public void setEdadAsiento(String edadAsiento) {
		this.edadAsiento = edadAsiento;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public byte getEstado() {
		return estado;
	}
	public void setEstado(byte estado) {
		this.estado = estado;
	}
	public String getFechaAnulado() {
		return fechaAnulado;
	}
	public void setFechaAnulado(String fechaAnulado) {
		this.fechaAnulado = fechaAnulado;
	}
	public String getFechaAnuladoOperador() {
		return fechaAnuladoOperador;
	}
	public void setFechaAnuladoOperador(String fechaAnuladoOperador) {
		this.fechaAnuladoOperador = fechaAnuladoOperador;
	}
	public String getFechaAsignado() {
		return fechaAsignado;
	}
	public void setFechaAsignado(String fechaAsignado) {
		this.fechaAsignado = fechaAsignado;
	}
	public String getFechaContacto() {
		return fechaContacto;
	}
	public void setFechaContacto(String fechaContacto) {
		this.fechaContacto = fechaContacto;
	}
	public String getFechaInicio() {
		return fechaInicio;
	}
	public void setFechaInicio(String fechaInicio) {
		this.fechaInicio = fechaInicio;
	}
	public String getFechaLectura() {
		return fechaLectura;
	}
	public void setFechaLectura(String fechaLectura) {
		this.fechaLectura = fechaLectura;
	}
	public String getFechaLlegada() {
		return fechaLlegada;
	}
	public void setFechaLlegada(String fechaLlegada) {
		this.fechaLlegada = fechaLlegada;
	}
	public String getFechaTermino() {
		return fechaTermino;
	}
	public void setFechaTermino(String fechaTermino) {
		this.fechaTermino = fechaTermino;
	}
	public short getHoraInterurbano() {
		return horaInterurbano;
	}
	public void setHoraInterurbano(short horaInterurbano) {
		this.horaInterurbano = horaInterurbano;
	}
	public short getHoraUrbano() {
		return horaUrbano;
	}
	public void setHoraUrbano(short horaUrbano) {
		this.horaUrbano = horaUrbano;
	}
	public int getI040_Visita() {
		return i040_Visita;
	}
	public void setI040_Visita(int i040_Visita) {
		this.i040_Visita = i040_Visita;
	}
	/**
	 * Returns 0 until set, since the field is initialized to 0.
	 */
	public int getIdCentroCosto() {
		return idCentroCosto;
	}
	public void setIdCentroCosto(int idCentroCosto) {
		this.idCentroCosto = idCentroCosto;
	}
	public int getIdCliente() {
		return idCliente;
	}
	public void setIdCliente(int idCliente) {
		this.idCliente = idCliente;
	}
	public String getIdConductor() {
		return idConductor;
	}
	public void setIdConductor(String idConductor) {
		this.idConductor = idConductor;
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
	public String getIdMovil() {
		return idMovil;
	}
	public void setIdMovil(String idMovil) {
		this.idMovil = idMovil;
	}
	public int getIdPasajero() {
		return idPasajero;
	}
	public void setIdPasajero(int idPasajero) {
		this.idPasajero = idPasajero;
	}
	public int getIdPromoActivacion() {
		return idPromoActivacion;
	}
	public void setIdPromoActivacion(int idPromoActivacion) {
		this.idPromoActivacion = idPromoActivacion;
	}
	public int getIdServicio() {
		return idServicio;
	}
	public void setIdServicio(int idServicio) {
		this.idServicio = idServicio;
	}
	/**
	 * Returns the payment-type default captured at construction until setIdTipoPago overrides it.
	 */
	public int getIdTipoPago() {
		return idTipoPago;
	}
	public void setIdTipoPago(int idTipoPago) {
		this.idTipoPago = idTipoPago;
	}
	public String getIdToken() {
		return idToken;
	}
	public void setIdToken(String idToken) {
		this.idToken = idToken;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getInstruccion() {
		return instruccion;
	}
	public void setInstruccion(String instruccion) {
		this.instruccion = instruccion;
	}
	public double getKilometraje() {
		return kilometraje;
	}
	public void setKilometraje(double kilometraje) {
		this.kilometraje = kilometraje;
	}
	public String getLineaAerea() {
		return lineaAerea;
	}
	public void setLineaAerea(String lineaAerea) {
		this.lineaAerea = lineaAerea;
	}
	public String getModificoUsuario() {
		return modificoUsuario;
	}
	public void setModificoUsuario(String modificoUsuario) {
		this.modificoUsuario = modificoUsuario;
	}
	public byte getModoReserva() {
		return modoReserva;
	}
	public void setModoReserva(byte modoReserva) {
		this.modoReserva = modoReserva;
	}
	public byte getMotivoCancelado() {
		return motivoCancelado;
	}
	public void setMotivoCancelado(byte motivoCancelado) {
		this.motivoCancelado = motivoCancelado;
	}
	public String getMotivoTraslado() {
		return motivoTraslado;
	}
	public void setMotivoTraslado(String motivoTraslado) {
		this.motivoTraslado = motivoTraslado;
	}
	public String getNombreContactoDestino() {
		return nombreContactoDestino;
	}
	public void setNombreContactoDestino(String nombreContactoDestino) {
		this.nombreContactoDestino = nombreContactoDestino;
	}
	public int getNroOperacion() {
		return nroOperacion;
	}
	public void setNroOperacion(int nroOperacion) {
		this.nroOperacion = nroOperacion;
	}
	public String getNroVale() {
		return nroVale;
	}
	public void setNroVale(String nroVale) {
		this.nroVale = nroVale;
	}
	public int getNumAsientoNino() {
		return numAsientoNino;
	}
	public void setNumAsientoNino(int numAsientoNino) {
		this.numAsientoNino = numAsientoNino;
	}
	public String getNumeroContacto() {
		return numeroContacto;
	}
	public void setNumeroContacto(String numeroContacto) {
		this.numeroContacto = numeroContacto;
	}
	public String getNumeroVuelo() {
		return numeroVuelo;
	}
	public void setNumeroVuelo(String numeroVuelo) {
		this.numeroVuelo = numeroVuelo;
	}
	public String getObsLiquidacion() {
		return obsLiquidacion;
	}
	public void setObsLiquidacion(String obsLiquidacion) {
		this.obsLiquidacion = obsLiquidacion;
	}
	public String getObservacion() {
		return observacion;
	}
	public void setObservacion(String observacion) {
		this.observacion = observacion;
	}
	/**
	 * One of the two values servicioSinOrigen compares against 0.
	 */
	public double getOrigenLatitud() {
		return origenLatitud;
	}
	public void setOrigenLatitud(double origenLatitud) {
		this.origenLatitud = origenLatitud;
	}
	public double getOrigenLongitud() {
		return origenLongitud;
	}
	public void setOrigenLongitud(double origenLongitud) {
		this.origenLongitud = origenLongitud;
	}
	public String getPasajero() {
		return pasajero;
	}
	public void setPasajero(String pasajero) {
		this.pasajero = pasajero;
	}
	public String getPinSeguridad() {
		return pinSeguridad;
	}
	public void setPinSeguridad(String pinSeguridad) {
		this.pinSeguridad = pinSeguridad;
	}
	public String getProcedenciaVuelo() {
		return procedenciaVuelo;
	}
	public void setProcedenciaVuelo(String procedenciaVuelo) {
		this.procedenciaVuelo = procedenciaVuelo;
	}
	public BeanPromocion getPromocion() {
		return promocion;
	}
	public void setPromocion(BeanPromocion promocion) {
		this.promocion = promocion;
	}
	public String getRazonSocial() {
		return razonSocial;
	}
	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}
	public String getReferencia() {
		return referencia;
	}
	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}
	public String getReferenciaDestino() {
		return referenciaDestino;
	}
	public void setReferenciaDestino(String referenciaDestino) {
		this.referenciaDestino = referenciaDestino;
	}
	public int getRol() {
		return rol;
	}
	public void setRol(int rol) {
		this.rol = rol;
	}
	public String getRuc() {
		return ruc;
	}
	public void setRuc(String ruc) {
		this.ruc = ruc;
	}
	public String getTelefono() {
		return telefono;
	}
	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}
	public String getTelefonoContactoDestino() {
		return telefonoContactoDestino;
	}
	public void setTelefonoContactoDestino(String telefonoContactoDestino) {
		this.telefonoContactoDestino = telefonoContactoDestino;
	}
	/**
	 * Returns the service-type default captured at construction until setTipoServicio overrides
	 * it.
	 */
	public int getTipoServicio() {
		return tipoServicio;
	}
	public void setTipoServicio(int tipoServicio) {
		this.tipoServicio = tipoServicio;
	}
	public int getTipoVehiculo() {
		return tipoVehiculo;
	}
	public void setTipoVehiculo(int tipoVehiculo) {
		this.tipoVehiculo = tipoVehiculo;
	}
	public String getTipoVuelo() {
		return tipoVuelo;
	}
	public void setTipoVuelo(String tipoVuelo) {
		this.tipoVuelo = tipoVuelo;
	}
	public double getTotalAbono() {
		return totalAbono;
	}
	public void setTotalAbono(double totalAbono) {
		this.totalAbono = totalAbono;
	}
	public double getTotalAireAcondicionado() {
		return totalAireAcondicionado;
	}
	public void setTotalAireAcondicionado(double totalAireAcondicionado) {
		this.totalAireAcondicionado = totalAireAcondicionado;
	}
	public double getTotalCarSeat() {
		return totalCarSeat;
	}
	public void setTotalCarSeat(double totalCarSeat) {
		this.totalCarSeat = totalCarSeat;
	}
	public double getTotalCarga() {
		return totalCarga;
	}
	public void setTotalCarga(double totalCarga) {
		this.totalCarga = totalCarga;
	}
	public double getTotalCredito() {
		return totalCredito;
	}
	public void setTotalCredito(double totalCredito) {
		this.totalCredito = totalCredito;
	}
	public double getTotalDesplazamiento() {
		return totalDesplazamiento;
	}
	public void setTotalDesplazamiento(double totalDesplazamiento) {
		this.totalDesplazamiento = totalDesplazamiento;
	}
	public double getTotalDesvio() {
		return totalDesvio;
	}
	public void setTotalDesvio(double totalDesvio) {
		this.totalDesvio = totalDesvio;
	}
	public double getTotalEfectivo() {
		return totalEfectivo;
	}
	public void setTotalEfectivo(double totalEfectivo) {
		this.totalEfectivo = totalEfectivo;
	}
	public double getTotalEspera() {
		return totalEspera;
	}
	public void setTotalEspera(double totalEspera) {
		this.totalEspera = totalEspera;
	}
	public double getTotalOfertado() {
		return totalOfertado;
	}
	public void setTotalOfertado(double totalOfertado) {
		this.totalOfertado = totalOfertado;
	}
	public double getTotalOtro() {
		return totalOtro;
	}
	public void setTotalOtro(double totalOtro) {
		this.totalOtro = totalOtro;
	}
	/**
	 * Returns only what was last stored; it is not recomputed from the other totals.
	 */
	public double getTotalPagar() {
		return totalPagar;
	}
	public void setTotalPagar(double totalPagar) {
		this.totalPagar = totalPagar;
	}
	public double getTotalParqueo() {
		return totalParqueo;
	}
	public void setTotalParqueo(double totalParqueo) {
		this.totalParqueo = totalParqueo;
	}
	public double getTotalPeaje() {
		return totalPeaje;
	}
	public void setTotalPeaje(double totalPeaje) {
		this.totalPeaje = totalPeaje;
	}
	public double getTotalServicio() {
		return totalServicio;
	}
	public void setTotalServicio(double totalServicio) {
		this.totalServicio = totalServicio;
	}
	public double getTotalVale() {
		return totalVale;
	}
	public void setTotalVale(double totalVale) {
		this.totalVale = totalVale;
	}
	public String getUsuarioDespachador() {
		return usuarioDespachador;
	}
	public void setUsuarioDespachador(String usuarioDespachador) {
		this.usuarioDespachador = usuarioDespachador;
	}
	public String getUsuarioOperador() {
		return usuarioOperador;
	}
	public void setUsuarioOperador(String usuarioOperador) {
		this.usuarioOperador = usuarioOperador;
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
	/**
	 * Returns "A" unless set_app stored another value.
	 */
	public String get_app() {
		return _app;
	}
	public void set_app(String _app) {
		this._app = _app;
	}
	public boolean isAeropuerto() {
		return isAeropuerto;
	}
	public void setAeropuerto(boolean aeropuerto) {
		isAeropuerto = aeropuerto;
	}
	public boolean isAireAcondicionado() {
		return aireAcondicionado;
	}
	public void setAireAcondicionado(boolean aireAcondicionado) {
		this.aireAcondicionado = aireAcondicionado;
	}
	public boolean isAnticipada() {
		return anticipada;
	}
	public void setAnticipada(boolean anticipada) {
		this.anticipada = anticipada;
	}
	public boolean isAnticipadoAlMomento() {
		return anticipadoAlMomento;
	}
	public void setAnticipadoAlMomento(boolean anticipadoAlMomento) {
		this.anticipadoAlMomento = anticipadoAlMomento;
	}
	public boolean isFactura() {
		return factura;
	}
	public void setFactura(boolean factura) {
		this.factura = factura;
	}
	public boolean isMaleteraAmplia() {
		return maleteraAmplia;
	}
	public void setMaleteraAmplia(boolean maleteraAmplia) {
		this.maleteraAmplia = maleteraAmplia;
	}
	public boolean isMultidestino() {
		return multidestino;
	}
	public void setMultidestino(boolean multidestino) {
		this.multidestino = multidestino;
	}
	public boolean isNotificarCliente() {
		return notificarCliente;
	}
	public void setNotificarCliente(boolean notificarCliente) {
		this.notificarCliente = notificarCliente;
	}
	public boolean isNotificarConductor() {
		return notificarConductor;
	}
	public void setNotificarConductor(boolean notificarConductor) {
		this.notificarConductor = notificarConductor;
	}
	public boolean isOferta() {
		return oferta;
	}
	public void setOferta(boolean oferta) {
		this.oferta = oferta;
	}
	public boolean isRevisado() {
		return revisado;
	}
	public void setRevisado(boolean revisado) {
		this.revisado = revisado;
	}
	/**
	 * A stored flag only; it is neither read nor written by servicioSinDestino, so the flag and
	 * the method can disagree.
	 */
	public boolean isSinDestino() {
		return sinDestino;
	}
	public void setSinDestino(boolean sinDestino) {
		this.sinDestino = sinDestino;
	}
	public boolean isValeEfectivo() {
		return valeEfectivo;
	}
	public void setValeEfectivo(boolean valeEfectivo) {
		this.valeEfectivo = valeEfectivo;
	}
	public boolean isRetorno() {
		return retorno;
	}
	public void setRetorno(boolean retorno) {
		this.retorno = retorno;
	}
	public String getFechaHoraRetorno() {
		return fechaHoraRetorno;
	}
	public void setFechaHoraRetorno(String fechaHoraRetorno) {
		this.fechaHoraRetorno = fechaHoraRetorno;
	}
	/**
	 * Hands out the stored list itself, so additions or removals made by the caller are visible
	 * through this bean.
	 */
	public ArrayList<String> getRutina() {
		return rutina;
	}
	public void setRutina(ArrayList<String> rutina) {
		this.rutina = rutina;
	}
	/**
	 * Returns the stored list reference, or null if none was set.
	 */
	public List<BeanCarseat> getLstEdadCarSeat() {
		return lstEdadCarSeat;
	}
	public void setLstEdadCarSeat(List<BeanCarseat> lstEdadCarSeat) {
		this.lstEdadCarSeat = lstEdadCarSeat;
	}
	public double getDsctoAeropuerto() {
		return dsctoAeropuerto;
	}
	public void setDsctoAeropuerto(double dsctoAeropuerto) {
		this.dsctoAeropuerto = dsctoAeropuerto;
	}
	public int getIdCompany() {
		return idCompany;
	}
	public void setIdCompany(int idCompany) {
		this.idCompany = idCompany;
	}

	// SIN DESTINO: DESTINO IGUAL AL ORIGEN, O SIN DIRECCION / COORDENADAS DE DESTINO
	@Deprecated
	public boolean servicioSinDestino(){
		// Returns true if the origin and destination coordinates are exactly equal. It also
		// returns true if the destination address is null, empty, or matches the msg_sin_destino
		// resource text ignoring case, or if either destination coordinate is exactly 0.0. For
		// example, origin (-12.05, -77.04) with an identical destination is true on the first
		// group alone, whatever the address. A fresh bean, with all coordinates 0.0, is also true
		// through that group.
		try {
			// The null test comes first, so the short-circuiting || returns true before
			// toUpperCase or isEmpty could be called on a null address.
			if (
					(
							(this.getOrigenLatitud() == this.getDestinoLatitud()) &&
							(this.getOrigenLongitud() == this.getDestinoLongitud())
					)
							||
					(
							(this.getDirDestino() == null) ||
							((this.getDirDestino() != null) && (this.getDirDestino().toUpperCase().equalsIgnoreCase(SieMultiDexApplication.getContext().getString(R.string.msg_sin_destino)))) ||
							(this.getDirDestino().isEmpty()) ||
							(this.getDestinoLatitud() == 0.0) ||
							(this.getDestinoLongitud() == 0.0)
					)
			) {
				// Reached as soon as any one of the conditions holds; the conditions are evaluated
				// left to right and stop at the first true one.
				return true;
			}
		} catch (Exception ex){
			// An exception thrown while evaluating the condition, such as from the context or
			// resource lookup, is printed and control falls through to return false, so a failure
			// reads as "has a destination".
			ex.printStackTrace();
		}
		// Returned when no condition matched or after an exception was caught.
		return false;
	}

	// SIN ORIGEN: SIN DIRECCION O SIN COORDENADAS DE ORIGEN
	@Deprecated
	public boolean servicioSinOrigen(){
		// Returns true when the origin address is null or empty, or when either origin coordinate
		// equals 0 (the int literal is promoted to 0.0). For example, a non-empty address with
		// latitude -12.1 and longitude 0.0 still returns true because of the longitude. Unlike the
		// destination check, this one does not compare against any string resource.
		try {
			// The null test precedes isEmpty so that a null address short-circuits to true instead
			// of throwing.
			if ((getDirOrigen() == null) ||
					(getDirOrigen().isEmpty()) ||
					(getOrigenLatitud() == 0) ||
					(getOrigenLongitud() == 0)) {
				return true;
			} else {
				return false;
			}
		} catch (Exception ex){
			// The getters can be overridden in a subclass, so an exception here is still possible;
			// it is printed and the method returns false.
			ex.printStackTrace();
		}
		// Only reached after a caught exception, because both branches of the if return directly.
		return false;
	}
}
