package pe.com.selnelia.binder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
/**
 * Anotación que permite asociar un elemento "View" a una variable.
 */
public @interface SDBindView {

    /**
     * ID de la vista.
     */
    int value();
}
