package pe.com.renlerel.bean;

/**
 * Cancellation reason: an id and a text. descripcion is null until set.
 */
public class BeanMotivoCancelacion {

	private String descripcion;
	private int idMotivoCancel;

	/**
	 * @return the descripcion
	 */
	public String getDescripcion() {
		return descripcion;
	}

	/**
	 * @param descripcion
	 *            the descripcion to set
	 */
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	/**
	 * @return the idMotivoCancel
	 */
	public int getIdMotivoCancel() {
		return idMotivoCancel;
	}

	/**
	 * @param idMotivoCancel
	 *            the idMotivoCancel to set
	 */
	public void setIdMotivoCancel(int idMotivoCancel) {
		this.idMotivoCancel = idMotivoCancel;
	}

}
