/*
 * Sends a GET request using HttpURLConnection. A 200 response calls back with status 0 and the
 * body. Any other code calls back with status 1 and the error stream's text. A malformed URL or an
 * I/O failure is only logged, and the callback is never called for it. The finally block
 * disconnects the connection in every case.
 */
package ctrip.android.pay.sender.baffle;

import ctrip.business.util.FileLogUtil;
import ctrip.foundation.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Http Connection Class
 */
public class BaffleHttpConnection extends BaffleConnectionBase {

    @Override
    public void doGet() {
        HttpURLConnection urlConnection = null;
        InputStream is;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setChunkedStreamingMode(0);
            // Only the connect timeout is set, so reading uses the connection's default read
            // timeout.
            urlConnection.setConnectTimeout(timeout);
            urlConnection.setRequestMethod("GET");
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = urlConnection.getInputStream();
                // The bytes are decoded with the platform default charset.
                callback.onResult(0, new String(readAll(is)));
                is.close();
            } else {
                FileLogUtil.writePaymentLog("CtripPayHttpUrlConnection 挡板连接失败");
                is = urlConnection.getErrorStream();
                callback.onResult(1, new String(readAll(is)));
                is.close();
            }
        } catch (MalformedURLException e) {
            LogUtil.d("Wrong url", e);
        } catch (IOException e) {
            LogUtil.d("IO exception", e);
        } finally {
            // Also runs when openConnection failed, in which case urlConnection is still null.
            disconnectQuietly(urlConnection);
        }
    }

    @Override
    public void doPost() {
    }

    /**
     * A null connection is skipped, so this can be called whatever the state of the connection.
     */
    public static void disconnectQuietly(HttpURLConnection connection) {
        if (connection != null)
            connection.disconnect();
    }

}
