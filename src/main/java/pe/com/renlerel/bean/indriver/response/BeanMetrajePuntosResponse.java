/*
 * Carries the result of a distance query between points as plain properties on top of BeanHTTP:
 * the distance and a polyline as text, a country code, a currency symbol and two airport flags. It
 * has no logic; each value is set from outside and read back unchanged, with Strings null and
 * flags false until set.
 */
package pe.com.renlerel.bean.indriver.response;

import pe.com.selnelia.bean.BeanHTTP;

public class BeanMetrajePuntosResponse extends BeanHTTP
{
    private String currencySymbol;
    private String distancia;
    private String overviewPolyline;
    private String isoCountryCode;
    private boolean isAirport;
    private boolean isAirportOrigin;

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getDistancia() {
        return distancia;
    }

    public void setDistancia(String distancia) {
        this.distancia = distancia;
    }

    public String getOverviewPolyline() {
        return overviewPolyline;
    }

    public void setOverviewPolyline(String overviewPolyline) {
        this.overviewPolyline = overviewPolyline;
    }

    public String getIsoCountryCode() {
        return isoCountryCode;
    }

    public void setIsoCountryCode(String isoCountryCode) {
        this.isoCountryCode = isoCountryCode;
    }

    /**
     * The getter isAirport and the setter setAirport form a JavaBeans property named airport, not
     * isAirport, so name-based mappers see that name.
     */
    public boolean isAirport() {
        return isAirport;
    }

    public void setAirport(boolean airport) {
        isAirport = airport;
    }

    public boolean isAirportOrigin() {
        return isAirportOrigin;
    }

    public void setAirportOrigin(boolean airportOrigin) {
        isAirportOrigin = airportOrigin;
    }
}
