/*
 * Extends the multi-point route with pricing fields: base fare, a time-of-day surcharge, a
 * surcharge flag, an increment type and value, and a total fare. Each value is stored exactly as
 * set. None is derived from the others or from the route points.
 */
package pe.com.renlerel.bean;

public class BeanServicioDetPrecio extends BeanServicioDetMulti {

    private double recargoHorario;
    private double tarifaBase;
    /**
     * A stored flag set on its own, not derived from a nonzero recargoHorario or
     * valorRecargoIncremento.
     */
    private boolean tieneRecargo;
    private int tipoIncremento;
    /**
     * No code here computes this total from tarifaBase or the surcharges. Whoever sets those
     * fields must also keep it in step with them.
     */
    private double totalTarifa;
    private double valorRecargoIncremento;

    public double getRecargoHorario() {
        return recargoHorario;
    }

    public void setRecargoHorario(double recargoHorario) {
        this.recargoHorario = recargoHorario;
    }

    public double getTarifaBase() {
        return tarifaBase;
    }

    public void setTarifaBase(double tarifaBase) {
        this.tarifaBase = tarifaBase;
    }

    public int getTipoIncremento() {
        return tipoIncremento;
    }

    public void setTipoIncremento(int tipoIncremento) {
        this.tipoIncremento = tipoIncremento;
    }

    public double getTotalTarifa() {
        return totalTarifa;
    }

    public void setTotalTarifa(double totalTarifa) {
        this.totalTarifa = totalTarifa;
    }

    public double getValorRecargoIncremento() {
        return valorRecargoIncremento;
    }

    public void setValorRecargoIncremento(double valorRecargoIncremento) {
        this.valorRecargoIncremento = valorRecargoIncremento;
    }

    public boolean isTieneRecargo() {
        return tieneRecargo;
    }

    public void setTieneRecargo(boolean tieneRecargo) {
        this.tieneRecargo = tieneRecargo;
    }
}
