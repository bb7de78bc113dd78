/*
 * Mutable holder for a service: ids, a state number, a destination address, four text payloads and
 * three flags. It has plain accessors and no constructor, so text fields start null, ints 0 and
 * flags false.
 */
package pe.com.renlerel.bean;

public class BeanServicioBD {
	private String direccionDestino;
	/**
	 * The four json-named fields are plain Strings, and nothing in this class parses or checks
	 * their content, so a malformed value is only noticed where it is read and parsed.
	 */
	private String jsonBGeneric;
	private String jsonBRptaServ;
	private String jsonBServicioDet;
	private String jsonServicioCurso;
	/**
	 * A plain int state with no range check.
	 */
	private int estadoServicio; 
	private int idCliente;
	private int idServicio;
	/**
	 * The three flags are set independently, and nothing stops servicioActual and servicioAceptado
	 * from disagreeing with estadoServicio, so callers must keep them consistent.
	 */
	private boolean nuevaNotificacion;
	private boolean servicioActual;
	private boolean servicioAceptado;
		
	public String getDireccionDestino() {
		return direccionDestino;
	}
	public void setDireccionDestino(String direccionDestino) {
		this.direccionDestino = direccionDestino;
	}
	public int getEstadoServicio() {
		return estadoServicio;
	}
	public void setEstadoServicio(int estadoServicio) {
		this.estadoServicio = estadoServicio;
	}
	public int getIdCliente() {
		return idCliente;
	}
	public void setIdCliente(int idCliente) {
		this.idCliente = idCliente;
	}
	public int getIdServicio() {
		return idServicio;
	} 
	public void setIdServicio(int idServicio) {
		this.idServicio = idServicio;
	}
	
	public String getJsonBGeneric() {
		return jsonBGeneric;
	}
	public void setJsonBGeneric(String jsonBGeneric) {
		this.jsonBGeneric = jsonBGeneric;
	}
	public String getJsonBRptaServ() {
		return jsonBRptaServ;
	}
	public void setJsonBRptaServ(String jsonBRptaServ) {
		this.jsonBRptaServ = jsonBRptaServ;
	}
	public String getJsonBServicioDet() {
		return jsonBServicioDet;
	}
	public void setJsonBServicioDet(String jsonBServicioDet) {
		this.jsonBServicioDet = jsonBServicioDet;
	}
	
	public String getJsonServicioCurso() {
		return jsonServicioCurso;
	}
	public void setJsonServicioCurso(String jsonServicioCurso) {
		this.jsonServicioCurso = jsonServicioCurso;
	}

	public boolean isNuevaNotificacion() {
		return nuevaNotificacion;
	}
	public void setNuevaNotificacion(boolean nuevaNotificacion) {
		this.nuevaNotificacion = nuevaNotificacion;
	}
	
	public boolean isServicioAceptado() {
		return servicioAceptado;
	}
	public void setServicioAceptado(boolean servicioAceptado) {
		this.servicioAceptado = servicioAceptado;
	}
	
	public boolean isServicioActual() {
		return servicioActual;
	}
	public void setServicioActual(boolean servicioActual) {
		this.servicioActual = servicioActual;
	}	
}
