/*
 * Holds fare figures as plain mutable fields: base fare, time surcharge, increment type and value,
 * and two totals, one labelled App, and BeanTarifa extends it. Nothing derives one figure from
 * another, so setting a surcharge or base fare leaves both totals unchanged.
 */
package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

public class BeanTarifaNew extends SDBean {
    private double recargoHorario;
    private double tarifaBase;
    private int tipoIncremento;
    private double totalTarifa;
    private double totalTarifaApp;
    private double valorRecargoIncremento;
    /**
     * tieneRecargo is set on its own and is not derived from recargoHorario or
     * valorRecargoIncremento, so a nonzero surcharge with the flag false is accepted.
     */
    private boolean tieneRecargo;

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

    public double getTotalTarifaApp() {
        return totalTarifaApp;
    }

    public void setTotalTarifaApp(double totalTarifaApp) {
        this.totalTarifaApp = totalTarifaApp;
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
