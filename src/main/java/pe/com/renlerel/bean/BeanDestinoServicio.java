/*
 * Holds one record with passenger, addresses, several sets of coordinates, zone numbers,
 * distances, date strings, wait values and money amounts, all in flat form. The empty constructor
 * leaves every String null, every number 0 and realizado false, so a reader must expect nulls
 * until each setter has run. Each getter returns its field unchanged and each setter overwrites it
 * with no validation, so the class keeps no rule linking one field to another. For example, total
 * is never derived from tarifa and descuento here.
 */
package pe.com.renlerel.bean;

public class BeanDestinoServicio {
    /**
     * Named with underscores, like the other creation, date and pos fields, so the accessor names
     * carry the same underscores, e.g. getCreacion_Usuario.
     */
    private String creacion_Usuario;
    /**
     * An int, unlike tarifa and total which are doubles, so a value stored here can hold no
     * fraction.
     */
    private int descuento;
    /**
     * destinoLat, destinoLong, origenLat and origenLong form one coordinate set, the pos_ fields
     * form a second and the pos_..._Inicial fields a third. None of them is copied into another by
     * this class.
     */
    private double destinoLat;
    private double destinoLong;
    private String dirDestino;
    /**
     * The _Inicial address fields are separate values beside dirDestino and dirOrigen; setting
     * dirDestino leaves dirDestino_Inicial unchanged.
     */
    private String dirDestino_Inicial;
    /**
     * A single number field next to dirDestino, while the origin side has its own dirOrigenNumero.
     */
    private String dirNumero;
    private String dirOrigen;
    private String dirOrigenNumero;
    private String dirOrigen_Inicial;
    /**
     * Stored as a String, so leading zeros in the value survive, which an int would drop.
     */
    private String dni;
    /**
     * Three wait-related fields coexist, espera and mEspera as ints and tEspera as a double, and
     * each is set independently.
     */
    private int espera;
    /**
     * The four fecha_ fields are plain Strings with no parsing here, so their format is whatever
     * the setter receives, and they start null.
     */
    private String fecha_Contacto;
    private String fecha_Inicio;
    private String fecha_Llegada;
    private String fecha_Termino;
    private int idDestino;
    private int idPasajero;
    private int idServicio;
    /**
     * Distances are ints, so assigning a computed double distance needs a cast that drops the
     * fraction; 12.9 becomes 12.
     */
    private int kilometros;
    /**
     * Kept apart from kilometros: updating kilometros does not move its old value here, so a
     * caller must set both.
     */
    private int kilometrosantiguo;
    private double origenLat;
    private double origenLong;
    private double pos_Destino_Latitud;
    private double pos_Destino_Latitud_Inicial;
    private double pos_Destino_Longitud;
    private double pos_Destino_Longitud_Inicial;
    private double pos_Origen_Latitud;
    private double pos_Origen_Latitud_Inicial;
    private double pos_Origen_Longitud;
    private double pos_Origen_Longitud_Inicial;
    private String referencia;
    /**
     * Held as doubles, so values such as 10.1 are binary approximations; no rounding is applied
     * here.
     */
    private double tarifa;
    private double total;
    private int zona_Destino;
    /**
     * Zone fields are ints that default to 0; zona_Origen and zona_Destino are stored without
     * checks.
     */
    private int zona_Origen;
    private int mEspera;
    private double tEspera;
    /**
     * Defaults to false, so a new record reads as not done until setRealizado(true) is called.
     */
    private boolean realizado;
    /**
     * Text kept alongside the numeric idPasajero; the two are set separately, and nothing checks
     * that they match.
     */
    private String pasajero;

    /**
     * No field is given a starting value, so getDni() on a new instance, for example, returns null
     * rather than an empty string.
     */
    public BeanDestinoServicio() {

    }

    public int getIdPasajero() {
        return idPasajero;
    }

    public void setIdPasajero(int idPasajero) {
        this.idPasajero = idPasajero;
    }

    public String getPasajero() {
        return pasajero;
    }

    public void setPasajero(String pasajero) {
        this.pasajero = pasajero;
    }

    public double getDestinoLat() {
        return destinoLat;
    }

    public void setDestinoLat(double destinoLat) {
        this.destinoLat = destinoLat;
    }

    public double getDestinoLong() {
        return destinoLong;
    }

    public void setDestinoLong(double destinoLong) {
        this.destinoLong = destinoLong;
    }

    public String getCreacion_Usuario() {
        return creacion_Usuario;
    }

    public void setCreacion_Usuario(String creacion_Usuario) {
        this.creacion_Usuario = creacion_Usuario;
    }

    public int getDescuento() {
        return descuento;
    }

    public void setDescuento(int descuento) {
        this.descuento = descuento;
    }

    public String getDirDestino() {
        return dirDestino;
    }

    public void setDirDestino(String dirDestino) {
        this.dirDestino = dirDestino;
    }

    public String getDirDestino_Inicial() {
        return dirDestino_Inicial;
    }

    public void setDirDestino_Inicial(String dirDestino_Inicial) {
        this.dirDestino_Inicial = dirDestino_Inicial;
    }

    public String getDirNumero() {
        return dirNumero;
    }

    public void setDirNumero(String dirNumero) {
        this.dirNumero = dirNumero;
    }

    public String getDirOrigen() {
        return dirOrigen;
    }

    public void setDirOrigen(String dirOrigen) {
        this.dirOrigen = dirOrigen;
    }

    public String getDirOrigenNumero() {
        return dirOrigenNumero;
    }

    public void setDirOrigenNumero(String dirOrigenNumero) {
        this.dirOrigenNumero = dirOrigenNumero;
    }

    public String getDirOrigen_Inicial() {
        return dirOrigen_Inicial;
    }

    public void setDirOrigen_Inicial(String dirOrigen_Inicial) {
        this.dirOrigen_Inicial = dirOrigen_Inicial;
    }

    public String getDni() {
        return dni;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public int getEspera() {
        return espera;
    }

    public void setEspera(int espera) {
        this.espera = espera;
    }

    public String getFecha_Contacto() {
        return fecha_Contacto;
    }

    public void setFecha_Contacto(String fecha_Contacto) {
        this.fecha_Contacto = fecha_Contacto;
    }

    public String getFecha_Inicio() {
        return fecha_Inicio;
    }

    public void setFecha_Inicio(String fecha_Inicio) {
        this.fecha_Inicio = fecha_Inicio;
    }

    public String getFecha_Llegada() {
        return fecha_Llegada;
    }

    public void setFecha_Llegada(String fecha_Llegada) {
        this.fecha_Llegada = fecha_Llegada;
    }

    public String getFecha_Termino() {
        return fecha_Termino;
    }

    public void setFecha_Termino(String fecha_Termino) {
        this.fecha_Termino = fecha_Termino;
    }

    public int getIdDestino() {
        return idDestino;
    }

    public void setIdDestino(int idDestino) {
        this.idDestino = idDestino;
    }

    public int getIdServicio() {
        return idServicio;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public int getKilometros() {
        return kilometros;
    }

    public void setKilometros(int kilometros) {
        this.kilometros = kilometros;
    }

    public int getKilometrosantiguo() {
        return kilometrosantiguo;
    }

    public void setKilometrosantiguo(int kilometrosantiguo) {
        this.kilometrosantiguo = kilometrosantiguo;
    }

    public double getPos_Destino_Latitud() {
        return pos_Destino_Latitud;
    }

    public void setPos_Destino_Latitud(double pos_Destino_Latitud) {
        this.pos_Destino_Latitud = pos_Destino_Latitud;
    }

    public double getPos_Destino_Latitud_Inicial() {
        return pos_Destino_Latitud_Inicial;
    }

    public void setPos_Destino_Latitud_Inicial(double pos_Destino_Latitud_Inicial) {
        this.pos_Destino_Latitud_Inicial = pos_Destino_Latitud_Inicial;
    }

    public double getPos_Destino_Longitud() {
        return pos_Destino_Longitud;
    }

    public void setPos_Destino_Longitud(double pos_Destino_Longitud) {
        this.pos_Destino_Longitud = pos_Destino_Longitud;
    }

    public double getPos_Destino_Longitud_Inicial() {
        return pos_Destino_Longitud_Inicial;
    }

    public void setPos_Destino_Longitud_Inicial(double pos_Destino_Longitud_Inicial) {
        this.pos_Destino_Longitud_Inicial = pos_Destino_Longitud_Inicial;
    }

    public double getPos_Origen_Latitud() {
        return pos_Origen_Latitud;
    }

    public void setPos_Origen_Latitud(double pos_Origen_Latitud) {
        this.pos_Origen_Latitud = pos_Origen_Latitud;
    }

    public double getPos_Origen_Latitud_Inicial() {
        return pos_Origen_Latitud_Inicial;
    }

    public void setPos_Origen_Latitud_Inicial(double pos_Origen_Latitud_Inicial) {
        this.pos_Origen_Latitud_Inicial = pos_Origen_Latitud_Inicial;
    }

    public double getPos_Origen_Longitud() {
        return pos_Origen_Longitud;
    }

    public void setPos_Origen_Longitud(double pos_Origen_Longitud) {
        this.pos_Origen_Longitud = pos_Origen_Longitud;
    }

    public double getPos_Origen_Longitud_Inicial() {
        return pos_Origen_Longitud_Inicial;
    }

    public void setPos_Origen_Longitud_Inicial(double pos_Origen_Longitud_Inicial) {
        this.pos_Origen_Longitud_Inicial = pos_Origen_Longitud_Inicial;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public double getTarifa() {
        return tarifa;
    }

    public void setTarifa(double tarifa) {
        this.tarifa = tarifa;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public int getZona_Destino() {
        return zona_Destino;
    }

    public void setZona_Destino(int zona_Destino) {
        this.zona_Destino = zona_Destino;
    }

    public int getZona_Origen() {
        return zona_Origen;
    }

    public void setZona_Origen(int zona_Origen) {
        this.zona_Origen = zona_Origen;
    }

    /**
     * The accessor names keep the lowercase m after get and set, so they mirror the field name
     * mEspera exactly.
     */
    public int getmEspera() {
        return mEspera;
    }

    public void setmEspera(int mEspera) {
        this.mEspera = mEspera;
    }

    /**
     * Likewise, gettEspera and settEspera keep the lowercase t of tEspera.
     */
    public double gettEspera() {
        return tEspera;
    }

    public void settEspera(double tEspera) {
        this.tEspera = tEspera;
    }

    public boolean isRealizado() {
        return realizado;
    }

    public void setRealizado(boolean realizado) {
        this.realizado = realizado;
    }

    public double getOrigenLat() {
        return origenLat;
    }

    public void setOrigenLat(double origenLat) {
        this.origenLat = origenLat;
    }

    public double getOrigenLong() {
        return origenLong;
    }

    public void setOrigenLong(double origenLong) {
        this.origenLong = origenLong;
    }
}
