/*
 * Mutable holder for the access settings of a payment endpoint, together with a result code and
 * message. The class has no logic beyond paired getters and setters, so a caller reads back
 * exactly what was last set. Every String field starts as the empty string, so its getter returns
 * "" rather than null until a setter is passed null.
 */
package pe.com.renlerel.bean;

public class BeanAccesoVisa {

    /**
     * With no initializer this int starts at 0, the same value idResultado gets from its explicit
     * initializer.
     */
    private int idCliente;
    private String accessKeyId = "";
    private String endPointUrl = "";
    /**
     * Kept beside endPointUrl, but nothing here chooses between the two based on testing, so any
     * choice of endpoint is made by the caller.
     */
    private String endPointUrlTesting = "";
    private String externalTransactionId = "";
    /**
     * Paired with resultado as a numeric code plus a message; they start at 0 and "", so a fresh
     * instance reports no result.
     */
    private int idResultado = 0;
    private String merchandDataField3 = "";
    private String merchandDataField91 = "";
    private String merchandDataField92 = "";
    private String merchandId = "";

    private String resultado = "";

    /**
     * Stored as a plain String and returned unchanged by its getter; the class does no masking or
     * copying.
     */
    private String secretAccess = "";
    /**
     * A String rather than a boolean, so whatever text the caller stores comes back unchanged; the
     * class never interprets it.
     */
    private String testing = "";
    private String userTokenId = "";

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getEndPointUrl() {
        return endPointUrl;
    }

    public void setEndPointUrl(String endPointUrl) {
        this.endPointUrl = endPointUrl;
    }

    public String getEndPointUrlTesting() {
        return endPointUrlTesting;
    }

    public void setEndPointUrlTesting(String endPointUrlTesting) {
        this.endPointUrlTesting = endPointUrlTesting;
    }

    public String getExternalTransactionId() {
        return externalTransactionId;
    }

    public void setExternalTransactionId(String externalTransactionId) {
        this.externalTransactionId = externalTransactionId;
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

    public String getMerchandDataField3() {
        return merchandDataField3;
    }

    public void setMerchandDataField3(String merchandDataField3) {
        this.merchandDataField3 = merchandDataField3;
    }

    public String getMerchandDataField91() {
        return merchandDataField91;
    }

    public void setMerchandDataField91(String merchandDataField91) {
        this.merchandDataField91 = merchandDataField91;
    }

    public String getMerchandDataField92() {
        return merchandDataField92;
    }

    public void setMerchandDataField92(String merchandDataField92) {
        this.merchandDataField92 = merchandDataField92;
    }

    public String getMerchandId() {
        return merchandId;
    }

    public void setMerchandId(String merchandId) {
        this.merchandId = merchandId;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    public String getSecretAccess() {
        return secretAccess;
    }

    public void setSecretAccess(String secretAccess) {
        this.secretAccess = secretAccess;
    }

    public String getTesting() {
        return testing;
    }

    public void setTesting(String testing) {
        this.testing = testing;
    }

    public String getUserTokenId() {
        return userTokenId;
    }

    public void setUserTokenId(String userTokenId) {
        this.userTokenId = userTokenId;
    }
}
