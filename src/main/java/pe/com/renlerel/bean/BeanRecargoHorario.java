/*
 * Mutable holder for a surcharge result: a flag, an increment type, a surcharge text, three
 * message lines and a total, all set and read through plain accessors with no logic.
 */
package pe.com.renlerel.bean;

public class BeanRecargoHorario {
    private String msgInmediato;
    private String msgReservaLine1;
    private String msgReservaLine2;
    private String recargoHorario;
    /**
     * Defaults to false, and nothing in the class ties it to recargoHorario or tipoIncremento, so
     * callers must keep them consistent.
     */
    private boolean tieneRecargo;
    private int tipoIncremento;
    /**
     * Declared as a Double wrapper, so it is null until set, and unboxing it into a double before
     * then throws NullPointerException.
     */
    private Double totalEta;

    public Double getTotalEta() {
        return totalEta;
    }

    public void setTotalEta(Double totalEta) {
        this.totalEta = totalEta;
    }

    public String getMsgInmediato() {
        return msgInmediato;
    }
    public void setMsgInmediato(String msgInmediato) {
        this.msgInmediato = msgInmediato;
    }
    public String getMsgReservaLine1() {
        return msgReservaLine1;
    }
    public void setMsgReservaLine1(String msgReservaLine1) {
        this.msgReservaLine1 = msgReservaLine1;
    }
    public String getMsgReservaLine2() {
        return msgReservaLine2;
    }
    public void setMsgReservaLine2(String msgReservaLine2) {
        this.msgReservaLine2 = msgReservaLine2;
    }
    public String getRecargoHorario() {
        return recargoHorario;
    }
    public void setRecargoHorario(String recargoHorario) {
        this.recargoHorario = recargoHorario;
    }
    public boolean isTieneRecargo() {
        return tieneRecargo;
    }
    public void setTieneRecargo(boolean tieneRecargo) {
        this.tieneRecargo = tieneRecargo;
    }
    public int getTipoIncremento() {
        return tipoIncremento;
    }
    public void setTipoIncremento(int tipoIncremento) {
        this.tipoIncremento = tipoIncremento;
    }

}
