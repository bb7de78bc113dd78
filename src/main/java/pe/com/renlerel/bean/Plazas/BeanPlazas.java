/*
 * Holds one plaza as an id, a name, fill and stroke colours as text, and a stroke width, with
 * plain accessors.
 */
package pe.com.renlerel.bean.Plazas;

/**
 * Plaza (taxi rank area) of the local table GRPlazas, drawn on the map with its fill and
 * stroke colours and stroke width.
 */
public class BeanPlazas {

    private int idPlaza;
    private String nombre = "";
    /**
     * The colours start as "" and stay raw strings, so parsing them into colour values, and
     * handling an empty one, is left to the caller.
     */
    private String fillColor = "";
    private String strokeColor = "";
    /**
     * strokeSize defaults to 0 and accepts any int, negatives included.
     */
    private int strokeSize;

    public int getIdPlaza() {
        return idPlaza;
    }

    public void setIdPlaza(int idPlaza) {
        this.idPlaza = idPlaza;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getFillColor() {
        return fillColor;
    }

    public void setFillColor(String fillColor) {
        this.fillColor = fillColor;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getStrokeSize() {
        return strokeSize;
    }

    public void setStrokeSize(int strokeSize) {
        this.strokeSize = strokeSize;
    }
}
