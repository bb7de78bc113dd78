package pe.com.selnelia.binder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so that reflection can find annotated methods.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
/**
 * Anotación que permite identificar un evento click. Para asociar el elemento "View" (sea button, textview, etc) o
 * un "grupo de botones" a una acción.
 */
public @interface SDBindClick {

    /**
     * ID de la vista.
     */
    int value();
}
