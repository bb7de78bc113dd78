/*
 * Route points string and summary; DirectionResult returns only the points value.
 */
package pe.com.renlerel.bean.direction;

public class DirectionResultOverviewPolyline {
    public String points;
    public String summary;
}
