/*
 * Wraps a list of BeanVueloDet entries with three boolean day flags. The list is null until
 * setResultados runs, and its getter returns the stored list itself; the flags are independent, so
 * none, one or several may be true.
 */
package pe.com.renlerel.bean;

import java.util.ArrayList;

public class BeanVuelo {
    private ArrayList<BeanVueloDet> Resultados;
    private boolean Today;
    private boolean Tomorrow;
    private boolean Yesterday;

    public ArrayList<BeanVueloDet> getResultados() {
        return Resultados;
    }

    public void setResultados(ArrayList<BeanVueloDet> resultados) {
        Resultados = resultados;
    }

    public boolean isToday() {
        return Today;
    }

    public void setToday(boolean today) {
        Today = today;
    }

    public boolean isTomorrow() {
        return Tomorrow;
    }

    public void setTomorrow(boolean tomorrow) {
        Tomorrow = tomorrow;
    }

    public boolean isYesterday() {
        return Yesterday;
    }

    public void setYesterday(boolean yesterday) {
        Yesterday = yesterday;
    }
}
