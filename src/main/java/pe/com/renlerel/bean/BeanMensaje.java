/*
 * Carries one message text with driver and vehicle ids, a message id and type, and a result code
 * and message. No field has an initial value, so strings start null and ints 0 until their setters
 * run.
 */
package pe.com.renlerel.bean;

public class BeanMensaje {

	private String cuerpoMensaje;
	/**
	 * idConductor and idMovil are strings, while idMensaje is an int.
	 */
	private String idConductor;
	private int idMensaje;
	private String idMovil;
	private int idResultado;
	private String resultado;
	private int tipoMensaje;

	public String getCuerpoMensaje() {
		return cuerpoMensaje;
	}

	public void setCuerpoMensaje(String cuerpoMensaje) {
		this.cuerpoMensaje = cuerpoMensaje;
	}

	public String getIdConductor() {
		return idConductor;
	}

	public void setIdConductor(String idConductor) {
		this.idConductor = idConductor;
	}

	public int getIdMensaje() {
		return idMensaje;
	}

	public void setIdMensaje(int idMensaje) {
		this.idMensaje = idMensaje;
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

	public String getResultado() {
		return resultado;
	}

	public void setResultado(String resultado) {
		this.resultado = resultado;
	}

	public int getTipoMensaje() {
		return tipoMensaje;
	}

	/**
	 * tipoMensaje is a bare int, and any value is accepted without a range check.
	 */
	public void setTipoMensaje(int tipoMensaje) {
		this.tipoMensaje = tipoMensaje;
	}

	
}
