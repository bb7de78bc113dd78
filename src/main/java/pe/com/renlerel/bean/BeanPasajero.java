/*
 * Mutable record of one passenger: company, client and cost-centre identifiers, names, a phone, a
 * result code and text, and an optional nested list of further passengers of the same type. There
 * is no constructor, so strings and the list start null and ints start at 0. Every accessor only
 * stores or returns its field.
 */
package pe.com.renlerel.bean;

import java.util.ArrayList;

public class BeanPasajero {
	private int idEmpresa;
	private int idCliente;
	/**
	 * idResultado and resultado are independent, and nothing ties the text to the code.
	 */
	private int idResultado;
	private String resultado;
	private int idPasajero;
	private String nombreCompleto;
	private String apellidoNombre;
	private String telefono;	
	private int idCentroCosto;	
	private String centroCosto;
	private int i040_Visita;
	/**
	 * Holds BeanPasajero items, so one instance can act as a container for others. The setter
	 * keeps the caller's list reference and the getter returns it, so changes made through either
	 * side are seen by both.
	 */
	private ArrayList<BeanPasajero> listaPasajero;
	
	public String getApellidoNombre() {
		return apellidoNombre;
	}
	public void setApellidoNombre(String apellidoNombre) {
		this.apellidoNombre = apellidoNombre;
	}
	public String getCentroCosto() {
		return centroCosto;
	}
	public void setCentroCosto(String centroCosto) {
		this.centroCosto = centroCosto;
	}
	public int getI040_Visita() {
		return i040_Visita;
	}
	public void setI040_Visita(int i040_Visita) {
		this.i040_Visita = i040_Visita;
	}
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
	public int getIdEmpresa() {
		return idEmpresa;
	}
	public void setIdEmpresa(int idEmpresa) {
		this.idEmpresa = idEmpresa;
	}
	public int getIdPasajero() {
		return idPasajero;
	}
	public void setIdPasajero(int idPasajero) {
		this.idPasajero = idPasajero;
	}
	public int getIdResultado() {
		return idResultado;
	}
	public void setIdResultado(int idResultado) {
		this.idResultado = idResultado;
	}
	public ArrayList<BeanPasajero> getListaPasajero() {
		return listaPasajero;
	}
	public void setListaPasajero(ArrayList<BeanPasajero> listaPasajero) {
		this.listaPasajero = listaPasajero;
	}
	public String getNombreCompleto() {
		return nombreCompleto;
	}
	public void setNombreCompleto(String nombreCompleto) {
		this.nombreCompleto = nombreCompleto;
	}
	public String getResultado() {
		return resultado;
	}
	public void setResultado(String resultado) {
		this.resultado = resultado;
	}
	public String getTelefono() {
		return telefono;
	}
	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}
	
}
