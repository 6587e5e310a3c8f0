/*
 * Stand-in for the host app's ctrip.business.util.ShareUtil: the stand-in host's WeChat app id.
 */
package ctrip.business.util;

public class ShareUtil {

    public static final String WEIXIN_APP_ID = "wx0000000000000000";
}
