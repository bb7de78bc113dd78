/*
 * All six fields are strings whose accessors keep the snake_case spelling, for example
 * getCard_number, so field-name mapping produces the keys Culqi expects.
 */
package pe.com.renlerel.bean.culqui;

/**
 * A card for Culqi's token call (POST v2/tokens/): the request sends the card fields and the
 * e-mail, and the reply, read into the same bean, brings the token id. The snake_case names are
 * Culqi's JSON keys.
 */
public class BeanCulquiCard {

    /**
     * Card number as text, so a long number keeps every digit with no numeric overflow.
     */
    private String card_number;
    private String cvv;
    /**
     * Month and year are text, so a two-digit month such as "07" keeps its leading zero.
     */
    private String expiration_month;
    private String expiration_year;
    private String email;
    /**
     * Null until the reply is read into this bean; while it is null there is no token.
     */
    private String id;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
