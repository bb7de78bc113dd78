/*
 * Top-level geocode reply: an array of results and a status string.
 */
package pe.com.renlerel.bean.googlemaps.apigeocode;

public class BeanGoogleGeoCodeResponse {

    public results[] results;
    public String status;

}
