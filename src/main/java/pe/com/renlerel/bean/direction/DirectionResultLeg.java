/*
 * One leg's distance and duration; DirectionResult reads only each route's first leg.
 */
package pe.com.renlerel.bean.direction;

public class DirectionResultLeg {
    public DirectionResultDistance distance;
    public DirectionResultDuration duration;
}
