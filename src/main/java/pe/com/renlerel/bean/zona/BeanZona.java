/*
 * Bean for one map zone: an int id, text fields for the description, colours and district, and
 * numeric stroke width and alpha. The text fields start as "", so they read null only if a setter
 * is given null.
 */
package pe.com.renlerel.bean.zona;

/**
 * Zone of the local table GRZona: an area drawn on the map with its fill and stroke colours,
 * stroke width and transparency (alpha), and the district it belongs to.
 */
public class BeanZona {

    private int idZona;
    private String descripcion = "";
    /**
     * Colours are kept as unparsed text; turning them into colour values is left to the drawing
     * code.
     */
    private String fillColor = "";
    private String strokeColor = "";
    /**
     * Stroke width as a whole number; 0 when not set.
     */
    private int strokeSize;
    /**
     * A float, 0.0 until set; nothing here keeps it within a range.
     */
    private float alpha;
    private String distrito = "";

    public int getIdZona() {
        return idZona;
    }

    public void setIdZona(int idZona) {
        this.idZona = idZona;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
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

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public String getDistrito() {
        return distrito;
    }

    public void setDistrito(String distrito) {
        this.distrito = distrito;
    }
}
