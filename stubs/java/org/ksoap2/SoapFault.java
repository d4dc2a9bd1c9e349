package org.ksoap2;

import java.io.IOException;

/** Replacement for ksoap2's SoapFault: the server answered with a SOAP fault. */
public class SoapFault extends IOException {
    public final String faultcode;
    public final String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}
