/*
 * Draws a circular arc between two map points and fits the camera around it. Both methods take the
 * chord's midpoint and offset a circle centre sideways from it, at the chord heading plus 90
 * degrees. They then sweep 1000 points around that centre, starting at the heading toward the
 * origin and stepping toward the heading of the end. The points are added forward and then in
 * reverse, so the outline runs along the arc and back. Every point also goes into a bounds builder
 * that sizes the camera update. The polygon version adds a stroked polygon, while the polyline
 * version replaces the previous polyline and returns the new one.
 */
package pe.com.renlerel.util;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.List;

public class UtilMapPolylineCurve {


    //polygon
    public static void drawCurvePolygonAndZoomPadding(GoogleMap googleMap, LatLng latlngOrigen, LatLng latlngEnd, boolean animate, int screenWidth, int screenHeight, int paddingScreen, int wayColor) {
        // Collects every arc point so the camera update can frame the whole curve.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        double distROrigenEnd, distHeading;
        LatLng latlngMediaDistancia, latlngCenterNew, puntoInicialCurvo;
        // A factor of 0.5 of the chord length places latlngMediaDistancia at the chord midpoint.
        double dist = 0.5;
        double multiplicador = 1.25; // aumenta mas la curva // disminuye la curva
        double angulo, anguloInitCentro, anguloEndCentro;
        double incrementoAnguloTramo;
        // offsetLat / 75 equals 1 here, so it leaves the radius and centre offset unchanged.
        double offsetLat = 75; // mientras mas alta el valor menor sera la curva y viceversa

        // computeHeading returns values from -180 to 180. When the heading is negative, the chord
        // is measured from the end point instead, so angulo is the reverse heading. This makes the
        // midpoint and the +90 centre offset largely independent of argument order.
        distHeading = SphericalUtil.computeHeading(latlngOrigen, latlngEnd);
        if (distHeading < 0) {
            distROrigenEnd = SphericalUtil.computeDistanceBetween(latlngEnd, latlngOrigen);
            angulo = SphericalUtil.computeHeading(latlngEnd, latlngOrigen);
            latlngMediaDistancia = SphericalUtil.computeOffset(latlngEnd, distROrigenEnd * dist, angulo);
        } else {
            distROrigenEnd = SphericalUtil.computeDistanceBetween(latlngOrigen, latlngEnd);
            angulo = distHeading;
            latlngMediaDistancia = SphericalUtil.computeOffset(latlngOrigen, distROrigenEnd * dist, angulo);
        }
        // Worked example for a 1000 m chord: the radius is 500*1.25 = 625 m and the centre sits
        // 500*0.75 = 375 m off the midpoint. Since 375² + 500² = 625², the circle passes through
        // both endpoints.
        double radio = distROrigenEnd * dist * multiplicador / (offsetLat / 75);
        latlngCenterNew = SphericalUtil.computeOffset(latlngMediaDistancia, (distROrigenEnd * dist) * (2.0 - multiplicador) / (offsetLat / 75), angulo + 90);
        anguloInitCentro = SphericalUtil.computeHeading(latlngCenterNew, latlngOrigen); //Offset del origen
        anguloEndCentro = SphericalUtil.computeHeading(latlngCenterNew, latlngEnd); //Offset del final
        // The sweep divides the signed heading difference into 1000 steps. Because i stops at 999,
        // the last point falls one step short of anguloEndCentro.
        incrementoAnguloTramo = (anguloEndCentro - anguloInitCentro) / 1000;


        List<LatLng> arrListLatLng = new ArrayList<>();
        PolygonOptions polygonOptions = new PolygonOptions();

        for (int i = 0; i < 1000; i++) {
                puntoInicialCurvo = SphericalUtil.computeOffset(latlngCenterNew, radio, (incrementoAnguloTramo * i + anguloInitCentro));
                polygonOptions.add(puntoInicialCurvo);
                arrListLatLng.add(puntoInicialCurvo);
                builder.include(puntoInicialCurvo);
        }

         // Appending the same points in reverse closes the outline back along the arc itself, so
         // the shape follows the curve rather than cutting straight across the chord.
         for(int j = arrListLatLng.size()-1; j >= 0; j--){
             polygonOptions.add(arrListLatLng.get(j));
         }

        polygonOptions.strokeWidth(10);
        polygonOptions.strokeColor(wayColor);
        googleMap.addPolygon(polygonOptions);
        arrListLatLng.clear();

        // This overload takes explicit width, height and padding instead of reading them from the
        // map view.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), screenWidth, screenHeight, paddingScreen);
        if (animate) {
            googleMap.animateCamera(cu);
        } else {
            googleMap.moveCamera(cu);
        }
    }







    //polyline
    public static Polyline drawCurvePolyAndZoomPadding(GoogleMap googleMap, Polyline polyline, LatLng latlngOrigen, LatLng latlngEnd, boolean animate, int screenWidth, int screenHeight, int paddingScreen, int wayColor) {
        // Same geometry as the polygon method, but with a shallower curve and a polyline that the
        // caller keeps and passes back in on the next call.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        double distROrigenEnd, distHeading;
        LatLng latlngMediaDistancia, latlngCenterNew, puntoInicialCurvo;
        double dist = 0.5;
        // Combined with offsetLat / 150 = 1.5, this gives for a 1000 m chord a radius of
        // 500*1.5625/1.5 ≈ 520.8 m and a centre offset of 500*0.4375/1.5 ≈ 145.8 m. Since 145.8² +
        // 500² ≈ 520.8², the arc still meets both endpoints.
        double multiplicador = 1.5625; // aumenta mas la curva // disminuye la curva
        double angulo, anguloInitCentro, anguloEndCentro;
        double incrementoAnguloTramo;
        double offsetLat = 225; // mientras mas alta el valor menor sera la curva y viceversa

        // Removing the previous line keeps only one curve on the map; passing null simply draws a
        // new one.
        if (polyline != null) {
            polyline.remove();
        }
        // geodesic(true) draws each short segment between neighbouring points as a great-circle
        // path.
        PolylineOptions polyline_options = new PolylineOptions().width(8)
                .color(wayColor)
                .geodesic(true);

        distHeading = SphericalUtil.computeHeading(latlngOrigen, latlngEnd);
        if (distHeading < 0) {
            distROrigenEnd = SphericalUtil.computeDistanceBetween(latlngEnd, latlngOrigen);
            angulo = SphericalUtil.computeHeading(latlngEnd, latlngOrigen);
            latlngMediaDistancia = SphericalUtil.computeOffset(latlngEnd, distROrigenEnd * dist, angulo);
        } else {
            distROrigenEnd = SphericalUtil.computeDistanceBetween(latlngOrigen, latlngEnd);
            angulo = distHeading;
            latlngMediaDistancia = SphericalUtil.computeOffset(latlngOrigen, distROrigenEnd * dist, angulo);
        }
        // The divisor is 1.5 here because offsetLat is 225 against a base of 150.
        double radio = (distROrigenEnd * dist) * multiplicador / (offsetLat / 150);
        latlngCenterNew = SphericalUtil.computeOffset(latlngMediaDistancia, (distROrigenEnd * dist) * (2.0 - multiplicador) / (offsetLat / 150), angulo + 90);
        anguloInitCentro = SphericalUtil.computeHeading(latlngCenterNew, latlngOrigen); //Offset del origen
        anguloEndCentro = SphericalUtil.computeHeading(latlngCenterNew, latlngEnd); //Offset del final
        incrementoAnguloTramo = (anguloEndCentro - anguloInitCentro) / 1000;

        List<LatLng> arrListLatLng = new ArrayList<>();

        for (int i = 0; i < 1000; i++) {
            puntoInicialCurvo = SphericalUtil.computeOffset(latlngCenterNew, radio, (incrementoAnguloTramo * i + anguloInitCentro));
            polyline_options.add(puntoInicialCurvo);
            arrListLatLng.add(puntoInicialCurvo);
            builder.include(puntoInicialCurvo);
        }

        // Reversed copy, as in the polygon method, so the polyline traces the arc out and back.
        for (int j = arrListLatLng.size() - 1; j >= 0; j--) {
            polyline_options.add(arrListLatLng.get(j));
        }

        //add polyLine
        Polyline polylineNew = googleMap.addPolyline(polyline_options);
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), screenWidth, screenHeight, paddingScreen);

        if (animate) {
            googleMap.animateCamera(cu);
        } else {
            googleMap.moveCamera(cu);
        }

        arrListLatLng.clear();
        // The caller must keep this returned polyline and pass it as polyline next time, or the
        // old curve stays on the map.
        return polylineNew;
    }

}
