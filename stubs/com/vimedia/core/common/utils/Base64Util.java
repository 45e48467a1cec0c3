// Stand-in for the SDK's Base64Util (the SDK is not rebuilt): real Base64 of the UTF-8 bytes.
package com.vimedia.core.common.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64Util {
    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
