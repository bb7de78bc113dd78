/*
 * Holds one age-range string, which is null until setRangoEdad is called.
 */
package pe.com.renlerel.bean;

public class BeanCarseat {
    private String rangoEdad;

    public String getRangoEdad() {
        return rangoEdad;
    }

    public void setRangoEdad(String rangoEdad) {
        this.rangoEdad = rangoEdad;
    }
}
