/*
 * Stand-in for ksoap2's org.ksoap2.transport.ServiceConnection: ksoap2 is not served by the
 * package registries here. The HTTP connection of a transport.
 */
package org.ksoap2.transport;

import java.io.IOException;

/**
 * Only disconnect, unlike ksoap2's fuller interface.
 */
public interface ServiceConnection {

    /** Closes the connection. */
    void disconnect() throws IOException;
}
