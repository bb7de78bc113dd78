/*
 * Package-private fields; DirectionResult reads legs and overview_polyline from the same package.
 */
package pe.com.renlerel.bean.direction;

import java.util.List;

public class DirectionResultRoute {
    List<DirectionResultLeg> legs;
    DirectionResultOverviewPolyline overview_polyline;
}
