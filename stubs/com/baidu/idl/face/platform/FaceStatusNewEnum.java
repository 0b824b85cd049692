// Face SDK stand-in (Baidu face SDK is not rebuilt): its licence check always refuses, so no face is detected.
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    OK, DetectRemindCodeTimeout, Error_LicenseNotSuccess
}
