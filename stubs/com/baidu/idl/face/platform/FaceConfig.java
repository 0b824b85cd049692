// Face SDK stand-in (Baidu face SDK is not rebuilt): its licence check always refuses, so no face is detected.
package com.baidu.idl.face.platform;

import java.util.List;

/** The detection thresholds; the stand-in only keeps them. */
public class FaceConfig {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    private void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void setBlurnessValue(float v) { put("blurness", v); }
    public void setBrightnessValue(float v) { put("brightness", v); }
    public void setBrightnessMaxValue(float v) { put("brightnessMax", v); }
    public void setCacheImageNum(int v) { put("cacheImageNum", v); }
    public void setCropHeight(int v) { put("cropHeight", v); }
    public void setCropWidth(int v) { put("cropWidth", v); }
    public void setEnlargeRatio(float v) { put("enlargeRatio", v); }
    public void setEyeClosedValue(float v) { put("eyeClosed", v); }
    public void setFaceClosedRatio(float v) { put("faceClosedRatio", v); }
    public void setFaceFarRatio(float v) { put("faceFarRatio", v); }
    public void setHeadPitchValue(int v) { put("headPitch", v); }
    public void setHeadRollValue(int v) { put("headRoll", v); }
    public void setHeadYawValue(int v) { put("headYaw", v); }
    public void setLivenessRandom(boolean v) { put("livenessRandom", v); }
    public void setLivenessTypeList(List<LivenessTypeEnum> v) { put("livenessTypes", v); }
    public void setMinFaceSize(int v) { put("minFaceSize", v); }
    public void setNotFaceValue(float v) { put("notFace", v); }
    public void setOcclusionChinValue(float v) { put("occlusionChin", v); }
    public void setOcclusionLeftContourValue(float v) { put("occlusionLeftContour", v); }
    public void setOcclusionLeftEyeValue(float v) { put("occlusionLeftEye", v); }
    public void setOcclusionMouthValue(float v) { put("occlusionMouth", v); }
    public void setOcclusionNoseValue(float v) { put("occlusionNose", v); }
    public void setOcclusionRightContourValue(float v) { put("occlusionRightContour", v); }
    public void setOcclusionRightEyeValue(float v) { put("occlusionRightEye", v); }
    public void setScale(float v) { put("scale", v); }
    public void setSecType(int v) { put("secType", v); }
    public void setSound(boolean v) { put("sound", v); }
    public void setTimeDetectModule(int v) { put("timeDetectModule", v); }
}
