/*
 * Holds app, device, version and client values plus a result text and numeric code, each read
 * through a getter and replaced through a matching setter with no checks or side effects. The
 * constructor sets most text fields to empty strings so they start non-null. Numbers and flags
 * keep Java's defaults of 0 and false. No field is tied to another: setting one never changes the
 * rest.
 */
package pe.com.renlerel.bean;

public class BeanConfig {
	private String codApp;
	/**
	 * Unlike the other text fields, this one is not assigned in the constructor, so it stays null
	 * until setCodTipoCliente is called.
	 */
	private String codTipoCliente;
	private String deviceName;
	private int idCliente;
	private int idResultado;
	private String imei;
	/**
	 * Read through isMoto and written through setMoto, so bean-style introspection sees this
	 * property as moto rather than isMoto.
	 */
	private boolean isMoto;
	private String msgReserva;
	private String msgServicio;
	private boolean reserva;
	private String resultado;
	private boolean servicio;
	private int versionCode;
	private String versionName;
	private int versionSDK;
	/**
	 * Starts false, so a new instance reports no IMEI update until setUpdateImei(true) is called.
	 */
	private boolean updateImei;

	public BeanConfig() {
		super();
		this.codApp = "";
		this.deviceName = "";
		// Sets the int default of 0 explicitly; idCliente, versionCode and versionSDK end up with
		// the same 0 without it.
		this.idResultado = 0;
		this.imei = "";
		this.msgReserva = "";
		this.msgServicio = "";
		this.resultado = "";
		this.versionName = "";
	}

	public boolean isMoto() {
		return isMoto;
	}

	public void setMoto(boolean moto) {
		isMoto = moto;
	}

	public String getCodApp() {
		return codApp;
	}

	public void setCodApp(String codApp) {
		this.codApp = codApp;
	}

	public String getCodTipoCliente() {
		return codTipoCliente;
	}

	public void setCodTipoCliente(String codTipoCliente) {
		this.codTipoCliente = codTipoCliente;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public int getIdCliente() {
		return idCliente;
	}

	public void setIdCliente(int idCliente) {
		this.idCliente = idCliente;
	}

	public int getIdResultado() {
		return idResultado;
	}

	public void setIdResultado(int idResultado) {
		this.idResultado = idResultado;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getMsgReserva() {
		return msgReserva;
	}

	public void setMsgReserva(String msgReserva) {
		this.msgReserva = msgReserva;
	}

	public String getMsgServicio() {
		return msgServicio;
	}

	public void setMsgServicio(String msgServicio) {
		this.msgServicio = msgServicio;
	}

	public String getResultado() {
		return resultado;
	}

	public void setResultado(String resultado) {
		this.resultado = resultado;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public int getVersionSDK() {
		return versionSDK;
	}

	public void setVersionSDK(int versionSDK) {
		this.versionSDK = versionSDK;
	}

	public boolean isReserva() {
		return reserva;
	}

	public void setReserva(boolean reserva) {
		this.reserva = reserva;
	}

	public boolean isServicio() {
		return servicio;
	}

	public void setServicio(boolean servicio) {
		this.servicio = servicio;
	}

	public boolean isUpdateImei() {
		return updateImei;
	}

	public void setUpdateImei(boolean updateImei) {
		this.updateImei = updateImei;
	}

}
