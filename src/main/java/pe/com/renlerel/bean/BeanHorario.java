/*
 * Holds a start and an end hour as two strings with plain accessors.
 */
package pe.com.renlerel.bean;

/**
 * A service schedule of the client's company: start and end hour as text, both "" when the
 * company has none.
 */
public class BeanHorario {

    /**
     * Both fields are null on a new bean, and because the hours are text, no format is enforced
     * and no rule that start comes before end.
     */
    private String horaInicio;
    private String horaFin;

    public String getHoraInicio() {
        return horaInicio;
    }

    public void setHoraInicio(String horaInicio) {
        this.horaInicio = horaInicio;
    }

    public String getHoraFin() {
        return horaFin;
    }

    public void setHoraFin(String horaFin) {
        this.horaFin = horaFin;
    }
}
