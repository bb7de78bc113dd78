/*
 * Stand-in for ksoap2's org.ksoap2.transport.HttpResponseException: ksoap2 is not served by the
 * package registries here. An HTTP answer that is neither 200 nor a SOAP fault.
 */
package org.ksoap2.transport;

import java.io.IOException;

public class HttpResponseException extends IOException {

    private final int statusCode;

    public HttpResponseException(String detailMessage, int statusCode) {
        super(detailMessage);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
