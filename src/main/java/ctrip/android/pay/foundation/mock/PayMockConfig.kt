/*
 * Holds the mock server settings as shared static state and builds the mock server URLs from them.
 * refreshBaffleConfigFromServer() stores a new host, port and user id, then probes the server from
 * a new thread and turns USE_BAFFLE on once the probe succeeds. closeBaffle() clears the user list
 * and turns USE_BAFFLE off. buildBaffleURl() reads the stored fields each time it is called, so a
 * URL built after a refresh points at the new server.
 */
package ctrip.android.pay.foundation.mock

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import ctrip.android.pay.foundation.util.payFileWritePaymentLog

public class PayMockConfig {

    companion object {

        public var USE_BAFFLE: Boolean = false;

        /**
         * Marker state written by MockBusinessClient.markUnsupported and matched by BusinessSender
         * to report NOT_SELECTED.
         */
        public val BAFFLE_NOT_SELECTED: String = "BAFFLE_NOT_SELECTED"


        var baffleUserList : HashMap<String,String>? = HashMap<String,String>();

        var baffle_ip = "";
        var baffle_userid = "";
        var baffle_port = 0;

        /**
         * 关闭挡板
         */
        fun closeBaffle() {
            baffleUserList?.clear()
            USE_BAFFLE = false
        }

        /**
         * 如果刷新了配置(比如设置了ip),那么就刷新这个单例的相应数据
         */
        fun refreshBaffleConfigFromServer(handler: Handler,ip: String, port: Int, username: String) {
            // The fields are written before the thread starts, so the probe URL already uses the
            // new host, port and user id.
            baffle_userid = username
            baffle_ip = ip
            baffle_port = port

            object : Thread() {
                override fun run() {
                    super.run()
                    try {
                        val probeRequest = HttpGetRequest()
                        val url = buildBaffleURl("")
                        probeRequest.configure(
                                url,
                                5000,
                                object : HttpResultListener {
                                    override fun onResult(resultCode: Int, resultObject: String?) {
                                        // Only success posts a message; a non-200 reply or an
                                        // IOException arrives here as the failure code and is
                                        // ignored, so the handler then gets nothing.
                                        if (HttpRequest.ResultCode.getSuccessCode() == resultCode) {
                                            USE_BAFFLE = true
                                            val msg = Message()
                                            msg.what = 1
                                            msg.obj = "成功连接挡板服务器"
                                            handler.sendMessage(msg)

                                        }

                                    }
                                })
                        // perform() runs the GET synchronously on this thread, so the listener is
                        // called before run() returns.
                        probeRequest?.perform()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        val msg = Message()
                        msg.what = 1
                        msg.obj = "连接挡板失败"
                        handler.sendMessage(msg)
                    }
                }
            }.start()
        }
        /**
         * 生成url
         */
        fun buildBaffleURl(serviceCode : String): String {
            // Example: ip "host", port 8080, user "u1" and service code "123" give the path
            // /MockServer/appserver on host:8080 with the query uid=u1&servicecode=123. With an
            // empty service code the servicecode part is left off.
            val baffleIp = baffle_ip+":"+ baffle_port;
            val urlStringBuilder: StringBuilder = StringBuilder()
            urlStringBuilder.append("http://")
                    .append(baffleIp)
                    .append("/MockServer/appserver")
                    .append("?")
                    .append("uid=")
                    .append(baffle_userid)

            if (!TextUtils.isEmpty(serviceCode)) {
                urlStringBuilder.append("&")
                        .append("servicecode=")
                        .append(serviceCode)

            }
            val urlString: String = urlStringBuilder.toString()
            payFileWritePaymentLog("PayMockConfig buildBaffleURl,url=${urlString}")
            return urlString
        }
    }
}
