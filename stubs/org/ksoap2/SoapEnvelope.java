/*
 * Stand-in for ksoap2's org.ksoap2.SoapEnvelope: ksoap2 is not served by the package registries
 * here. Writes and reads the SOAP 1.1 envelope around the body that SoapSerializationEnvelope
 * serialises.
 */
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapEnvelope {

    public static final int VER10 = 100;
    public static final int VER11 = 110;
    public static final int VER12 = 120;
    public static final String ENV2003 = "http://www.w3.org/2003/05/soap-envelope";
    public static final String ENC2003 = "http://www.w3.org/2003/05/soap-encoding";
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** The body read from the answer: the response object, or a SoapFault. */
    public Object bodyIn;
    /** The body to send: the request object. */
    public Object bodyOut;
    public int version;
    public String env;
    public String enc;
    public String xsi;
    public String xsd;

    public SoapEnvelope(int version) {
        this.version = version;
        if (version == VER12) {
            env = ENV2003;
            enc = ENC2003;
        } else {
            env = ENV;
            enc = ENC;
        }
        xsi = XSI;
        xsd = XSD;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** Writes the whole envelope. */
    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("i", xsi);
        writer.setPrefix("d", xsd);
        writer.setPrefix("c", enc);
        writer.setPrefix("v", env);
        // This stub always writes an empty Header. It has no headerOut, which ksoap2 writes inside
        // the Header.
        writer.startTag(env, "Envelope");
        writer.startTag(env, "Header");
        writer.endTag(env, "Header");
        writer.startTag(env, "Body");
        writeBody(writer);
        writer.endTag(env, "Body");
        writer.endTag(env, "Envelope");
    }

    /** Writes what goes inside <Body>; subclasses serialise bodyOut. */
    public void writeBody(XmlSerializer writer) throws IOException {
    }

    /**
     * Reads a whole envelope (the parser must process namespaces); a <Fault> in the body becomes
     * a SoapFault in bodyIn, anything else is read by parseBody.
     */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, "Envelope");
        String envNamespace = parser.getNamespace();
        bodyIn = null;
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if ("Body".equals(parser.getName()) && envNamespace.equals(parser.getNamespace())) {
                if (parser.nextTag() == XmlPullParser.START_TAG) {
                    if ("Fault".equals(parser.getName()) && envNamespace.equals(parser.getNamespace())) {
                        bodyIn = parseFault(parser);
                    } else {
                        parseBody(parser);
                    }
                    // Any further body elements are skipped.
                    while (parser.nextTag() == XmlPullParser.START_TAG) {
                        skip(parser);
                    }
                }
                parser.require(XmlPullParser.END_TAG, envNamespace, "Body");
            } else {
                // Header elements are skipped and kept nowhere. ksoap2 reads them into headerIn.
                skip(parser);
            }
        }
        parser.require(XmlPullParser.END_TAG, envNamespace, "Envelope");
    }

    /** Reads the first body element (parser on its START_TAG, left on its END_TAG). */
    public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        // This stub's base envelope only skips the body and leaves bodyIn null. ksoap2's
        // SoapEnvelope parses the body into a kdom Node in bodyIn.
        skip(parser);
    }

    private static SoapFault parseFault(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapFault fault = new SoapFault();
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            String text = readText(parser);
            if ("faultcode".equals(name)) {
                fault.faultcode = text;
            } else if ("faultstring".equals(name)) {
                fault.faultstring = text;
            } else if ("faultactor".equals(name)) {
                fault.faultactor = text;
            } else if ("detail".equals(name)) {
                // This stub keeps the detail as trimmed text. ksoap2 keeps the fault's detail as a
                // kdom Node.
                fault.detail = text;
            }
        }
        return fault;
    }

    /** All text inside the current element (nested elements included); ends on its END_TAG. */
    static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document", parser, null);
            }
        }
        return text.toString().trim();
    }

    static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        readText(parser);
    }
}
