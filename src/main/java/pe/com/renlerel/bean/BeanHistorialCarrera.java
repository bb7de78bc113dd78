/*
 * Wraps a result code and a result message together with a list of BeanHistorialCarreraDet
 * entries; each of the three is set and read on its own.
 */
package pe.com.renlerel.bean;

import java.util.ArrayList;

public class BeanHistorialCarrera {
	private int idResultado;
	/**
	 * Starts null and is stored by reference, so callers must set it before iterating, and they
	 * share the same list object afterwards.
	 */
	private ArrayList<BeanHistorialCarreraDet> listHistorialCarrera;
	private String resultado;

	public int getIdResultado() {
		return idResultado;
	}

	public void setIdResultado(int idResultado) {
		this.idResultado = idResultado;
	}

	public ArrayList<BeanHistorialCarreraDet> getListHistorialCarrera() {
		return listHistorialCarrera;
	}

	public void setListHistorialCarrera(ArrayList<BeanHistorialCarreraDet> listHistorialCarrera) {
		this.listHistorialCarrera = listHistorialCarrera;
	}

	public String getResultado() {
		return resultado;
	}

	public void setResultado(String resultado) {
		this.resultado = resultado;
	}

	
}
