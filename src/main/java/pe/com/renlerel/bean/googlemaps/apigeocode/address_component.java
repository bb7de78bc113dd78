/*
 * One address part with long and short names and its type tags.
 */
package pe.com.renlerel.bean.googlemaps.apigeocode;

public class address_component {
    public String long_name;
    public String short_name;
    public String[] types;
}
