/*
 * Holds a fare reply: the list of fare groups, route distance, travel time, an overview polyline
 * string, airport and nearby-driver flags, a minimum booking time and a string-to-string map.
 * There is no logic beyond getters and setters. Only values is initialised; every other object
 * field stays null until set.
 */
package pe.com.renlerel.bean.tarifav2;

import java.util.HashMap;
import java.util.List;

import pe.com.selnelia.bean.BeanHTTP;

public class BeanTarifaV2 extends BeanHTTP {

    public HashMap<String, String> getValues() {
        return values;
    }

    public int getTiempoMinimoReserva() {
        return tiempoMinimoReserva;
    }

    public void setTiempoMinimoReserva(int tiempoMinimoReserva) {
        this.tiempoMinimoReserva = tiempoMinimoReserva;
    }

    private int tiempoMinimoReserva;
    /**
     * Starts as an empty map, so getValues is non-null by default. setValues stores the given map
     * itself, which can make it null or shared with the caller.
     */
    private HashMap<String, String> values = new HashMap<>();
    public void setValues(HashMap<String, String> values) {
        this.values = values;
    }

    public boolean isConductoresCercanos() {
        return conductoresCercanos;
    }

    public void setConductoresCercanos(boolean conductoresCercanos) {
        this.conductoresCercanos = conductoresCercanos;
    }

    private boolean conductoresCercanos;

    public String getOverviewPolyline() {
        return overviewPolyline;
    }

    public void setOverviewPolyline(String overviewPolyline) {
        this.overviewPolyline = overviewPolyline;
    }

    private String overviewPolyline;

    public boolean isPorTiempo() {
        return isPorTiempo;
    }

    public void setPorTiempo(boolean porTiempo) {
        isPorTiempo = porTiempo;
    }

    private boolean isPorTiempo;

    public List<BeanTarifaGrupo> getListTarifaGrupo() {
        return listTarifaGrupo;
    }

    public void setListTarifaGrupo(List<BeanTarifaGrupo> listTarifaGrupo) {
        this.listTarifaGrupo = listTarifaGrupo;
    }

    /**
     * Stays null until set, so iterating it before then throws NullPointerException.
     */
    private List<BeanTarifaGrupo> listTarifaGrupo;

    public boolean isAirportOrigin() {
        return isAirportOrigin;
    }

    public void setAirportOrigin(boolean airportOrigin) {
        isAirportOrigin = airportOrigin;
    }

    private boolean isAirportOrigin;

    public boolean isAirport() {
        return isAirport;
    }

    public void setAirport(boolean airport) {
        isAirport = airport;
    }

    private boolean isAirport;

    public String getDistancia() {
        return distancia;
    }

    public void setDistancia(String distancia) {
        this.distancia = distancia;
    }

    private String distancia;

    /**
     * A boxed Double that is null until set; unboxing an unset value into a double throws
     * NullPointerException.
     */
    public Double getTiempoViaje() {
        return tiempoViaje;
    }

    public void setTiempoViaje(Double tiempoViaje) {
        this.tiempoViaje = tiempoViaje;
    }

    public void setKilometrosDisplay(String kilometrosDisplay) {
        KilometrosDisplay = kilometrosDisplay;
    }

    /**
     * The field name is capitalised, yet its setter and getter use the kilometrosDisplay property
     * name.
     */
    private String KilometrosDisplay;

    private Double tiempoViaje;

    public String getKilometrosDisplay() {

        return KilometrosDisplay;
    }
}
