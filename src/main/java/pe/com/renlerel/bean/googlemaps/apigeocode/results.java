/*
 * One geocode match: address parts, formatted address, geometry, place id and types.
 */
package pe.com.renlerel.bean.googlemaps.apigeocode;

public class results {

    public address_component[] address_components;
    public String formatted_address;
    public geometry geometry;
    public String    place_id;
    public String[] types;
}
