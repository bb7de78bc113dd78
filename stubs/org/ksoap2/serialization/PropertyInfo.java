/*
 * Stand-in for ksoap2's org.ksoap2.serialization.PropertyInfo: ksoap2 is not served by the package
 * registries here. Name, namespace, type and value of one request parameter.
 */
package org.ksoap2.serialization;

public class PropertyInfo {

    public static final Class<?> OBJECT_CLASS = Object.class;
    public static final Class<?> STRING_CLASS = String.class;
    public static final Class<?> INTEGER_CLASS = Integer.class;
    public static final Class<?> LONG_CLASS = Long.class;
    public static final Class<?> BOOLEAN_CLASS = Boolean.class;
    public static final Object OBJECT_TYPE = OBJECT_CLASS;

    public String name;
    public String namespace;
    /** Usually a Class; it chooses the xsi:type written for the value. */
    public Object type = OBJECT_TYPE;
    public Object value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return name + " : " + value;
    }
}
