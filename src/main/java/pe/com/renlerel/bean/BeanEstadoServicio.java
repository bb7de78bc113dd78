/*
 * Carries a service state record: the state number, the service and conductor ids, a cancellation
 * reason given both as an id and as text, and two notification flags, all through plain accessors.
 */
package pe.com.renlerel.bean;

public class BeanEstadoServicio {
	private int estado;
	/**
	 * Unlike idServicio, the conductor id is a String, and it starts empty rather than null.
	 */
	private String idConductor;
	/**
	 * The numeric reason and its text are independent fields; setting one leaves the other as it
	 * was.
	 */
	private int idMotivoCancelacion;
	private int idServicio;
	private String motivoCancelacion;
	/**
	 * Both flags start false, so neither side is marked for notification unless a setter sets it
	 * to true.
	 */
	private boolean notificarCliente;
	private boolean notificarConductor;

	public BeanEstadoServicio() {
		super();
		this.idConductor = "";
		this.motivoCancelacion = "";
	}

	public int getEstado() {
		return estado;
	}

	public void setEstado(int estado) {
		this.estado = estado;
	}

	public String getIdConductor() {
		return idConductor;
	}

	public void setIdConductor(String idConductor) {
		this.idConductor = idConductor;
	}

	public int getIdMotivoCancelacion() {
		return idMotivoCancelacion;
	}

	public void setIdMotivoCancelacion(int idMotivoCancelacion) {
		this.idMotivoCancelacion = idMotivoCancelacion;
	}

	public int getIdServicio() {
		return idServicio;
	}

	public void setIdServicio(int idServicio) {
		this.idServicio = idServicio;
	}

	public String getMotivoCancelacion() {
		return motivoCancelacion;
	}

	public void setMotivoCancelacion(String motivoCancelacion) {
		this.motivoCancelacion = motivoCancelacion;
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

}
