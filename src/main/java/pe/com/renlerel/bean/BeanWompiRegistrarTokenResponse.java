/*
 * Holds the two possible parts of a token reply, a data object and an error object, each null
 * until set.
 */
package pe.com.renlerel.bean;

/**
 * Reply of Wompi's card token call. On success data holds the token; on an error status the body
 * carries error instead, so callers check which one is non-null.
 */
public class BeanWompiRegistrarTokenResponse {

    /**
     * Neither setter clears the other field, so a bean can hold both at once if both are set.
     */
    private BeanWompiRegistrarTokenResponseData data;
    private BeanWompiRegistrarTokenResponseError error;

    public BeanWompiRegistrarTokenResponseData getData() {
        return data;
    }

    public void setData(BeanWompiRegistrarTokenResponseData data) {
        this.data = data;
    }

    public BeanWompiRegistrarTokenResponseError getError() {
        return error;
    }

    public void setError(BeanWompiRegistrarTokenResponseError error) {
        this.error = error;
    }
}
