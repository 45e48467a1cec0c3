// Stand-in for the sign-in SDK's SocialManager (sign-in is not rebuilt): it logs each call. Which
// agents are supported and the signed-in user are state that a test sets; unset, no agent is
// supported and login is refused.
package com.vimedia.social;

import android.util.Log;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SocialManager {
    private static final SocialManager instance = new SocialManager();

    public final Set<Integer> supportedAgents = new HashSet<>();
    public Map<String, String> user;

    public static SocialManager getInstance() {
        return instance;
    }

    public SocialAgent getAgent(int type) {
        return new SocialAgent(supportedAgents.contains(type));
    }

    public void login(int type, SocialResultCallback callback) {
        Log.d("SocialManager", "login " + type);
        callback.onResult(new SocialResult(user != null ? 1 : 0, Map.of()));
    }

    public void updateUserInfo(int type, SocialResultCallback callback) {
        Log.d("SocialManager", "updateUserInfo " + type);
        callback.onResult(new SocialResult(1, user));
    }
}
