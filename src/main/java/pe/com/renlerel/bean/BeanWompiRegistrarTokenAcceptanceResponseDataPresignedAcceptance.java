/*
 * Innermost level of the acceptance response, holding only the acceptance_token string, which is
 * null until set.
 */
package pe.com.renlerel.bean;

public class BeanWompiRegistrarTokenAcceptanceResponseDataPresignedAcceptance {
    private String acceptance_token;

    public String getAcceptance_token() {
        return acceptance_token;
    }

    public void setAcceptance_token(String acceptance_token) {
        this.acceptance_token = acceptance_token;
    }
}
