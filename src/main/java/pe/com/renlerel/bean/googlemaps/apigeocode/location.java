/*
 * Latitude and longitude are held as strings, so numeric use needs parsing.
 */
package pe.com.renlerel.bean.googlemaps.apigeocode;

public class location {
    public String lat;
    public String lng;
}
