/*
 * Carries a service id and a typed PIN for one voucher check, plus the outcome code and message,
 * all as plain stored values.
 */
package pe.com.renlerel.bean;

/**
 * Electronic voucher check of a service. The dni field carries the security PIN the client typed,
 * "" when none is asked.
 */
public class BeanVerificaValeElectronico {

    private int idServicio;
    /**
     * dni starts as null and is kept as text, so leading zeros in a typed PIN survive as they were
     * entered.
     */
    private String dni;
    private int idResultado;
    private String resultado;

    public int getIdServicio() {
        return idServicio;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public String getDni() {
        return dni;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }
}
