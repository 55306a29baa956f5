/*
 * Turns an authorisation result map into three fields: resultStatus is copied as it is, and result
 * is split into pairs that fill resultCode and authCode. A field that is never found stays null,
 * and that includes every field when the map or its result is null.
 */
package com.fn.www.ui.local;

import java.util.Map;

/**
 * The result map of an Alipay authorisation: resultStatus and result, where result is
 * "key=value&key=value" holding result_code and auth_code. With removeBrackets the values lose
 * the quotes around them.
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        // Each pair is split at its first =, so a value may itself contain =. A pair with no = is
        // skipped, keys other than the two known ones are ignored, and a repeated key keeps its
        // last value. Example: result_code="200"&auth_code="A1" with removeBrackets gives 200 and
        // A1.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // A value that is a single quote character passes both startsWith and endsWith, so
            // without the length check substring(1, 0) would throw.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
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
