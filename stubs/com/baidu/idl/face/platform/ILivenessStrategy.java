// Face SDK stand-in (Baidu face SDK is not rebuilt): the detection run of the screen, which can be reset.
package com.baidu.idl.face.platform;

public interface ILivenessStrategy {
    void reset();
}
