/*
 * Holds one master-table row as description, value and numeric id, and shows itself by its
 * description.
 */
package pe.com.renlerel.bean;

/**
 * One row of the generic master table GRMaestro: DESCRIPTION, VALUE and COD_ID of one COD_TABLA
 * list (see util.Maestros).
 */
public class BeanMaestro {

    /**
     * Both strings start as "" and id at 0, so toString and getValue return empty text, not null,
     * on a bean that was never filled.
     */
    private String description = "";
    private String value = "";
    private int id;

    public String getDescription() {
        return description;
    }

    /**
     * Storing null here makes toString return null too.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The description, which is the text shown for the row (for example as a chip label).
     */
    @Override
    public String toString() {
        return description;
    }
}
