package ctrip.business;

/**
 * Stand-in for the host app's table of SOTP failure texts: one plain text with the code.
 */
public class ServerExceptionDefine {
    public static String getExceptionMsg(int errorCode) {
        return "网络不给力，请重试(" + errorCode + ")";
    }
}
