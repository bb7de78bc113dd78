/*
 * Holds text and numeric details of one service: a time value, an address, passenger and conductor
 * names, passenger and destination ids, and a state number. Each is read and replaced through
 * plain accessors.
 */
package pe.com.renlerel.bean;

public class BeanDetalleServicioCurso {
	/**
	 * Time is kept as a String, not a number, so no arithmetic or format check happens here.
	 */
	private String tiempo;
	private String direccion;
	private String nombrePasajero;
	private int idPasajero;
	private String nombreConductor;
	private int idDestino;
	private int estado;

	/**
	 * Sets all four String fields to empty so none starts null; the three ints keep 0.
	 */
	public BeanDetalleServicioCurso() {
		super();
		this.tiempo = "";
		this.direccion = "";
		this.nombrePasajero = "";
		this.nombreConductor = "";
	}

	public String getTiempo() {
		return tiempo;
	}

	public void setTiempo(String tiempo) {
		this.tiempo = tiempo;
	}

	public String getDireccion() {
		return direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public String getNombrePasajero() {
		return nombrePasajero;
	}

	public void setNombrePasajero(String nombrePasajero) {
		this.nombrePasajero = nombrePasajero;
	}

	public int getIdPasajero() {
		return idPasajero;
	}

	public void setIdPasajero(int idPasajero) {
		this.idPasajero = idPasajero;
	}

	public String getNombreConductor() {
		return nombreConductor;
	}

	public void setNombreConductor(String nombreConductor) {
		this.nombreConductor = nombreConductor;
	}

	public int getIdDestino() {
		return idDestino;
	}

	public void setIdDestino(int idDestino) {
		this.idDestino = idDestino;
	}

	public int getEstado() {
		return estado;
	}

	public void setEstado(int estado) {
		this.estado = estado;
	}

}
