/*
 * Holds an app ID, secret ID, secret key and endpoint for a recognition service; the constructor
 * checks whether the endpoint uses https.
 */
package com.calnovia.ehome.ocr.support;

public class YoutuConfig {

    private String appId = "YOUR_APP_ID";
    private String secretId = "YOUR_SECRET_ID";
    private String secretKey = "YOUR_SECRET_KEY";
    private String endpoint = "http://api.youtu.qq.com/youtu/";

    public YoutuConfig() {
        boolean isSSL = false;
        if (endpoint.startsWith("https")) {
            isSSL = true;
        }
    }

}
