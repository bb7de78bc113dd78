/*
 * Duration as display text and numeric value, read by DirectionResult.
 */
package pe.com.renlerel.bean.direction;

public class DirectionResultDuration {
    public String text;
    public double value;
}
