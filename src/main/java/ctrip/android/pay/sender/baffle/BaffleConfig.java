package ctrip.android.pay.sender.baffle;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import ctrip.business.util.FileLogUtil;

import java.util.HashMap;

/**
 * Baffle配置
 */
public class BaffleConfig {

    /**
     * Set only by a status-0 callback from connect. It is cleared again by reset.
     */
    public static boolean isConnected = false;
    public static String host = "";
    public static int port = 0;
    public static String uid = "";
    public static HashMap<String, String> cache = new HashMap<>();

    /**
     * A later connect is needed to set isConnected back to true. buildUrl still works after reset
     * because the address fields are kept.
     */
    public static void reset() {
        if (cache != null) {
            cache.clear();
        }
        isConnected = false;
    }

    /**
     * The fields are assigned on the calling thread before the worker starts, so the worker's
     * buildUrl sees the new values. The handler receives what=1 for both the success and the
     * failure message.
     */
    public static void connect(final Handler handler, String serverHost, int serverPort, String userId) {
        uid = userId;
        host = serverHost;
        port = serverPort;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BaffleHttpConnection baffleConnection = new BaffleHttpConnection();
                    // An empty service code leaves out the servicecode parameter, so the probe URL
                    // carries only the uid.
                    baffleConnection.setRequest(buildUrl(""), 5000, new BaffleCallback() {
                        @Override
                        public void onResult(int code, String result) {
                            // A status of 1 (a non-200 response) posts nothing, so the handler
                            // hears only about success or an exception that reaches this worker.
                            if (code == 0) {
                                isConnected = true;
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = "成功连接挡板服务器";
                                handler.sendMessage(msg);
                            }
                        }
                    });
                    baffleConnection.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "连接挡板失败";
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    public static String buildUrl(String serviceCode) {
        String domain = host + ":" + port;
        StringBuilder sb = new StringBuilder();
        sb.append("http://"); // 协议
        sb.append(domain);
        sb.append("/MockServer/appserver");
        sb.append("?");
        sb.append("uid=");
        sb.append(uid);

        if (!TextUtils.isEmpty(serviceCode)) {
            sb.append("&");
            sb.append("servicecode");
            sb.append("=");
            sb.append(serviceCode);
        }

        FileLogUtil.writePaymentLog("BaffleConfig buildBaffleURl,url=" + sb);

        return sb.toString();
    }

}
