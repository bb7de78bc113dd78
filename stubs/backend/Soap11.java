/*
 * Stand-in for the taxi company's back end: the SOAP 1.1 envelopes of its ASP.NET web service
 * (namespace http://tempuri.org/), read and written with the JDK's DOM parser.
 */
package backend;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Request: {@code Envelope/Body/<op>/<param>text</param>}; the operation is the body element's
 * local name and each child element is a parameter (the app sends one, a JSON string). Reply:
 * {@code Envelope/Body/<op>Response/<op>Result>text</...>}, or a {@code soap:Fault}.
 */
final class Soap11 {

    static final String NS_ENVELOPE = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String NS_SERVICIO = "http://tempuri.org/";

    private Soap11() {
    }

    /** One SOAP call read from a request body. */
    static final class Llamada {
        final String operacion;
        final Map<String, String> parametros = new LinkedHashMap<>();

        Llamada(String operacion) {
            this.operacion = operacion;
        }

        /** Text of the first parameter, or "" when the call has none. */
        String primerParametro() {
            return parametros.isEmpty() ? "" : parametros.values().iterator().next();
        }
    }

    static Llamada leer(byte[] cuerpo) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder b = f.newDocumentBuilder();
        Document doc = b.parse(new ByteArrayInputStream(cuerpo));
        Element envelope = doc.getDocumentElement();
        if (!"Envelope".equals(nombre(envelope))) {
            throw new IllegalArgumentException("falta Envelope");
        }
        Element body = null;
        for (Node n = envelope.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "Body".equals(nombre(n))) {
                body = (Element) n;
            }
        }
        if (body == null) {
            throw new IllegalArgumentException("falta Body");
        }
        Element metodo = primerElemento(body);
        if (metodo == null) {
            throw new IllegalArgumentException("Body vacío");
        }
        Llamada llamada = new Llamada(nombre(metodo));
        for (Node n = metodo.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                llamada.parametros.put(nombre(n), n.getTextContent());
            }
        }
        return llamada;
    }

    static String respuesta(String operacion, String resultado) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + NS_ENVELOPE + "\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body>"
                + "<" + operacion + "Response xmlns=\"" + NS_SERVICIO + "\">"
                + "<" + operacion + "Result>" + escapar(resultado) + "</" + operacion + "Result>"
                + "</" + operacion + "Response>"
                + "</soap:Body></soap:Envelope>";
    }

    static String fault(String codigo, String mensaje) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + NS_ENVELOPE + "\">"
                + "<soap:Body><soap:Fault>"
                + "<faultcode>" + escapar(codigo) + "</faultcode>"
                + "<faultstring>" + escapar(mensaje) + "</faultstring>"
                + "</soap:Fault></soap:Body></soap:Envelope>";
    }

    private static String nombre(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }

    private static Element primerElemento(Element padre) {
        for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String escapar(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder b = new StringBuilder(s.length() + 16);
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }
}
