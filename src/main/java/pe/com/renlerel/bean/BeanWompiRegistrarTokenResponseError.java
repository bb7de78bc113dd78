/*
 * Holds the reason text of an error reply and an optional object of per-field messages, with plain
 * accessors.
 */
package pe.com.renlerel.bean;

/**
 * The error object of a Wompi reply: reason is Wompi's text for the failure, and messages lists,
 * for a rejected card (HTTP 422), the problems of each card field.
 */
public class BeanWompiRegistrarTokenResponseError {

    /**
     * reason is null until set, so code that shows it must fall back to other text when it is
     * missing.
     */
    private String reason;
    /**
     * Null unless Wompi rejected the card fields.
     */
    private BeanWompiRegistrarTokenResponseErrorMessage messages;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public BeanWompiRegistrarTokenResponseErrorMessage getMessages() {
        return messages;
    }

    public void setMessages(BeanWompiRegistrarTokenResponseErrorMessage messages) {
        this.messages = messages;
    }
}
