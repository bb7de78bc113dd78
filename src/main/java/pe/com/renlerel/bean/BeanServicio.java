/*
 * Wraps a result code and text with a list of BeanServicioDet details, and the list is null until
 * set, its reference stored and returned as is.
 */
package pe.com.renlerel.bean;

import java.util.List;

public class BeanServicio {
	private int idResultado;
	private String resultado;
	private List<BeanServicioDet> lstDetBeanServ;
	public int getIdResultado() {
		return idResultado;
	}
	public void setIdResultado(int idResultado) {
		this.idResultado = idResultado;
	}
	public List<BeanServicioDet> getLstDetBeanServ() {
		return lstDetBeanServ;
	}
	public void setLstDetBeanServ(List<BeanServicioDet> lstDetBeanServ) {
		this.lstDetBeanServ = lstDetBeanServ;
	}
	public String getResultado() {
		return resultado;
	}
	public void setResultado(String resultado) {
		this.resultado = resultado;
	}	
}
