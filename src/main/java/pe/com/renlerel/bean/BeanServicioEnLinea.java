/*
 * Extends BeanHTTP to carry a list of in-progress services and one further BeanServicioEnCurso
 * held as servicioCalificar; both references are stored and returned unchanged.
 */
package pe.com.renlerel.bean;

import java.util.List;

import pe.com.selnelia.bean.BeanHTTP;

public class BeanServicioEnLinea extends BeanHTTP {

	private List<BeanServicioEnCurso> lstServiciosEnCurso;

	private BeanServicioEnCurso servicioCalificar;

	public List<BeanServicioEnCurso> getLstServiciosEnCurso() {
		return lstServiciosEnCurso;
	}

	public void setLstServiciosEnCurso(List<BeanServicioEnCurso> lstServiciosEnCurso) {
		this.lstServiciosEnCurso = lstServiciosEnCurso;
	}

	public BeanServicioEnCurso getServicioCalificar() {
		return servicioCalificar;
	}

	public void setServicioCalificar(BeanServicioEnCurso servicioCalificar) {
		this.servicioCalificar = servicioCalificar;
	}

	
}
