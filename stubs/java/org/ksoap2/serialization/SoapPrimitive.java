package org.ksoap2.serialization;

/** Replacement for ksoap2's SoapPrimitive: the text value of an answer element. */
public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
