/*
 * Stand-in for the host app's ctrip.foundation.config.AppInfoConfig: the signed-in user's id ("" when
 * nobody is signed in).
 */
package ctrip.foundation.config;

import ctrip.business.login.User;

public class AppInfoConfig {

    public static String getUserId() {
        return User.getUserID();
    }
}
