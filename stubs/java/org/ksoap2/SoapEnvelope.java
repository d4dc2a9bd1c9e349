package org.ksoap2;

/**
 * Replacement for ksoap2's SOAP envelope, which no registry here serves: the outgoing body and the
 * body of the answer.
 */
public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyOut;
    public Object bodyIn;

    /** Only SOAP 1.1 (VER11) is written. */
    public SoapEnvelope(int version) {
    }
}
