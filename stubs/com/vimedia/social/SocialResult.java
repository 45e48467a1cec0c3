// Stand-in for the sign-in SDK's result (the SDK is not rebuilt): a return code and the user's
// values.
package com.vimedia.social;

import java.util.HashMap;
import java.util.Map;

public class SocialResult {
    private final int retCode;
    private final Map<String, String> values;

    public SocialResult(int retCode, Map<String, String> values) {
        this.retCode = retCode;
        this.values = values;
    }

    public int getRetCode() {
        return retCode;
    }

    public void getHashMap(HashMap<String, String> map) {
        map.putAll(values);
    }
}
