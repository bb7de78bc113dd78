/*
 * Distance as display text plus the numeric value that DirectionResult compares.
 */
package pe.com.renlerel.bean.direction;

public class DirectionResultDistance {
    public String text;
    public double value;
}
