/*
 * Passes host, port, file path and timeout unchanged to ksoap2's HttpsTransportSE, keeps the given
 * service, and overrides nothing.
 */
package com.dalverix.iris_RD;

import org.ksoap2.transport.HttpsTransportSE;

class ServiceTransport extends HttpsTransportSE {
    final Iris_Device_Service service;

    ServiceTransport(Iris_Device_Service service, String host, int port, String file, int timeout) {
        super(host, port, file, timeout);
        this.service = service;
    }
}
