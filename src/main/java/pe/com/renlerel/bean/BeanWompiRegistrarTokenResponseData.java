/*
 * Holds a token id and its expiry as two strings with plain accessors.
 */
package pe.com.renlerel.bean;

/**
 * The card token in Wompi's token reply: id is the token to keep, expires_at the time it stops
 * being valid, as Wompi sends it. The snake_case name is Wompi's JSON key.
 */
public class BeanWompiRegistrarTokenResponseData {

    private String id;
    /**
     * expires_at stays a string and is never parsed here, so comparing it with the current time is
     * left to the caller.
     */
    private String expires_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExpires_at() {
        return expires_at;
    }

    public void setExpires_at(String expires_at) {
        this.expires_at = expires_at;
    }
}
