// Stand-in for the SDK's native signature (the SDK is not rebuilt): the signature is state that a
// test sets; unset, it is "".
package com.vimedia.core.kinetic.jni;

import android.util.Log;

public class Signature {
    public static String signature = "";

    public static String nativeSignature() {
        Log.d("Signature", "nativeSignature");
        return signature;
    }
}
