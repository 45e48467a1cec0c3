// Stand-in for the sign-in SDK's result callback (the SDK is not rebuilt).
package com.vimedia.social;

public interface SocialResultCallback {
    void onResult(SocialResult result);
}
