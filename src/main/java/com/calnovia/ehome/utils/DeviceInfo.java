package com.calnovia.ehome.utils;

/**
 * What the app knows of this phone, filled in by App at start: the screen, the app's version, the
 * phone and the install's own id.
 */
public class DeviceInfo {
    public static int screenWidth;
    public static int screenHeight;
    public static float screenDensity;
    /** This install's own id, kept in the preferences as "uuidString". */
    public static String deviceUuid = "";
    public static String userAgent = "";
    public static int appVersionCode;
    public static String appVersionName = "";
    public static String channel = "";
    public static String manufacturer = "";
    public static String model = "";
    public static String osVersion = "";
    public static String imei = "";
    public static String imsi = "";
    public static String deviceToken = "";
    public static String deviceCode = "";
    public static String latitude = "";
    public static String longitude = "";
}
