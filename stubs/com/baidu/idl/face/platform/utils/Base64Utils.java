// Face SDK stand-in (Baidu face SDK is not rebuilt): its licence check always refuses, so no face is detected.
package com.baidu.idl.face.platform.utils;

import android.util.Base64;

public final class Base64Utils {
    private Base64Utils() {
    }

    public static byte[] decode(String data, int flags) {
        return Base64.decode(data, flags);
    }
}
