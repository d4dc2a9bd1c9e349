package org.ksoap2;

import java.io.IOException;

/** Replacement for ksoap2's SoapFault: the server answered with a SOAP fault. */
public class SoapFault extends IOException {
    public SoapFault(String faultstring) {
        super(faultstring);
    }
}
