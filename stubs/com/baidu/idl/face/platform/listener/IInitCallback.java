// Face SDK stand-in (Baidu face SDK is not rebuilt): its licence check always refuses, so no face is detected.
package com.baidu.idl.face.platform.listener;

public interface IInitCallback {
    void initSuccess();

    void initFailure(int errCode, String errMsg);
}
