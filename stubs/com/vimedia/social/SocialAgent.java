// Stand-in for one of the sign-in SDK's login agents (the SDK is not rebuilt).
package com.vimedia.social;

public class SocialAgent {
    private final boolean support;

    SocialAgent(boolean support) {
        this.support = support;
    }

    public boolean isSupport() {
        return support;
    }
}
