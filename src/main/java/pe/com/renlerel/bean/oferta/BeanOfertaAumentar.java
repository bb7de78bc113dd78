/*
 * Pairs a service id with a fare amount; nothing here checks that the amount is positive or
 * higher.
 */
package pe.com.renlerel.bean.oferta;

/**
 * Request to raise the fare the client offers for a service.
 */
public class BeanOfertaAumentar {

    private int idServicio;
    /**
     * A double, so 12.50 is kept as 12.5.
     */
    private double monto;

    public int getIdServicio() {
        return idServicio;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public double getMonto() {
        return monto;
    }

    public void setMonto(double monto) {
        this.monto = monto;
    }
}
