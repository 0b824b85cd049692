/*
 * Reads the status straight from the map, then splits the result string on & and takes result_code
 * and auth_code from their key=value pairs. A null map or a missing result leaves the fields it
 * did not reach null.
 */
package com.calnovia.ehome.wallet.model;

import java.util.Map;

/**
 * The answer of an Alipay authorisation: its status ("9000" done), and from its result string the
 * result code ("200" ok) and the auth code.
 */
public class AliPayAuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AliPayAuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            // Pieces without an equals sign are skipped, and a repeated key keeps its last value.
            if (eq < 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            // With removeBrackets set, one pair of enclosing quotes is stripped, so
            // auth_code="abc" gives abc; a lone quote is kept as is.
            if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                value = value.substring(1, value.length() - 1);
            }
            if (pair.startsWith("result_code=")) {
                resultCode = value;
            } else if (pair.startsWith("auth_code=")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
