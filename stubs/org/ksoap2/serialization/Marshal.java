/*
 * Stand-in for ksoap2's org.ksoap2.serialization.Marshal: ksoap2 is not served by the package
 * registries here. Custom (de)serialisation of a mapped class.
 */
package org.ksoap2.serialization;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public interface Marshal {

    /** Reads the value of the element the parser is on; must leave the parser on its END_TAG. */
    Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
            throws IOException, XmlPullParserException;

    /** Writes the content (not the tags) of an element holding instance. */
    void writeInstance(XmlSerializer writer, Object instance) throws IOException;

    /** Registers this marshal's mappings on the envelope. */
    void register(SoapSerializationEnvelope envelope);
}
