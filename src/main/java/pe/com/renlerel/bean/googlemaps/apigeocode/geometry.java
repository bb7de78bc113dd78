/*
 * A location and its type, plus two boxes: bounds and viewport.
 */
package pe.com.renlerel.bean.googlemaps.apigeocode;

public class geometry {
    public bounds bounds;
    public location location;
    public String  location_type;;
    public bounds viewport;
}
