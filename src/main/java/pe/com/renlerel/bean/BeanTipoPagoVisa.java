/*
 * Holds one token string, initialised empty so getIdToken returns a non-null value until
 * setIdToken(null) is called.
 */
package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

public class BeanTipoPagoVisa extends SDBean {
    private String idToken = "";

    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }
}
