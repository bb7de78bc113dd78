/*
 * Text-only card bean: five fields the client types in and three that tokenizing later fills in on
 * the same instance. None is checked here, and all are null until set.
 */
package pe.com.renlerel.bean.wompi;

/**
 * A card as typed by the client for Wompi, with what tokenizing it adds: the acceptance token,
 * the card token and its expiry. The names follow the Culqi card so both providers read alike.
 */
public class BeanWompiCard {

    /**
     * Name on the card; the Culqi card bean has no such field.
     */
    private String card_holder;
    private String card_number;
    private String cvv;
    /**
     * Month and year as text, so a month such as "03" keeps its leading zero.
     */
    private String expiration_month;
    private String expiration_year;
    /**
     * Acceptance token, held apart from the card token below; both stay null until set.
     */
    private String acceptance;
    private String token;
    /**
     * Expiry of the token as unparsed text; comparing it with the clock is left to callers.
     */
    private String expire_at;

    public String getCard_holder() {
        return card_holder;
    }

    public void setCard_holder(String card_holder) {
        this.card_holder = card_holder;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getExpiration_month() {
        return expiration_month;
    }

    public void setExpiration_month(String expiration_month) {
        this.expiration_month = expiration_month;
    }

    public String getExpiration_year() {
        return expiration_year;
    }

    public void setExpiration_year(String expiration_year) {
        this.expiration_year = expiration_year;
    }

    public String getAcceptance() {
        return acceptance;
    }

    public void setAcceptance(String acceptance) {
        this.acceptance = acceptance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(String expire_at) {
        this.expire_at = expire_at;
    }
}
