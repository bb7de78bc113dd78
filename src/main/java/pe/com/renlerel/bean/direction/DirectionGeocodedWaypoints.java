/*
 * Mutable holder of a waypoint's geocoder status, place id and types.
 */
package pe.com.renlerel.bean.direction;

import java.util.List;

public class DirectionGeocodedWaypoints {
    public String geocoder_status;
    public String place_id;
    public List<String> types;
}
