/*
 * Origin and destination coordinates as public doubles, defaulting to 0.0.
 */
package pe.com.renlerel.bean.direction;

public class DirectionRequest {
    public double latitudOrigen;
    public double longitudOrigen;
    public double latitudDestino;
    public double longitudDestino;
}
