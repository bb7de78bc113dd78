/*
 * Mutable record of a user, covering identity, contact and login data, limits and balances, cost
 * centre, schedules, a configuration reference, and a result code and message. Apart from getters
 * and setters, its only logic is a constructor that copies a subset of fields from a
 * BeanClienteUsuarioV2. Most String fields start as "", but ciudad, direccion, ordenInterno and
 * codigoTrabajador have no initializer and start null. Object fields such as values, clientConfig
 * and the three BeanHorario references also start null, so callers must check them before use.
 */
package pe.com.renlerel.bean;

import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.bean.SDBean;

public class BeanClienteUsuario extends SDBean {

    /**
     * Paired with resultado as a code and message; they start at 0 and "", so a fresh bean reports
     * no result.
     */
    private int idResultado;
    private String resultado = "";
    private int idCliente;
    private int idEmpresa;
    private String nombres = "";
    private String paterno = "";
    private String nombreCompleto = "";
    private String email = "";
    private String dni = "";
    private String clave = "";
    private String celular = "";
    private String codigoActivacion = "";
    /**
     * A String rather than a date type, so the bean accepts any text and leaves parsing to the
     * caller.
     */
    private String dtfechaNacimiento = "";
    /**
     * cuotaServicio, limiteServicio and limiteDisponible are ints while the balance fields are
     * doubles. Nothing here recomputes limiteDisponible from the others, so each of the three
     * changes only through its own setter.
     */
    private int cuotaServicio;
    private int limiteServicio;
    private int limiteDisponible;
    private BeanValues values;

    private boolean activo;
    private String codigoIMEI = "";
    /**
     * The setter stores the caller's array and the getter returns that same array, so a change to
     * its bytes on either side is seen by both.
     */
    private byte[] image;
    private String isoCountryCode = "";
    private String materno = "";
    private String nomEmpresa = "";
    private String tipoCliente = "";
    private String pinSeguridad = "";
    /**
     * An int with no initializer, so it starts at 0; the bean does not limit it to particular
     * values.
     */
    private int flagRealizandoPago;
    private String userTokenId = "";
    /**
     * The BeanClienteUsuarioV2 constructor does not fill this field; it puts that source's
     * getApellidos() into paterno, so apellidos stays "" for beans built that way.
     */
    private String apellidos = "";

    private String ciudad;
    private String direccion;
    /**
     * The coordinates default to 0.0, so from these fields alone an unset location cannot be told
     * apart from a real point at 0,0.
     */
    private double direccionLatitud;
    private double direccionLongitud;
    private double saldoPrepago;
    /**
     * Because the field name starts with "is", its accessors are isLimite and setLimite; setLimite
     * assigns without this because the parameter name differs from the field.
     */
    private boolean isLimite;
    private String ordenInterno;
    private String codigoTrabajador;
    /**
     * idAprobador, idSupervisor and rol default to 0, and the bean does not derive the separate
     * aprobador and supervisor names from these ids.
     */
    private int idAprobador;
    private int rol;
    private String aprobador = "";
    private String area = "";
    private int idSupervisor;
    private String supervisor = "";
    /**
     * saldoInicial and saldoActual are independent doubles; nothing here updates saldoActual from
     * saldoInicial or from saldoPrepago.
     */
    private double saldoInicial;
    private double saldoActual;
    private int idCompany;
    private String tokenId = "";

    //CENTRO DE COSTOS
    private int idCentroCosto = 0;
    /**
     * codCentroCosto and descCentroCosto start as "" and are set apart from idCentroCosto, so the
     * three match only if whoever fills them keeps them in step.
     */
    private String codCentroCosto = "";
    private String descCentroCosto = "";
    /**
     * Three BeanHorario references that start null and are stored as given, so the getters return
     * the same objects the caller passed in.
     */
    private BeanHorario horarioInicio;
    private BeanHorario horarioExtendido;
    private BeanHorario horarioFinEspecial;

    private String redSocial = "";
    /**
     * Starts null and holds the BeanConfig reference exactly as it was set.
     */
    private BeanConfig clientConfig;

    public String getApellidos() {
        return apellidos;
    }

    public void setApellidos(String apellidos) {
        this.apellidos = apellidos;
    }

    public String getRedSocial() {
        return redSocial;
    }

    public void setRedSocial(String redSocial) {
        this.redSocial = redSocial;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public BeanValues getValues() {
        return values;
    }

    public void setValues(BeanValues values) {
        this.values = values;
    }

    public int getIdCentroCosto() {
        return idCentroCosto;
    }

    public void setIdCentroCosto(int idCentroCosto) {
        this.idCentroCosto = idCentroCosto;
    }

    public double getSaldoInicial() {
        return saldoInicial;
    }

    public void setSaldoInicial(double saldoInicial) {
        this.saldoInicial = saldoInicial;
    }

    public double getSaldoActual() {
        return saldoActual;
    }

    public void setSaldoActual(double saldoActual) {
        this.saldoActual = saldoActual;
    }

    /**
     * Public and boxed, so it can be read or written directly as well as through getTiempoViaje
     * and setTiempoViaje. It starts null, and unboxing it into a double while it is null throws
     * NullPointerException.
     */
    public Double tiempoViaje;

    /**
     * The only collection created up front, so getLstQueryMaestro returns an empty list rather
     * than null on a fresh bean. The getter returns the live list, so a caller's additions change
     * this bean, and setLstQueryMaestro can replace it, even with null.
     */
    private List<String> lstQueryMaestro = new ArrayList<>();

    /**
     * isActivo and getActivo both return activo, so either accessor name reads the same flag.
     */
    public boolean isActivo() {
        return activo;
    }

    public Double getTiempoViaje() {
        return tiempoViaje;
    }

    public void setTiempoViaje(Double tiempoViaje) {
        this.tiempoViaje = tiempoViaje;
    }

    public BeanHorario getHorarioInicio() {
        return horarioInicio;
    }

    public void setHorarioInicio(BeanHorario horarioInicio) {
        this.horarioInicio = horarioInicio;
    }

    public BeanHorario getHorarioExtendido() {
        return horarioExtendido;
    }

    public void setHorarioExtendido(BeanHorario horarioExtendido) {
        this.horarioExtendido = horarioExtendido;
    }

    public BeanHorario getHorarioFinEspecial() {
        return horarioFinEspecial;
    }

    public void setHorarioFinEspecial(BeanHorario horarioFinEspecial) {
        this.horarioFinEspecial = horarioFinEspecial;
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public boolean getActivo() {
        return activo;
    }

    public void setActivo(boolean activo) {
        this.activo = activo;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public BeanConfig getClientConfig() {
        return clientConfig;
    }

    public void setClientConfig(BeanConfig clientConfig) {
        this.clientConfig = clientConfig;
    }

    public String getCodCentroCosto() {
        return codCentroCosto;
    }

    public void setCodCentroCosto(String codCentroCosto) {
        this.codCentroCosto = codCentroCosto;
    }

    public String getCodigoActivacion() {
        return codigoActivacion;
    }

    public void setCodigoActivacion(String codigoActivacion) {
        this.codigoActivacion = codigoActivacion;
    }

    public String getCodigoIMEI() {
        return codigoIMEI;
    }

    public void setCodigoIMEI(String codigoIMEI) {
        this.codigoIMEI = codigoIMEI;
    }

    public int getCuotaServicio() {
        return cuotaServicio;
    }

    public void setCuotaServicio(int cuotaServicio) {
        this.cuotaServicio = cuotaServicio;
    }

    public String getDescCentroCosto() {
        return descCentroCosto;
    }

    public void setDescCentroCosto(String descCentroCosto) {
        this.descCentroCosto = descCentroCosto;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public double getDireccionLatitud() {
        return direccionLatitud;
    }

    public void setDireccionLatitud(double direccionLatitud) {
        this.direccionLatitud = direccionLatitud;
    }

    public double getDireccionLongitud() {
        return direccionLongitud;
    }

    public void setDireccionLongitud(double direccionLongitud) {
        this.direccionLongitud = direccionLongitud;
    }

    public String getDni() {
        return dni;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public String getDtfechaNacimiento() {
        return dtfechaNacimiento;
    }

    public void setDtfechaNacimiento(String dtfechaNacimiento) {
        this.dtfechaNacimiento = dtfechaNacimiento;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getFlagRealizandoPago() {
        return flagRealizandoPago;
    }

    public void setFlagRealizandoPago(int flagRealizandoPago) {
        this.flagRealizandoPago = flagRealizandoPago;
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

    public int getIdResultado() {
        return idResultado;
    }

    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public String getIsoCountryCode() {
        return isoCountryCode;
    }

    public void setIsoCountryCode(String isoCountryCode) {
        this.isoCountryCode = isoCountryCode;
    }

    public int getLimiteDisponible() {
        return limiteDisponible;
    }

    public void setLimiteDisponible(int limiteDisponible) {
        this.limiteDisponible = limiteDisponible;
    }

    public int getLimiteServicio() {
        return limiteServicio;
    }

    public void setLimiteServicio(int limiteServicio) {
        this.limiteServicio = limiteServicio;
    }

    public List<String> getLstQueryMaestro() {
        return lstQueryMaestro;
    }

    public void setLstQueryMaestro(List<String> lstQueryMaestro) {
        this.lstQueryMaestro = lstQueryMaestro;
    }

    public String getMaterno() {
        return materno;
    }

    public void setMaterno(String materno) {
        this.materno = materno;
    }

    public String getNomEmpresa() {
        return nomEmpresa;
    }

    public void setNomEmpresa(String nomEmpresa) {
        this.nomEmpresa = nomEmpresa;
    }

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    public void setNombreCompleto(String nombreCompleto) {
        this.nombreCompleto = nombreCompleto;
    }

    public String getNombres() {
        return nombres;
    }

    public void setNombres(String nombres) {
        this.nombres = nombres;
    }


    public String getPaterno() {
        return paterno;
    }

    public void setPaterno(String paterno) {
        this.paterno = paterno;
    }

    public String getPinSeguridad() {
        return pinSeguridad;
    }

    public void setPinSeguridad(String pinSeguridad) {
        this.pinSeguridad = pinSeguridad;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    public int getRol() {
        return rol;
    }

    public void setRol(int rol) {
        this.rol = rol;
    }

    public double getSaldoPrepago() {
        return saldoPrepago;
    }

    public void setSaldoPrepago(double saldoPrepago) {
        this.saldoPrepago = saldoPrepago;
    }

    public String getTipoCliente() {
        return tipoCliente;
    }

    public void setTipoCliente(String tipoCliente) {
        this.tipoCliente = tipoCliente;
    }

    public String getUserTokenId() {
        return userTokenId;
    }

    public void setUserTokenId(String userTokenId) {
        this.userTokenId = userTokenId;
    }

    public boolean isLimite() {
        return isLimite;
    }

    public void setLimite(boolean limite) {
        isLimite = limite;
    }

    public String getOrdenInterno() {
        return ordenInterno;
    }

    public void setOrdenInterno(String ordenInterno) {
        this.ordenInterno = ordenInterno;
    }

    public String getCodigoTrabajador() {
        return codigoTrabajador;
    }

    public void setCodigoTrabajador(String codigoTrabajador) {
        this.codigoTrabajador = codigoTrabajador;
    }

    public int getIdAprobador() {
        return idAprobador;
    }

    public void setIdAprobador(int idAprobador) {
        this.idAprobador = idAprobador;
    }

    public String getAprobador() {
        return aprobador;
    }

    public void setAprobador(String aprobador) {
        this.aprobador = aprobador;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getIdSupervisor() {
        return idSupervisor;
    }

    public void setIdSupervisor(int idSupervisor) {
        this.idSupervisor = idSupervisor;
    }

    public String getSupervisor() {
        return supervisor;
    }

    public void setSupervisor(String supervisor) {
        this.supervisor = supervisor;
    }

    public int getIdCompany() {
        return idCompany;
    }

    public void setIdCompany(int idCompany) {
        this.idCompany = idCompany;
    }

    /**
     * Leaves every field at its initializer: "" for most Strings, 0 or 0.0 for numbers, false for
     * flags, null for object references and an empty lstQueryMaestro.
     */
    public BeanClienteUsuario() {
    }

    /**
     * Copies eleven values from the given BeanClienteUsuarioV2; a null argument throws
     * NullPointerException at the first getter call. Values are taken exactly as returned, so a
     * null from the source replaces the "" default, and fields not listed keep their initializers.
     */
    public BeanClienteUsuario(BeanClienteUsuarioV2 cliente) {
        this.idResultado = cliente.getIdResultado();
        this.resultado = cliente.getResultado();
        this.idCliente = cliente.getIdCliente();
        this.idEmpresa = cliente.getIdEmpresa();
        this.nombres = cliente.getNombres();
        // The source's getApellidos() goes into paterno, not apellidos, and materno is not set, so
        // getPaterno returns that value while getApellidos and getMaterno return "".
        this.paterno = cliente.getApellidos();
        this.nombreCompleto = cliente.getNombreCompleto();
        this.email = cliente.getEmail();
        this.clave = cliente.getClave();
        this.celular = cliente.getCelular();
        // After this last copy, the remaining fields, such as dni, pinSeguridad, tokenId and the
        // balances, still hold their initial values.
        this.codigoIMEI = cliente.getCodigoImei();

    }
}
