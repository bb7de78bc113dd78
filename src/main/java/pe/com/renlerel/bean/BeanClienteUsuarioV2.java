/*
 * Plain data holder with a getter and setter for each field. The result fields idResultado and
 * resultado sit next to the account fields, so the same object can carry the account data and a
 * result. No field is checked or derived from another here.
 */
package pe.com.renlerel.bean;

/**
 * Account data of the V2 profile edit, a slimmer BeanClienteUsuario. Note the key codigoImei, not
 * codigoIMEI, and a single apellidos instead of paterno and materno.
 */
public class BeanClienteUsuarioV2 {

    /**
     * Until it is set this is 0, so an unset idResultado looks the same as a result code of 0.
     */
    private int idResultado;
    private String resultado;
    /**
     * idCliente and idEmpresa are 0 when they are not set.
     */
    private int idCliente;
    private int idEmpresa;
    private String nombres;
    private String apellidos;
    /**
     * Stored on its own; nothing here builds it from nombres and apellidos, so it can differ from
     * them.
     */
    private String nombreCompleto;
    private String email;
    /**
     * The password is held as a plain String.
     */
    private String clave;
    private String celular;
    private String codigoImei;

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

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public int getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public String getNombres() {
        return nombres;
    }

    public void setNombres(String nombres) {
        this.nombres = nombres;
    }

    public String getApellidos() {
        return apellidos;
    }

    public void setApellidos(String apellidos) {
        this.apellidos = apellidos;
    }

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    public void setNombreCompleto(String nombreCompleto) {
        this.nombreCompleto = nombreCompleto;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getCodigoImei() {
        return codigoImei;
    }

    public void setCodigoImei(String codigoImei) {
        this.codigoImei = codigoImei;
    }
}
