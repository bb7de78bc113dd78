/*
 * Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE: ksoap2 is not served by the package
 * registries here. A real SOAP 1.1 call over HttpURLConnection.
 *
 * Request: POST to the URL with Content-Type "text/xml; charset=utf-8", the header
 * SOAPAction: "<namespace><method>" (the given action in double quotes, as SOAP 1.1 writes it),
 * and the envelope the SoapSerializationEnvelope writes, e.g. for dotNet:
 *
 *   <?xml version="1.0" encoding="utf-8"?>
 *   <v:Envelope xmlns:i="http://www.w3.org/2001/XMLSchema-instance" xmlns:d="http://www.w3.org/2001/XMLSchema"
 *       xmlns:c="http://schemas.xmlsoap.org/soap/encoding/" xmlns:v="http://schemas.xmlsoap.org/soap/envelope/">
 *     <v:Header />
 *     <v:Body>
 *       <wmAnularServicio xmlns="http://tempuri.org/" id="o0" c:root="1">
 *         <wpBeanServActEstado i:type="d:string">{...json...}</wpBeanServActEstado>
 *       </wmAnularServicio>
 *     </v:Body>
 *   </v:Envelope>
 *
 * Answer: HTTP 200 with an envelope whose body holds <wmAnularServicioResponse> with a
 * <wmAnularServicioResult> text child, which the envelope turns into a SoapPrimitive; a body
 * <soap:Fault> (usually with HTTP 500) becomes a SoapFault thrown by getResponse; any other
 * non-200 answer throws HttpResponseException.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {

    protected final String url;
    protected final int timeout;
    private HttpURLConnection lastConnection;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    /** @param timeout connect and read timeout in milliseconds */
    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /**
     * Sends envelope.bodyOut and reads the answer into envelope.bodyIn.
     *
     * @throws HttpResponseException  for a non-200 answer that is not a SOAP fault
     * @throws IOException            when the service cannot be reached
     * @throws XmlPullParserException when the answer is not a SOAP envelope
     */
    public void call(String soapAction, SoapEnvelope envelope)
            throws HttpResponseException, IOException, XmlPullParserException {
        byte[] request = createRequestData(envelope);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        lastConnection = connection;
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
        // The action is always wrapped in double quotes here, and null gives an empty quoted
        // string, whereas ksoap2 sends a given action unchanged and quotes only the null case.
        connection.setRequestProperty("SOAPAction", "\"" + (soapAction != null ? soapAction : "") + "\"");
        // This stub sends text/xml and a SOAPAction header for every envelope version, while
        // ksoap2 uses application/soap+xml and leaves out SOAPAction for SOAP 1.2 envelopes.
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("Accept-Encoding", "identity");
        connection.setFixedLengthStreamingMode(request.length);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request);
        }

        int status = connection.getResponseCode();
        String contentType = connection.getContentType();
        boolean xml = contentType != null && contentType.toLowerCase().contains("xml");
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        byte[] answer = in != null ? readAll(in) : new byte[0];

        if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_ACCEPTED
                && !(xml && answer.length > 0)) {
            throw new HttpResponseException("HTTP request failed, HTTP status: " + status, status);
        }
        envelope.bodyIn = null;
        if (answer.length == 0) {
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_ACCEPTED) {
                throw new HttpResponseException("HTTP request failed, HTTP status: " + status, status);
            }
            return;
        }
        XmlPullParser parser = xmlFactory().newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new ByteArrayInputStream(answer), null);
        envelope.parse(parser);
        if (envelope.bodyIn == null && status != HttpURLConnection.HTTP_OK
                && status != HttpURLConnection.HTTP_ACCEPTED) {
            throw new HttpResponseException("HTTP request failed, HTTP status: " + status, status);
        }
    }

    /** The envelope as UTF-8 XML. */
    protected byte[] createRequestData(SoapEnvelope envelope) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XmlSerializer writer;
        try {
            writer = xmlFactory().newSerializer();
        } catch (XmlPullParserException e) {
            throw new IOException("No XML serializer: " + e.getMessage(), e);
        }
        writer.setOutput(out, "UTF-8");
        writer.startDocument("utf-8", null);
        envelope.write(writer);
        writer.endDocument();
        writer.flush();
        return out.toByteArray();
    }

    private static XmlPullParserFactory xmlFactory() throws XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory;
    }

    /** The connection of the last call (closing it releases its socket). */
    public ServiceConnection getServiceConnection() throws IOException {
        final HttpURLConnection connection = lastConnection;
        return new ServiceConnection() {
            @Override
            public void disconnect() {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        };
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
