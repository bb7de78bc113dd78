/*
 * Serves as one all-purpose envelope: a caller fills whichever of the single value, the string map
 * or the object list it needs, and reads the outcome from idResultado and resultado. All accessors
 * store and return the references they are given, so a map or list obtained from a getter is
 * shared with the bean.
 */
package pe.com.renlerel.bean;

import java.util.HashMap;
import java.util.List;

import pe.com.selnelia.bean.SDBean;

/**
 * General request and reply envelope of the service calls. idResultado and resultado carry the
 * server's outcome, value a single text value (an id, an address), values the named text values
 * of a reply (for example "estado" or "idservicio"), and list the untyped items of a reply, which
 * callers map to their own bean. The same bean is kept as JSON in the preferences and in
 * TRServicio.jsonBGeneric, so its field names are the JSON keys.
 */
public class BeanGeneric extends SDBean {

    /**
     * idResultado is 0 and resultado null on a new bean.
     */
    private int idResultado;
    private String resultado;
    private String value;
    /**
     * Starts as an empty map, as in BeanTarifa, so a reply without values still answers
     * containsKey and get; setValues may replace it with null. getValues returns the live map.
     */
    private HashMap<String, String> values = new HashMap<>();
    /**
     * The items hold whatever the mapper built for them (maps for JSON objects), so callers
     * convert each one to the type they expect.
     */
    private List<Object> list;

    /**
     * The no-argument constructor does nothing beyond the field initializers, which are what give
     * values its empty map.
     */
    public BeanGeneric() {
    }

    public int getIdResultado() {
        return idResultado;
    }

    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public HashMap<String, String> getValues() {
        return values;
    }

    /**
     * After a null is set here, getValues returns null and a chained get or containsKey throws
     * NullPointerException.
     */
    public void setValues(HashMap<String, String> values) {
        this.values = values;
    }

    public List<Object> getList() {
        return list;
    }

    /**
     * list starts as null, unlike values, so a reply with no items must be checked for null before
     * it is iterated.
     */
    public void setList(List<Object> list) {
        this.list = list;
    }
}
