// Stand-in for the SDK's channel values (the SDK is not rebuilt): the values are state that a test
// sets; an unset key gives "".
package com.vimedia.core.kinetic.jni;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MmChnlManager {
    public static final Map<String, String> values = new HashMap<>();

    public static String getValueForKey(String key) {
        Log.d("MmChnlManager", "getValueForKey " + key);
        return values.getOrDefault(key, "");
    }
}
