/*
 * Base class that holds one request's settings and chooses how to send it. setRequest stores the
 * URL, timeout and callback and selects GET (type 0). execute then sends to doGet for type 0 or
 * doPost for type 1.
 */
package ctrip.android.pay.sender.baffle;

import ctrip.foundation.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Http Connection Base Class
 */
public abstract class BaffleConnectionBase {

    protected BaffleCallback callback;
    protected String tag = "";
    protected String body = "";
    protected String url;
    protected int timeout;
    private int retries = 0;
    protected int requestType = -1;

    protected abstract void doGet();

    protected abstract void doPost();

    public void setRequest(String url, int timeout, BaffleCallback callback) {
        this.requestType = 0;
        this.url = url;
        this.timeout = timeout;
        this.callback = callback;
    }

    /**
     * If setRequest was never called, requestType stays -1 and the callback gets status 4 with a
     * null message.
     */
    public void execute() {
        if (requestType == 1) {
            doPost();
        } else if (requestType == 0) {
            doGet();
        } else {
            if (callback != null) {
                callback.onResult(4, null);
            }
        }
    }

    /**
     * Reads in 1024-byte chunks until end of stream. On an IOException it returns the bytes
     * collected so far. It does not close the stream, so the caller must close it.
     */
    public byte[] readAll(InputStream is) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[1024];
            int read;
            while ((read = is.read(buf)) != -1) {
                bos.write(buf, 0, read);
            }
        } catch (IOException e) {
            LogUtil.d("IO error", e);
        }
        return bos.toByteArray();
    }
}
