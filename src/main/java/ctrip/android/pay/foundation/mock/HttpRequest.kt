/*
 * Base for the mock server's HTTP requests. configure() stores the URL, timeout and listener and
 * moves the request into its ready state, and perform() then dispatches on that state to the
 * subclass's execute() or cancel(). Results go back only through HttpResultListener, as one of the
 * integer codes in ResultCode.
 */
package ctrip.android.pay.foundation.mock

import ctrip.foundation.util.LogUtil
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

abstract class HttpRequest {

    private var url: String? = null

    private var timeout: Int = 0

    private var listener: HttpResultListener? = null

    private var extraParam = ""

    private var tag = ""

    // -1 until configure() is called
    private var state = -1

    companion object ResultCode {
        fun getSuccessCode(): Int {
            return CODE_SUCCESS
        }


        fun getFailureCode(): Int {
            return CODE_FAILURE
        }


        /**
         * The codes count up from zero: success 0, failure 1, pending 2, cancelled 3, no listener
         * 4.
         */
        private val CODE_SUCCESS = 0

        private val CODE_FAILURE = CODE_SUCCESS + 1

        private val CODE_PENDING = CODE_FAILURE + 1

        private val CODE_CANCELLED = CODE_PENDING + 1

        private val CODE_NO_LISTENER = CODE_CANCELLED + 1

    }

    protected abstract fun execute()

    protected abstract fun cancel()

    protected fun getUrl(): String? {
        return url
    }

    protected fun getTimeout(): Int {
        return timeout
    }

    protected fun getListener(): HttpResultListener? {
        return listener
    }

    fun configure(url: String, timeout: Int, httpResultListener: HttpResultListener) {
        state = 0
        this.url = url
        this.timeout = timeout
        this.listener = httpResultListener
    }

    /**
     * Before configure() the state is -1, so neither execute() nor cancel() runs and only the last
     * branch is reached.
     */
    fun perform() {
        if (state == 1) {
            cancel()
        } else if (state == 0) {
            execute()
        } else {
            listener?.onResult(CODE_NO_LISTENER, null)
        }
    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read() returns -1. An IOException
     * midway is logged and the bytes gathered so far are returned, and the stream is left open for
     * the caller to close.
     */
    fun readAll(inputStream: InputStream): ByteArray {
        val buffers = ByteArrayOutputStream()
        try {
            val bytes = ByteArray(1024)
            var length = inputStream.read(bytes)
            while (length != -1) {
                buffers.write(bytes, 0, length)
                length = inputStream.read(bytes)
            }
        } catch (e: IOException) {
            LogUtil.d("IO error", e)
        }
        return buffers.toByteArray()
    }


}
