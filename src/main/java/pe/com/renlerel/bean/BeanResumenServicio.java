/*
 * Mutable summary of a finished service: separate charge totals and a total to pay, waiting time,
 * origin and destination, start and end dates, a destination list, a result code and text, an
 * invoice flag and a payment type. The constructor seeds some text fields with empty strings, and
 * everything else keeps Java defaults. No method derives or validates values.
 */
package pe.com.renlerel.bean;

import java.util.List;

//IMPLEMENTACION: BEAN QUE CONTIENE INFORMACION DE RESUMEN DEL SERVICIO.
public class BeanResumenServicio {	
	private double totalParqueo;
	private double totalEspera;
	private double totalPeaje;
	private double totalOtro;
	/**
	 * totalPagar is stored as given and is not computed from totalParqueo, totalEspera, totalPeaje
	 * and totalOtro, so a caller that changes one charge must also update it.
	 */
	private double totalPagar;
	/**
	 * Kept as a String, unlike the double totals, so any arithmetic on waiting minutes needs
	 * parsing by the caller.
	 */
	private String totalMinutosEspera ;
	/**
	 * A byte, so only values from -128 to 127 fit, and an int cast down to it wraps around; for
	 * example, 200 becomes -56.
	 */
	private byte tipoServicio;
	private String resultado;
	private int idResultado;
	/**
	 * Null until set, and the setter keeps the caller's list reference.
	 */
	private List <BeanDestino> listBeanDestino;
	private String currencySymbol;
	private String dirOrigen;
	private String dirDestino;
	private String fechaInicio;
	private String fechaTermino;
	private boolean factura;
	private int idTipoPago;
	
	/**
	 * Only dirDestino, dirOrigen, totalMinutosEspera, fechaInicio and fechaTermino get empty
	 * strings, while currencySymbol and resultado remain null.
	 */
	public BeanResumenServicio(){
		dirDestino = "";
		dirOrigen = "";
		totalMinutosEspera= "";
		fechaInicio ="";
		fechaTermino="";
	}
	
	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public String getDirDestino() {
		return dirDestino;
	}
	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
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

	public int getIdResultado() {
		return idResultado;
	}

	public void setIdResultado(int idResultado) {
		this.idResultado = idResultado;
	}

	public int getIdTipoPago() {
		return idTipoPago;
	}

	public void setIdTipoPago(int idTipoPago) {
		this.idTipoPago = idTipoPago;
	}

	public List<BeanDestino> getListBeanDestino() {
		return listBeanDestino;
	}

	public void setListBeanDestino(List<BeanDestino> listBeanDestino) {
		this.listBeanDestino = listBeanDestino;
	}

	public String getResultado() {
		return resultado;
	}

	public void setResultado(String resultado) {
		this.resultado = resultado;
	}

	public byte getTipoServicio() {
		return tipoServicio;
	}

	public void setTipoServicio(byte tipoServicio) {
		this.tipoServicio = tipoServicio;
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

	public boolean isFactura() {
		return factura;
	}

	public void setFactura(boolean factura) {
		this.factura = factura;
	}
}
