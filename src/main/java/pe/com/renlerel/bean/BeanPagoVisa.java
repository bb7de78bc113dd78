/*
 * Mutable record of one payment attempt, read and written through plain accessors: identifiers,
 * amounts, holder names, a status from the nested enum, and result fields. The constructor gives
 * the text fields a non-null starting value. The enum status, the numbers and the boolean keep
 * Java defaults until they are set. No method computes or validates a value, or links one field to
 * another.
 */
package pe.com.renlerel.bean;

public class BeanPagoVisa {
	private int idPagoVisa;
	private int idCliente;
	private int idServicio;
	private String userTokenId;
	private String codTransaccion;
	private String correoElectronico;
	private String nroOrder;
	/**
	 * total and totalServicio are stored separately, and nothing here keeps them equal or derives
	 * one from the other, so whoever fills the bean must set both.
	 */
	private double total;
	private double totalServicio;
	private String codNexusClient;
	private String codNexusProduct;
	private String motivo;	
	/**
	 * The constructor leaves this null, so getEstadoPago returns null until a status is set.
	 */
	private EnumEstadoPago estadoPago;
	private String nombreTitular;
	private String apellidoTitular;
	/**
	 * Defaults to false and is independent of resultado and idResultado, so setting one does not
	 * change the others.
	 */
	private boolean resultadoPago;
	private String resultado;
	private int idResultado;
	private String infoPago;
	
	/**
	 * Sets all eleven String fields to empty strings, leaving estadoPago, resultadoPago and the
	 * numeric fields untouched.
	 */
	public BeanPagoVisa (){
		apellidoTitular = "";
		codNexusClient = "";
		codNexusProduct = "";
		codTransaccion = "";
		correoElectronico = "";
		// Repeats the int default of 0, so removing it changes nothing.
		idResultado = 0;
		infoPago = "";
		motivo = "";
		nombreTitular = "";
		nroOrder = "";
		resultado = "";		
		userTokenId = "";
	}
	
	/**
	 * Six statuses whose ordinal() follows declaration order, so reordering or inserting constants
	 * changes the ordinal of every constant after the change.
	 */
	public enum EnumEstadoPago {
		PAGO_VISA_PAGADO, PAGO_VISA_PENDIENTE, PAGO_VISA_ERROR, PAGO_VISA_PAGO_RESTANTE,
		PAGO_VISA_NO_TIPO_PAGO_VISA, PAGO_VISA_MONTO_NO_DEFINIDO
	}
	
	public String getApellidoTitular() {
		return apellidoTitular;
	}
	public void setApellidoTitular(String apellidoTitular) {
		this.apellidoTitular = apellidoTitular;
	}
	
	public String getCodNexusClient() {
		return codNexusClient;
	}
	public void setCodNexusClient(String codNexusClient) {
		this.codNexusClient = codNexusClient;
	}
	public String getCodNexusProduct() {
		return codNexusProduct;
	}
	public void setCodNexusProduct(String codNexusProduct) {
		this.codNexusProduct = codNexusProduct;
	}
	public String getCodTransaccion() {
		return codTransaccion;
	}
	public void setCodTransaccion(String codTransaccion) {
		this.codTransaccion = codTransaccion;
	}
	public String getCorreoElectronico() {
		return correoElectronico;
	}
	public void setCorreoElectronico(String correoElectronico) {
		this.correoElectronico = correoElectronico;
	}
	public EnumEstadoPago getEstadoPago() {
		return estadoPago;
	}
	public void setEstadoPago(EnumEstadoPago estadoPago) {
		this.estadoPago = estadoPago;
	}
	public int getIdCliente() {
		return idCliente;
	}
	public void setIdCliente(int idCliente) {
		this.idCliente = idCliente;
	}
	public int getIdPagoVisa() {
		return idPagoVisa;
	}
	public void setIdPagoVisa(int idPagoVisa) {
		this.idPagoVisa = idPagoVisa;
	}
	public int getIdResultado() {
		return idResultado;
	}
	public void setIdResultado(int idResultado) {
		this.idResultado = idResultado;
	}
	public int getIdServicio() {
		return idServicio;
	}
	public void setIdServicio(int idServicio) {
		this.idServicio = idServicio;
	}
	public String getInfoPago() {
		return infoPago;
	}
	public void setInfoPago(String infoPago) {
		this.infoPago = infoPago;
	}
	public String getMotivo() {
		return motivo;
	}
	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}
	public String getNombreTitular() {
		return nombreTitular;
	}
	public void setNombreTitular(String nombreTitular) {
		this.nombreTitular = nombreTitular;
	}
	public String getNroOrder() {
		return nroOrder;
	}
	public void setNroOrder(String nroOrder) {
		this.nroOrder = nroOrder;
	}
	public String getResultado() {
		return resultado;
	}
	public void setResultado(String resultado) {
		this.resultado = resultado;
	}
	
	public double getTotal() {
		return total;
	}
	public void setTotal(double total) {
		this.total = total;
	}
	public double getTotalServicio() {
		return totalServicio;
	}
	public void setTotalServicio(double totalServicio) {
		this.totalServicio = totalServicio;
	}
	public String getUserTokenId() {
		return userTokenId;
	}
	public void setUserTokenId(String userTokenId) {
		this.userTokenId = userTokenId;
	}
	public boolean isResultadoPago() {
		return resultadoPago;
	}
	public void setResultadoPago(boolean resultadoPago) {
		this.resultadoPago = resultadoPago;
	}
}
