// Replacement for the OAID helper library (not served on Maven Central): a failure while reading the OAID.
package com.calrizo.device.oaid;

public class OaidException extends RuntimeException {
    public OaidException(String message) {
        super(message);
    }
}
