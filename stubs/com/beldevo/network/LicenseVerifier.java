// IP-camera SDK stand-in (its licence service is not rebuilt): the licence check always refuses.
package com.beldevo.network;

public class LicenseVerifier {
    /** The signature of a licensed package; there is none here, so the answer never matches. */
    public static String verify(String packageName, String key) {
        return "";
    }
}
