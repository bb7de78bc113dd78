/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope: ksoap2 is not served by
 * the package registries here. Serialises the request SoapObject into the SOAP body and reads the
 * answer's body back into SoapObject / SoapPrimitive values, as ksoap2 does.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Request body: the method element (the SoapObject's namespace and name; with dotNet, written as
 * <method xmlns="namespace"> so that the parameters share the namespace, as ASP.NET expects),
 * holding one child element per property, in order, with an xsi:type for simple values and
 * i:null="true" for null. Answer body: an element with child elements becomes a SoapObject, an
 * element with text a SoapPrimitive, an empty element a SoapObject without properties.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    /** Set for ASP.NET (.asmx) services. */
    public boolean dotNet;
    /** When true, no xsi:type attributes are written. */
    public boolean implicitTypes;

    private final Map<String, Mapping> byQName = new HashMap<>();
    private final Map<Class<?>, Mapping> byClass = new HashMap<>();

    private static final class Mapping {
        final String namespace;
        final String name;
        final Class<?> clazz;
        final Marshal marshal;

        Mapping(String namespace, String name, Class<?> clazz, Marshal marshal) {
            this.namespace = namespace;
            this.name = name;
            this.clazz = clazz;
            this.marshal = marshal;
        }
    }

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void addMapping(String namespace, String name, Class<?> clazz) {
        addMapping(namespace, name, clazz, null);
    }

    /** Maps an XML type (namespace, name) to a class; a marshal then reads and writes it. */
    public void addMapping(String namespace, String name, Class<?> clazz, Marshal marshal) {
        Mapping mapping = new Mapping(namespace, name, clazz, marshal);
        byQName.put(namespace + "\u0000" + name, mapping);
        byClass.put(clazz, mapping);
    }

    /**
     * The answer: bodyIn's only property, a Vector of them when there are several, null when there
     * are none.
     *
     * @throws SoapFault when the service answered with a fault
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn == null) {
            return null;
        }
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (!(bodyIn instanceof SoapObject)) {
            return bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        int count = body.getPropertyCount();
        if (count == 0) {
            return null;
        }
        if (count == 1) {
            return body.getProperty(0);
        }
        Vector<Object> all = new Vector<>();
        for (int i = 0; i < count; i++) {
            all.add(body.getProperty(i));
        }
        return all;
    }

    // ---- writing ------------------------------------------------------------------------------

    @Override
    public void writeBody(XmlSerializer writer) throws IOException {
        if (bodyOut == null) {
            return;
        }
        if (!(bodyOut instanceof SoapObject)) {
            throw new IOException("Cannot serialize the body " + bodyOut.getClass().getName());
        }
        SoapObject request = (SoapObject) bodyOut;
        String namespace = request.getNamespace() != null ? request.getNamespace() : "";
        writer.startTag(dotNet ? "" : namespace, request.getName());
        if (dotNet) {
            writer.attribute(null, "xmlns", namespace);
        }
        writer.attribute(null, "id", "o0");
        writer.attribute(enc, "root", "1");
        writeProperties(writer, request);
        writer.endTag(dotNet ? "" : namespace, request.getName());
    }

    private void writeProperties(XmlSerializer writer, SoapObject object) throws IOException {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            PropertyInfo info = object.getPropertyInfo(i);
            String namespace = info.namespace != null ? info.namespace : "";
            writer.startTag(namespace, info.name);
            writeValue(writer, info.value, info.type);
            writer.endTag(namespace, info.name);
        }
    }

    private void writeValue(XmlSerializer writer, Object value, Object declaredType) throws IOException {
        if (value == null) {
            writer.attribute(xsi, version >= VER12 ? "nil" : "null", "true");
            return;
        }
        Mapping mapping = byClass.get(value.getClass());
        if (mapping != null && mapping.marshal != null) {
            if (!implicitTypes) {
                writer.attribute(xsi, "type", qualified(writer, mapping.namespace, mapping.name));
            }
            mapping.marshal.writeInstance(writer, value);
            return;
        }
        if (value instanceof SoapObject) {
            writeProperties(writer, (SoapObject) value);
            return;
        }
        if (!implicitTypes) {
            writer.attribute(xsi, "type", "d:" + xsdType(value, declaredType));
        }
        writer.text(value.toString());
    }

    private static String qualified(XmlSerializer writer, String namespace, String name) throws IOException {
        String prefix = writer.getPrefix(namespace, false);
        if (prefix == null) {
            prefix = "n1";
            writer.attribute(null, "xmlns:" + prefix, namespace);
        }
        return prefix + ":" + name;
    }

    private static String xsdType(Object value, Object declaredType) {
        Object type = declaredType instanceof Class && declaredType != Object.class ? declaredType : value.getClass();
        if (type == Integer.class || type == int.class) return "int";
        if (type == Long.class || type == long.class) return "long";
        if (type == Boolean.class || type == boolean.class) return "boolean";
        if (type == Double.class || type == double.class) return "double";
        if (type == Float.class || type == float.class) return "float";
        return "string";
    }

    // ---- reading ------------------------------------------------------------------------------

    @Override
    public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = readElement(parser);
    }

    /** Reads the element the parser is on, leaving the parser on its END_TAG. */
    private Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        boolean nil = "true".equals(parser.getAttributeValue(xsi, "nil"))
                || "true".equals(parser.getAttributeValue(xsi, "null"));
        Mapping mapping = mappingForType(parser);
        if (mapping != null && mapping.marshal != null && !nil) {
            Object value = mapping.marshal.readInstance(parser, mapping.namespace, mapping.name, null);
            parser.require(XmlPullParser.END_TAG, null, null);
            return value;
        }
        StringBuilder text = new StringBuilder();
        SoapObject children = null;
        int event = parser.next();
        while (event != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.START_TAG) {
                if (children == null) {
                    children = new SoapObject(namespace, name);
                }
                String childNamespace = parser.getNamespace();
                String childName = parser.getName();
                children.addProperty(childNamespace, childName, readElement(parser));
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document in <" + name + ">", parser, null);
            }
            event = parser.next();
        }
        if (nil) {
            return null;
        }
        if (children != null) {
            if (text.toString().trim().length() != 0) {
                throw new XmlPullParserException("Malformed input: Mixed content in <" + name + ">", parser, null);
            }
            return children;
        }
        if (text.length() == 0) {
            return new SoapObject(namespace, name);
        }
        return new SoapPrimitive(namespace, name, text.toString());
    }

    private Mapping mappingForType(XmlPullParser parser) {
        if (byQName.isEmpty()) {
            return null;
        }
        String type = parser.getAttributeValue(xsi, "type");
        if (type == null) {
            return byQName.get(parser.getNamespace() + "\u0000" + parser.getName());
        }
        int colon = type.indexOf(':');
        String prefix = colon < 0 ? "" : type.substring(0, colon);
        String local = colon < 0 ? type : type.substring(colon + 1);
        String namespace = parser.getNamespace(prefix);
        return byQName.get((namespace != null ? namespace : "") + "\u0000" + local);
    }
}
