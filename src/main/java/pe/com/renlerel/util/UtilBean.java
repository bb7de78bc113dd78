/*
 * Compares two objects field by field through reflection and reports each differing field as a
 * text entry. diferencias only says whether that list is non-empty. Nested objects with their own
 * fields are compared recursively instead of as whole values.
 */
package pe.com.renlerel.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class UtilBean {

    public static boolean diferencias(Object obj1, Object obj2) throws IllegalAccessException {
        List<String> compareResult = diferenciasList(obj1, obj2);
        return !compareResult.isEmpty();
    }

    /**
     * Reads the fields declared by obj1's class, not its superclasses, from both objects. obj2
     * must therefore have those fields, or field.get throws. Each difference is written as
     * "name=v1 | name=v2", for example "edad=30 | edad=31".
     */
    public static List<String> diferenciasList(Object obj1, Object obj2)throws IllegalAccessException {
        List<String> diferencias = new ArrayList<>();
        Field[] fields = obj1.getClass().getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            Object value1 = field.get(obj1);
            Object value2 = field.get(obj2);
            if (!Objects.equals(value1, value2)) {
                // Null values, primitives, wrappers and strings are reported directly. Other
                // objects recurse, and their entries carry only the inner field names, with no
                // parent prefix.
                if (value1 == null || value2 == null || isPrimitiveOrPrimitiveWrapperOrString(value1.getClass())) {
                    diferencias.add(field.getName()+"="+value1+" | "+field.getName()+"="+value2 );
                } else {
                    // A differing object whose class declares no fields cannot be compared inside,
                    // so it is reported whole.
                    if(value1.getClass().getDeclaredFields().length>0) {
                        List<String> compareResult = diferenciasList(value1, value2);
                        if (!compareResult.isEmpty()) {
                            diferencias.addAll(compareResult);
                        }
                    }else{
                        diferencias.add(field.getName()+"="+value1+" | "+field.getName()+"="+value2 );
                    }
                }
            }
        }
        return diferencias;
    }

    /**
     * True for primitive types other than void, their boxed wrappers and String.
     */
    public static boolean isPrimitiveOrPrimitiveWrapperOrString(Class<?> type) {
        return (type.isPrimitive() && type != void.class) || type == Double.class || type == Float.class || type == Long.class
                || type == Integer.class || type == Short.class || type == Character.class
                || type == Byte.class || type == Boolean.class || type == String.class;
    }


}
