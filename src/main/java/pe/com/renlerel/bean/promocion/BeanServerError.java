/*
 * Same shape as the error bean in pe.com.renlerel.bean.bean: one int code with accessors, 0 when
 * never set.
 */
package pe.com.renlerel.bean.promocion;

/**
 * Error body the server sends with HTTP 400. codeError tells which check failed; UtilError turns
 * it into the message shown.
 */
public class BeanServerError {

    private int codeError;

    public int getCodeError() {
        return codeError;
    }

    public void setCodeError(int codeError) {
        this.codeError = codeError;
    }
}
