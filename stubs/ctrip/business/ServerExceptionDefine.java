/*
 * Stand-in for the host app's ctrip.business.ServerExceptionDefine: the message shown for a
 * client-side request error code.
 */
package ctrip.business;

public class ServerExceptionDefine {

    /** No network: the request was not sent. */
    private static final int NO_NETWORK = 90001;
    /** The request got no response. */
    private static final int NO_RESPONSE = 91002;

    public static String getExceptionMsg(int code) {
        switch (code) {
            case NO_NETWORK:
                return "网络不可用，请检查网络设置";
            case NO_RESPONSE:
                return "服务无响应，请稍后重试";
            default:
                return "服务异常(" + code + ")";
        }
    }
}
