/*
 * Pairs a service state number with a date-time kept as text; the text starts empty rather than
 * null, and the state starts at 0.
 */
package pe.com.renlerel.bean;

public class BeanDetalleHoraServicio {
	private int estadoServicio;
	private String fechaHoraServicio;

	public BeanDetalleHoraServicio() {
		super();
		this.fechaHoraServicio = "";
	}

	public int getEstadoServicio() {
		return estadoServicio;
	}

	public void setEstadoServicio(int estadoServicio) {
		this.estadoServicio = estadoServicio;
	}

	public String getFechaHoraServicio() {
		return fechaHoraServicio;
	}

	public void setFechaHoraServicio(String fechaHoraServicio) {
		this.fechaHoraServicio = fechaHoraServicio;
	}

}
