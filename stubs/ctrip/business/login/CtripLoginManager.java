/*
 * Stand-in for the host app's login manager ctrip.business.login.CtripLoginManager: holds who is
 * signed in. The stand-in host has no sign-in service: its login part calls login()/logout().
 */
package ctrip.business.login;

import org.json.JSONObject;

public class CtripLoginManager {

    private static volatile String userId = "";
    private static volatile boolean member;

    /** Called by the host's login part when a user signs in (member or non-member). */
    public static void login(String id, boolean isMember) {
        userId = id == null ? "" : id;
        member = isMember;
    }

    public static void logout() {
        userId = "";
        member = false;
    }

    static String userId() {
        return userId;
    }

    public static boolean isMemberLogin() {
        return member && !userId.isEmpty();
    }

    public static boolean isNonMemberLogin() {
        return !member && !userId.isEmpty();
    }

    /** Called back when a third-party (WeChat) login step comes back to the app. */
    public interface ThirdCallback {
        void onResult();
    }

    /** Receives the signed-in WeChat user's info (e.g. authCode), or null. */
    public interface WechatUserInfoCallBack {
        void onResponse(JSONObject result);
    }
}
