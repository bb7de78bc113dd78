/*
 * Holds a directions reply's status and routes and picks one route's overview polyline.
 * getRouteOverviewDistance returns null unless status equals OK ignoring case. Otherwise it keys
 * each route's polyline by its first leg's distance and returns the shortest route's polyline for
 * MINOR or the longest one's for MAJOR.
 */
package pe.com.renlerel.bean.direction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DirectionResult {

    public enum DirectionOverview {MINOR, MAJOR}

    public String status;
    public List<DirectionResultRoute> routes;

    public String getRouteOverviewDistance(DirectionOverview directionOverview){

        // status must be non-null, or toUpperCase throws.
        if (!status.toUpperCase().equals("OK"))return null;

        List<Double> lstDistance = new ArrayList<>();
        HashMap<Double,String> hmRoutes = new HashMap<>();
        HashMap<Double,Double> hmDuration = new HashMap<>();
        String rutaFinal = null;

        if (routes != null){

            // Only legs.get(0) is read, so each route needs at least one leg; routes with equal
            // distances overwrite one another in both maps, and the last one wins.
            for (int L = 0; L < routes.size(); L++){
                double distancia = routes.get(L).legs.get(0).distance.value;
                double duracion = routes.get(L).legs.get(0).duration.value;
                String ruta = routes.get(L).overview_polyline.points;
                lstDistance.add(distancia);
                hmRoutes.put(distancia,ruta);
                hmDuration.put(distancia,duracion);
            }

            // An empty routes list makes lstDistance.get(0) throw here.
            rutaFinal = hmRoutes.get(lstDistance.get(0));
            double distance = lstDistance.get(0);
            double duration = hmDuration.get(distance);

            switch (directionOverview){

                case MINOR:
                    // Example: for distances 5200, 3100 and 8000, MINOR sorts to 3100 first and
                    // returns that route's points, while MAJOR reverses the sorted list to put
                    // 8000 first.
                    Collections.sort(lstDistance);
                    rutaFinal = hmRoutes.get(lstDistance.get(0));
                    distance = lstDistance.get(0);
                    duration = hmDuration.get(distance);
                    break;

                case MAJOR:
                    Collections.sort(lstDistance);
                    Collections.reverse(lstDistance);
                    rutaFinal = hmRoutes.get(lstDistance.get(0));
                    distance = lstDistance.get(0);
                    duration = hmDuration.get(distance);
                    break;
            }

        }

        return rutaFinal;

    }
}
