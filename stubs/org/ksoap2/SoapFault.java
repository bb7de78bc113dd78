/*
 * Stand-in for ksoap2's org.ksoap2.SoapFault: ksoap2 is not served by the package registries
 * here. A SOAP 1.1 <soap:Fault> answer, thrown by SoapSerializationEnvelope.getResponse.
 */
package org.ksoap2;

import java.io.IOException;

/** The fault a SOAP service answered with; the message is its faultstring. */
public class SoapFault extends IOException {

    public String faultcode;
    public String faultstring;
    public String faultactor;
    /** Text content of the fault's <detail> element, or null. */
    public String detail;

    public SoapFault() {
        super();
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring
                + "' faultactor: '" + faultactor + "' detail: " + detail;
    }
}
