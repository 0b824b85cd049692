// Replacement for the OAID helper library (not served on Maven Central): the answer of an OAID provider.
package com.calrizo.device.oaid;

public interface OaidCallback {
    void onOaidResult(String oaid);

    void onOaidError(Exception error);
}
