// Replacement for the OAID helper library (not served on Maven Central): a maker's way to read the device's advertising id.
package com.calrizo.device.oaid;

public interface OaidProvider {
    boolean isSupported();

    void fetchOaid(OaidCallback callback);
}
