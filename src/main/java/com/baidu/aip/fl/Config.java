/*
 * Holds two non-final static strings that any code may read or reassign.
 */
package com.baidu.aip.fl;

/**
 * app 配置文件
 * SDK鉴权所需的licenseFileName, licenseID
 */
public class Config {

    public static String licenseFileName = "idl-license.face-android";

    public static String licenseID = "YOUR_LICENSE_ID";

}
