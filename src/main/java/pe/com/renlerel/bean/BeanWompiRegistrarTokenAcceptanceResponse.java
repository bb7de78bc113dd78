/*
 * Top of a three-level response shape: data leads through
 * BeanWompiRegistrarTokenAcceptanceResponseData to the presigned acceptance holding
 * acceptance_token, while error holds a BeanWompiRegistrarTokenResponseError; both stay null until
 * set.
 */
package pe.com.renlerel.bean;

public class BeanWompiRegistrarTokenAcceptanceResponse {
    private BeanWompiRegistrarTokenAcceptanceResponseData data;
    private BeanWompiRegistrarTokenResponseError error;

    public BeanWompiRegistrarTokenAcceptanceResponseData getData() {
        return data;
    }

    public void setData(BeanWompiRegistrarTokenAcceptanceResponseData data) {
        this.data = data;
    }

    public BeanWompiRegistrarTokenResponseError getError() {
        return error;
    }

    public void setError(BeanWompiRegistrarTokenResponseError error) {
        this.error = error;
    }
}
