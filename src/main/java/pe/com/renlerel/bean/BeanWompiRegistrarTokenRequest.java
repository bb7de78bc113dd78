/*
 * Holds the card fields of a token request (number, code, expiry month and year, and holder name),
 * all as strings with pass-through accessors.
 */
package pe.com.renlerel.bean;

/**
 * Body of Wompi's card token call (POST v1/tokens/cards). The snake_case names are Wompi's JSON
 * keys and must stay as they are.
 */
public class BeanWompiRegistrarTokenRequest {

    /**
     * number and cvc are plain strings held as given; nothing here masks or clears them.
     */
    private String number;
    private String cvc;
    /**
     * Month and year are text, so any zero padding a caller adds, such as "05", is kept as typed;
     * no range or length is checked.
     */
    private String exp_month;
    private String exp_year;
    private String card_holder;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCvc() {
        return cvc;
    }

    public void setCvc(String cvc) {
        this.cvc = cvc;
    }

    public String getExp_month() {
        return exp_month;
    }

    public void setExp_month(String exp_month) {
        this.exp_month = exp_month;
    }

    public String getExp_year() {
        return exp_year;
    }

    public void setExp_year(String exp_year) {
        this.exp_year = exp_year;
    }

    public String getCard_holder() {
        return card_holder;
    }

    public void setCard_holder(String card_holder) {
        this.card_holder = card_holder;
    }
}
