/*
 * Lets subclasses fill their null fields with empty values by reflection after construction.
 */
package pe.com.selnelia.bean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SDBean {

    /**
     * Returns "" for String and a new empty ArrayList for fields typed ArrayList or List. Any
     * other reference type gets null, so such a field stays null.
     */
    private Object getDefaultValueForType(Class<?> type) {
        if (type == String.class) {
            return "";
        } else if (type == ArrayList.class) {
            return new ArrayList<>();
        } else if (type == List.class || type == ArrayList.class) {
            return new ArrayList<>();
        } else if (type == int.class || type == double.class || type == float.class) {
            return 0;
        }
        return null;
    }

    /**
     * Scans the fields declared by the runtime class and by its direct superclass only. Each field
     * that reads null gets a default, and non-null fields are untouched, so repeated calls change
     * nothing. Example: nombre (String) and items (List) both null end as "" and an empty
     * ArrayList.
     */
    public void setDefaults() {
        try {
            Field[] atributos = this.getClass().getDeclaredFields();
            Field[] atributosPadre = this.getClass().getSuperclass().getDeclaredFields();
            ArrayList<Field> todosAtributos = new ArrayList<>();
            Collections.addAll(todosAtributos, atributosPadre);
            Collections.addAll(todosAtributos, atributos);
            for (Field atributo : todosAtributos) {
                atributo.setAccessible(true);
                try {
                    // An IllegalAccessException skips just this field; any other exception ends
                    // the whole scan at the outer catch.
                    if (atributo.get(this) == null)
                        atributo.set(this, getDefaultValueForType(atributo.getType()));
                } catch (IllegalAccessException e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
