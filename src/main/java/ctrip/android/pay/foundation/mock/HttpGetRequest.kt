/*
 * Performs the mock server's HTTP GET synchronously on the calling thread and reports the outcome
 * to the configured listener. A 200 reply reports the success code with the body text. Any other
 * status reports the failure code with the error-stream body, or an empty string when there is
 * none. A malformed URL or an I/O error reports failure with an empty string, and the connection
 * is disconnected in the finally block whatever the outcome.
 */
package ctrip.android.pay.foundation.mock

import ctrip.android.pay.foundation.util.payFileWritePaymentLog
import ctrip.foundation.util.LogUtil
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

class HttpGetRequest : HttpRequest() {

    override fun execute() {
        var connection: HttpURLConnection? = null

        try {
            val url = URL(getUrl())
            connection = url.openConnection() as HttpURLConnection
            connection!!.doInput = true
            connection.setChunkedStreamingMode(0)
            // The timeout from configure(), in milliseconds, bounds only connecting.
            connection.connectTimeout = getTimeout()
            connection.requestMethod = "GET"
            // Reading responseCode sends the request and blocks until the status line arrives.
            val responseCode = connection.responseCode
            if (responseCode == 200) {
                //通知
                val inputStream = connection.inputStream
                if (getListener() != null) {
                    getListener()!!.onResult(ResultCode.getSuccessCode(), String(readAll(inputStream)))
                }

                inputStream.close()


            } else {
                payFileWritePaymentLog("CtripPayHttpUrlConnection 挡板连接失败")
                // 通知
                val inputStream = connection.errorStream
                if (getListener() != null) {
                    getListener()!!.onResult(ResultCode.getFailureCode(), if (inputStream == null) "" else String(readAll(inputStream)))
                }
                inputStream?.close()

            }
        } catch (e: MalformedURLException) {
            LogUtil.d("Wrong url", e)
            getListener()?.onResult(ResultCode.getFailureCode(), "")
        } catch (e: IOException) {
            LogUtil.d("IO exception", e)
            getListener()?.onResult(ResultCode.getFailureCode(), "")
        } finally {
            disconnectQuietly(connection)
        }
    }

    override fun cancel() {
        // ignore cancel()
    }

    fun disconnectQuietly(urlConnection: HttpURLConnection?) {
        urlConnection?.disconnect()
    }
}
