/*
 * Holds the state of one service in progress as flat fields with accessors: trip coordinates,
 * addresses, the assigned driver and vehicle, fare totals and destination lists. Besides getters
 * and setters its only logic is copiarValores, which fills most fields from a BeanRptaServicio
 * answer and a BeanServicioDet request, plus client data read through DaoMaestros. No accessor
 * checks or converts its argument, so each value is stored and returned as given. Instances are
 * carried inside BeanServicioEnLinea and BeanStatusService.
 */
package pe.com.renlerel.bean;

import android.content.Context;

import java.util.List;

import pe.com.selnelia.bean.SDBean;
import pe.com.renlerel.bean.conductor.BeanConductor;
import pe.com.renlerel.bean.promocion.BeanPromocion;
import pe.com.renlerel.dao.DaoMaestros;

public class BeanServicioEnCurso extends SDBean {

	private int idServicio;
	private int idDestino;
	/**
	 * Set from the BeanRptaServicio answer in copiarValores, as are placa, idConductor and idMovil
	 * below.
	 */
	private String urlCarro;

	private int idEmpresa;
	private double origenLatitud;
	private double origenLongitud;
	private double destinoLatitud;
	private double destinoLongitud;
	private double monto;
	private int idTipoPago;
	private String placa;
	/**
	 * Held as text, unlike the int ids above.
	 */
	private String idConductor;
	private String idMovil;
	/**
	 * Both start at 0. copiarValores overwrites tiempo from the answer and idCliente from the
	 * request.
	 */
	private int tiempo = 0;
	private int idCliente = 0;
	private int tipoServicio;
	private int flagEstado;
	private double total_eta;

	private boolean factura;

	private boolean isPorTiempo;

	private BeanServicioPorTerminar servicioXTerminar;
	private boolean isPreasignado;

	private boolean isEmpalme;

	private String color;
	/**
	 * Fields given an initial value here start as non-null strings, so their getters return a
	 * String before any setter runs; color, placa, tipovehiculo, formaCalculo, currencySymbol,
	 * urlCarro and grupo start null instead.
	 */
	private String colorHex = "";
	private String dirDestino = "";
	private String dirOrigen = "";
	private String dirOrigenNumero = "";
	private double distancia;
	private String dtfechaServicio = "";
	private String fechaHoraEstados = "";
	private String fechaInicio = "";
	private String fechaTermino = "";
	private String formaCalculo;
	private String currencySymbol;
	private int idResultado = 0;

	/**
	 * copiarValores never fills these two, so they stay null until setConductor or setPromocion is
	 * called.
	 */
	private BeanConductor conductor;
	private BeanPromocion promocion;
	
	private String grupo;
	private boolean anticipadoalmomento;
	
	/**
	 * Kept apart from idDestino: copiarValores sets idDestino from the answer but leaves this one
	 * at 0.
	 */
	private int idDestinoActual;

	private String nomEmpresa = "";
	private String nombreCompleto = "";
	private String celular = "";
	private double rating;
	private String referencia = "";
	private String resultado = "";
	private String stringFlagPagoVisa = "";
	private String tipoCliente = "";
	private String tipovehiculo;
	/**
	 * Three destination lists coexist: listBeanDestino holds BeanDestino, while beanDestinoList
	 * and destinos hold BeanDestinoServicio. copiarValores fills only destinos.
	 */
	private List<BeanDestino> listBeanDestino;
	private List<BeanDestinoServicio> beanDestinoList;
	/**
	 * Not derived from the size of any list; it changes only through setMultidestino.
	 */
	private boolean isMultidestino;
	private List<BeanDestinoServicio> destinos;
	// facturado carro
	private double totalServicio;
	/**
	 * copiarValores sets totalServicio from the discounted amount, while totalPagar and the other
	 * totals below stay 0.0 until set, and nothing in this class adds them up.
	 */
	private double totalPagar;
	private double totalEspera;
	private double totalPeaje;
	private double totalParqueo;
	/**
	 * Held as text, unlike the numeric totals beside it, so callers parse or show it as given.
	 */
	private String totalMinutosEspera = "";
	private double totalOtro;
	private double totalExtras;
	/**
	 * Driver position, copied from the answer in copiarValores; both read 0.0 before that.
	 */
	private double longitudConductor;
	private double latitudConductor;

	private double tiempoviaje;

	private double dsctoAeropuerto;


	public boolean isPorTiempo() {
		return isPorTiempo;
	}

	public void setPorTiempo(boolean isPorTiempo) {
		this.isPorTiempo = isPorTiempo;
	}

	public BeanServicioPorTerminar getServicioXTerminar() {
		return servicioXTerminar;
	}

	public void setServicioXTerminar(BeanServicioPorTerminar servicioXTerminar) {
		this.servicioXTerminar = servicioXTerminar;
	}

	public boolean isPreasignado() {
		return isPreasignado;
	}

	public void setPreasignado(boolean isPreasignado) {
		this.isPreasignado = isPreasignado;
	}

	public boolean isEmpalme() {
		return isEmpalme;
	}

	public void setEmpalme(boolean isEmpalme) {
		this.isEmpalme = isEmpalme;
	}

	public double getTotalExtras() {
		return totalExtras;
	}

	public void setTotalExtras(double totalExtras) {
		this.totalExtras = totalExtras;
	}

	public String getCelular() {
		return celular;
	}

	public void setCelular(String celular) {
		this.celular = celular;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getColorHex() {
		return colorHex;
	}

	public void setColorHex(String colorHex) {
		this.colorHex = colorHex;
	}

	public BeanConductor getConductor() {
		return conductor;
	}

	public void setConductor(BeanConductor conductor) {
		this.conductor = conductor;
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}

	public double getDestinoLatitud() {
		return destinoLatitud;
	}

	public void setDestinoLatitud(double destinoLatitud) {
		this.destinoLatitud = destinoLatitud;
	}

	public boolean isMultidestino() {
		return isMultidestino;
	}

	public void setMultidestino(boolean isMultidestino) {
		this.isMultidestino = isMultidestino;
	}

	public double getDestinoLongitud() {
		return destinoLongitud;
	}

	public void setDestinoLongitud(double destinoLongitud) {
		this.destinoLongitud = destinoLongitud;
	}

	/**
	 * Returns the stored list itself rather than a copy, so changes made through it show in this
	 * bean.
	 */
	public List<BeanDestinoServicio> getDestinos() {
		return destinos;
	}

	public void setDestinos(List<BeanDestinoServicio> destinos) {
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

	public String getDirOrigenNumero() {
		return dirOrigenNumero;
	}

	public void setDirOrigenNumero(String dirOrigenNumero) {
		this.dirOrigenNumero = dirOrigenNumero;
	}

	public double getDistancia() {
		return distancia;
	}

	public void setDistancia(double distancia) {
		this.distancia = distancia;
	}

	public String getDtfechaServicio() {
		return dtfechaServicio;
	}

	public void setDtfechaServicio(String dtfechaServicio) {
		this.dtfechaServicio = dtfechaServicio;
	}

	public String getFechaHoraEstados() {
		return fechaHoraEstados;
	}

	public void setFechaHoraEstados(String fechaHoraEstados) {
		this.fechaHoraEstados = fechaHoraEstados;
	}

	public String getFechaInicio() {
		return fechaInicio;
	}

	public void setFechaInicio(String fechaInicio) {
		this.fechaInicio = fechaInicio;
	}

	public String getFechaTermino() {
		return fechaTermino;
	}

	public void setFechaTermino(String fechaTermino) {
		this.fechaTermino = fechaTermino;
	}

	public int getFlagEstado() {
		return flagEstado;
	}

	public void setFlagEstado(int flagEstado) {
		this.flagEstado = flagEstado;
	}

	public String getFormaCalculo() {
		return formaCalculo;
	}

	public void setFormaCalculo(String formaCalculo) {
		this.formaCalculo = formaCalculo;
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
	
	public int getIdDestinoActual() {
		return idDestinoActual;
	}

	public void setIdDestinoActual(int idDestinoActual) {
		this.idDestinoActual = idDestinoActual;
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

	public int getIdTipoPago() {
		return idTipoPago;
	}

	public void setIdTipoPago(int idTipoPago) {
		this.idTipoPago = idTipoPago;
	}

	public double getLatitudConductor() {
		return latitudConductor;
	}

	public void setLatitudConductor(double latitudConductor) {
		this.latitudConductor = latitudConductor;
	}

	public List<BeanDestino> getListBeanDestino() {
		return listBeanDestino;
	}

	public void setListBeanDestino(List<BeanDestino> listBeanDestino) {
		this.listBeanDestino = listBeanDestino;
	}

	public double getLongitudConductor() {
		return longitudConductor;
	}

	public void setLongitudConductor(double longitudConductor) {
		this.longitudConductor = longitudConductor;
	}

	public String getNomEmpresa() {
		return nomEmpresa;
	}

	public void setNomEmpresa(String nomEmpresa) {
		this.nomEmpresa = nomEmpresa;
	}

	public String getNombreCompleto() {
		return nombreCompleto;
	}

	public void setNombreCompleto(String nombreCompleto) {
		this.nombreCompleto = nombreCompleto;
	}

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

	public String getPlaca() {
		return placa;
	}

	public void setPlaca(String placa) {
		this.placa = placa;
	}

	public double getMonto() {
		return monto;
	}

	public void setMonto(double monto) {
		this.monto = monto;
	}

	public BeanPromocion getPromocion() {
		return promocion;
	}

	public void setPromocion(BeanPromocion promocion) {
		this.promocion = promocion;
	}

	public double getRating() {
		return rating;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public String getResultado() {
		return resultado;
	}

	public void setResultado(String resultado) {
		this.resultado = resultado;
	}

	public String getStringFlagPagoVisa() {
		return stringFlagPagoVisa;
	}

	public void setStringFlagPagoVisa(String stringFlagPagoVisa) {
		this.stringFlagPagoVisa = stringFlagPagoVisa;
	}

	public int getTiempo() {
		return tiempo;
	}

	public void setTiempo(int tiempo) {
		this.tiempo = tiempo;
	}

	public String getTipoCliente() {
		return tipoCliente;
	}

	public void setTipoCliente(String tipoCliente) {
		this.tipoCliente = tipoCliente;
	}

	public String getTipovehiculo() {
		return tipovehiculo;
	}

	public void setTipovehiculo(String tipovehiculo) {
		this.tipovehiculo = tipovehiculo;
	}

	public double getTotalEspera() {
		return totalEspera;
	}

	public void setTotalEspera(double totalEspera) {
		this.totalEspera = totalEspera;
	}

	public String getTotalMinutosEspera() {
		return totalMinutosEspera;
	}

	public void setTotalMinutosEspera(String totalMinutosEspera) {
		this.totalMinutosEspera = totalMinutosEspera;
	}

	public double getTotalOtro() {
		return totalOtro;
	}

	public void setTotalOtro(double totalOtro) {
		this.totalOtro = totalOtro;
	}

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

	public List<BeanDestinoServicio> getBeanDestinoList() {
		return beanDestinoList;
	}

	public void setBeanDestinoList(List<BeanDestinoServicio> beanDestinoList) {
		this.beanDestinoList = beanDestinoList;
	}

	public String getUrlCarro() {
		return urlCarro;
	}

	public void setUrlCarro(String urlCarro) {
		this.urlCarro = urlCarro;
	}

	public boolean isFactura() {
		return factura;
	}

	public void setFactura(boolean factura) {
		this.factura = factura;
	}
	public String getGrupo() {
		return grupo;
	}

	public void setGrupo(String grupo) {
		this.grupo = grupo;
	}
	
	public boolean isAnticipadoalmomento() {
		return anticipadoalmomento;
	}
	
	public void setAnticipadoalmomento(boolean anticipadoalmomento) {
		this.anticipadoalmomento = anticipadoalmomento;
	}
	

	public int getTipoServicio() {
		return tipoServicio;
	}

	public void setTipoServicio(int tipoServicio) {
		this.tipoServicio = tipoServicio;
	}
	
	public double getDsctoAeropuerto() {
		return dsctoAeropuerto;
	}

	public void setDsctoAeropuerto(double dsctoAeropuerto) {
		this.dsctoAeropuerto = dsctoAeropuerto;
	}

	private void subObtener() {
	}

	/**
	 * Fills this bean from a service answer and its matching request, then reads client data
	 * through DaoMaestros; context is used only to build those DAOs. Being deprecated, any call
	 * draws a compiler warning. Fields not set here, such as monto, flagEstado, conductor,
	 * promocion, beanDestinoList and idDestinoActual, keep their previous values.
	 */
	@Deprecated
	public void copiarValores(Context context, BeanRptaServicio rpta,
			BeanServicioDet servicio) {
		// setDefaults runs on both inputs before any getter is read, so each value copied below is
		// whatever those calls leave in place. Both arguments must be non-null, or this line
		// throws a NullPointerException.
		rpta.setDefaults();
		servicio.setDefaults();
		
		// Service id and car image come from the answer, while client, payment, addresses, service
		// type and coordinates below come from the request.
		setUrlCarro(rpta.getUrlCarro());
		setIdServicio(rpta.getIdServicio());

		setIdCliente(servicio.getIdCliente());
		setIdEmpresa(servicio.getIdEmpresa());
		setIdTipoPago(servicio.getIdTipoPago());
		setDirDestino(servicio.getDirDestino());
		setDirOrigen(servicio.getDirOrigen());
		setDirOrigenNumero(servicio.getDirOrigenNumero());
		setTipoServicio(servicio.getTipoServicio());
		setOrigenLatitud(servicio.getOrigenLatitud());
		setOrigenLongitud(servicio.getOrigenLongitud());
		setDestinoLatitud(servicio.getDestinoLatitud());
		setDestinoLongitud(servicio.getDestinoLongitud());
		setReferencia(servicio.getReferencia());
		// The phone number comes from the answer's telefonoMovil, not from the request.
		setCelular(rpta.getTelefonoMovil());

		// The stored service total is the answer's montocondescuento; monto is left untouched.
		setTotalServicio(rpta.getMontocondescuento());
		setNombreCompleto(rpta.getNombreCompleto());
		setEmpalme(servicio.isEmpalme());

		// Each of these two lines builds its own DaoMaestros and calls fnListarClienteApp again,
		// so nomEmpresa and tipoCliente come from separate reads; a null result from either call
		// throws a NullPointerException here.
		setNomEmpresa(new DaoMaestros(context).fnListarClienteApp().getNomEmpresa());
		setTipoCliente(new DaoMaestros(context).fnListarClienteApp().getTipoCliente());

		setDistancia(rpta.getDistancia());
		setTiempo(rpta.getTiempo());

		setDtfechaServicio(servicio.getDtfechaServicio());

		// Vehicle, driver, rating, currency and destination data all come from the answer.
		setColor(rpta.getColor());
		setTipovehiculo(rpta.getTipovehiculo());
		setPlaca(rpta.getPlaca());
		setIdConductor(rpta.getIdConductor());
		setIdMovil(rpta.getIdMovil());
		setIdDestino(rpta.getIdDestino());
		setLatitudConductor(rpta.getLatitudConductor());
		setLongitudConductor(rpta.getLongitudConductor());
		setRating(rpta.getRating());
		setCurrencySymbol(rpta.getCurrencySymbol());
		setFormaCalculo(rpta.getFormaCalculo());
		setDestinos(rpta.getDestinos());

	}

}
