/*
 * Mutable holder for one payment-method record: an integer type id plus four text values, moved
 * between layers through plain getters and setters with no checks or derived values.
 */
package pe.com.renlerel.bean;

public class BeanPagoPredeterminado {
    /**
     * Starts at 0, and every String field starts null, because the class declares no constructor.
     */
    private int idTipoPago;
    private String idToken;
    private String nomTipoPago;
    private String nomUsuario;
    private String numTarjeta;

    public int getIdTipoPago() {
        return idTipoPago;
    }

    public void setIdTipoPago(int idTipoPago) {
        this.idTipoPago = idTipoPago;
    }

    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public String getNomTipoPago() {
        return nomTipoPago;
    }

    public void setNomTipoPago(String nomTipoPago) {
        this.nomTipoPago = nomTipoPago;
    }

    public String getNomUsuario() {
        return nomUsuario;
    }

    public void setNomUsuario(String nomUsuario) {
        this.nomUsuario = nomUsuario;
    }

    public String getNumTarjeta() {
        return numTarjeta;
    }

    public void setNumTarjeta(String numTarjeta) {
        this.numTarjeta = numTarjeta;
    }
}
