/*
 * Holds one flight entry as twelve string fields, each starting empty, and gives entries a natural
 * order through compareTo so lists can be sorted by airline and then scheduled time. The ordering
 * is purely textual; no field is parsed as a date or time.
 */
package pe.com.renlerel.bean;

public class BeanVueloDet implements Comparable<BeanVueloDet> {
    private String aerolinea = "";
    private String codvuelo = "";
    private String destino = "";
    private String estado = "";
    private String fechaprogramada = "";
    private String horaestimada = "";
    private String horaprogramada = "";
    private String nrovuelo = "";
    private String numfaja = "";
    private String puertaembarque = "";
    private String tipope = "";
    private String tiporigen = "";

    /**
     * Joins airline and scheduled time with a space and compares the results ignoring case, so the
     * airline decides first and the time breaks ties. Example: "LA 08:30" against "la 09:15"
     * matches up to the digits 8 and 9 and returns a negative value. Times compare as text, so
     * "9:00" sorts after "10:00" because '9' is greater than '1'. A null field becomes the text
     * "null" through concatenation, and a null argument throws.
     */
    @Override
    public int compareTo(BeanVueloDet o) {
        String value1 = this.getAerolinea()+" "+this.getHoraprogramada();
        String value2 = o.getAerolinea()+" "+o.getHoraprogramada();

        // Entries with the same airline and time in any letter case compare as 0 while equals is
        // not overridden, so a TreeSet or TreeMap keeps just one of them.
        return value1.compareToIgnoreCase(value2);
    }

    public String getAerolinea() {
        return aerolinea;
    }

    public void setAerolinea(String aerolinea) {
        this.aerolinea = aerolinea;
    }

    public String getCodvuelo() {
        return codvuelo;
    }

    public void setCodvuelo(String codvuelo) {
        this.codvuelo = codvuelo;
    }

    public String getDestino() {
        return destino;
    }

    public void setDestino(String destino) {
        this.destino = destino;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getFechaprogramada() {
        return fechaprogramada;
    }

    public void setFechaprogramada(String fechaprogramada) {
        this.fechaprogramada = fechaprogramada;
    }

    public String getHoraestimada() {
        return horaestimada;
    }

    public void setHoraestimada(String horaestimada) {
        this.horaestimada = horaestimada;
    }

    public String getHoraprogramada() {
        return horaprogramada;
    }

    public void setHoraprogramada(String horaprogramada) {
        this.horaprogramada = horaprogramada;
    }

    public String getNrovuelo() {
        return nrovuelo;
    }

    public void setNrovuelo(String nrovuelo) {
        this.nrovuelo = nrovuelo;
    }

    public String getNumfaja() {
        return numfaja;
    }

    public void setNumfaja(String numfaja) {
        this.numfaja = numfaja;
    }

    public String getPuertaembarque() {
        return puertaembarque;
    }

    public void setPuertaembarque(String puertaembarque) {
        this.puertaembarque = puertaembarque;
    }

    public String getTipope() {
        return tipope;
    }

    public void setTipope(String tipope) {
        this.tipope = tipope;
    }

    public String getTiporigen() {
        return tiporigen;
    }

    public void setTiporigen(String tiporigen) {
        this.tiporigen = tiporigen;
    }
}
