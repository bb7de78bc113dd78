/*
 * Pairs a polyline string with one DirectionResultLeg through public fields, without accessors.
 */
package pe.com.renlerel.bean;

import pe.com.renlerel.bean.direction.DirectionResultLeg;

public class BeanWayPoints {
    public String polyline;
    public DirectionResultLeg legs;
}
