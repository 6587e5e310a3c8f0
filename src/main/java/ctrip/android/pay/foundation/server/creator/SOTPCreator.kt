/*
 * Builds and sends SOTP requests for the pay flow. A caller gets a builder from getInstance with
 * the response class, chains setters, then calls create, which copies every setting into a fresh
 * STOPImp. Its send shows a loading dialog on the UI thread, sends the request with a wrapper
 * callback that clears the session entry and dismisses the dialog before the caller's main-thread
 * callback runs, and returns the request token. Requests sent with a session key are tracked in
 * the companion serverMap, which all instances share, so a new request under a key cancels the one
 * still registered there.
 */
package ctrip.android.pay.foundation.server.creator

import androidx.fragment.app.FragmentManager
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.foundation.callback.Result
import ctrip.android.pay.foundation.callback.ResultCallback
import ctrip.android.pay.foundation.callback2.ProgressDisplay
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.server.sotp.CtripPaySOTPClient
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.setCookie
import ctrip.base.component.dialog.CtripProcessDialogFragmentV2
import ctrip.business.BusinessRequestEntity
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient
import ctrip.foundation.util.StringUtil
import ctrip.foundation.util.threadUtils.ThreadUtils
import java.lang.ref.WeakReference

/**
 * Nothing is sent from the builder itself. Each create call builds an independent STOPImp from the
 * values set at that moment, so later setter calls do not affect objects already created.
 */
class SOTPCreator<T : CtripBusinessBean> private constructor() {
    /**
     * Both callbacks start as PaySOTPCallback.NULL<T>().NULL rather than null, so create never
     * copies a null callback.
     */
    private var mainThreadCallBack: PaySOTPCallback<T> = PaySOTPCallback.NULL<T>().NULL
    private var subThreadCallBack: PaySOTPCallback<T> = PaySOTPCallback.NULL<T>().NULL
    private var responseClass: Class<T>? = null
    private var requestBean: CtripBusinessBean? = null
    /**
     * An empty session means send never registers the request in serverMap, and the dialog keeps
     * the default tag.
     */
    private var session: String = ""
    private var cancelCallBack: ResultCallback<Void, Void>? = null
    private var supportFragmentManager: FragmentManager? = null
    private var loadingProgressListener: ProgressDisplay? = null

    fun setRequestBean(requestBean: CtripBusinessBean): SOTPCreator<T> {
        this.requestBean = requestBean
        return this
    }

    fun setShowDefaultLoading(supportFragmentManager: FragmentManager?): SOTPCreator<T> {
        this.supportFragmentManager = supportFragmentManager
        return this
    }

    fun setMainThreadCallBack(mainThreadCallBack: PaySOTPCallback<T>): SOTPCreator<T> {
        this.mainThreadCallBack = mainThreadCallBack
        return this
    }

    fun setSubThreadCallBack(subThreadCallBack: PaySOTPCallback<T>): SOTPCreator<T> {
        this.subThreadCallBack = subThreadCallBack
        return this
    }

    fun setLoadingProgressListener(loadingProgressListener: ProgressDisplay?): SOTPCreator<T> {
        this.loadingProgressListener = loadingProgressListener
        return this
    }

    fun setLoadingText(loadingText: String) = apply { this.loadingText = loadingText }

    fun setCancelCallBack(cancelCallBack: ResultCallback<Void, Void>?): SOTPCreator<T> {
        this.cancelCallBack = cancelCallBack
        return this
    }

    /**
     * Sets the session key; a newer request sent under the same key cancels the pending one.
     */
    fun cancelOtherSession(session: String): SOTPCreator<T> {
        // An empty or null key leaves any earlier key in place instead of clearing it.
        if (!StringUtil.emptyOrNull(session)) {
            this.session = session
        }
        return this
    }

    private var timeoutInterval: Int = 0
    private var loadingText: String = ""

    fun setTimeoutInterval(timeoutInterval: Int): SOTPCreator<T> {
        this.timeoutInterval = timeoutInterval
        return this
    }

    /**
     * Every call takes an entity from BusinessRequestEntity.getInstance() and fills in the request
     * bean, connection mode and timeout.
     */
    fun create(isShortConn: Boolean = false): SOTP {
        val stopImp = STOPImp<T>()
        stopImp.requestEntity = BusinessRequestEntity.getInstance()
        stopImp.requestEntity.apply {
            setRequestBean(this@SOTPCreator.requestBean)
            setShortConn(isShortConn)
            setTimeoutInterval(this@SOTPCreator.timeoutInterval)
        }
        stopImp.mainThreadCallBack = mainThreadCallBack
        stopImp.subThreadCallBack = subThreadCallBack
        stopImp.responseClass = responseClass
        stopImp.session = session
        // Tagging the dialog with the session lets dismissProgress remove the dialog that belongs
        // to this session. For example, session "pay" gives tag "pay", while an empty session
        // keeps "SOTP_PROGRESS_DIALOG_TAG".
        if (!StringUtil.emptyOrNull(session)) {
            stopImp.progressTag = session
        }
        stopImp.cancelCallBack = cancelCallBack
        stopImp.loadingText = loadingText
        stopImp.supportFragmentManager = supportFragmentManager
        // A listener passed in replaces the built-in dialog listener, and supportFragmentManager
        // then goes unused for loading.
        if (loadingProgressListener != null) {
            stopImp.loadingProgressListener = loadingProgressListener!!
        }
        return stopImp
    }

    private class STOPImp<T> : SOTP where T : CtripBusinessBean {
        private var DEFAULT_PROGRESS_TAG: String = "SOTP_PROGRESS_DIALOG_TAG"
        var requestEntity = BusinessRequestEntity.getInstance()
        var mainThreadCallBack: PaySOTPCallback<T> = PaySOTPCallback.NULL<T>().NULL
        var subThreadCallBack: PaySOTPCallback<T> = PaySOTPCallback.NULL<T>().NULL
        var responseClass: Class<T>? = null
        var session = ""
        var cancelCallBack: ResultCallback<Void, Void>? = null
        var supportFragmentManager: FragmentManager? = null
        var loadingText: String = ""
        var progressTag: String = DEFAULT_PROGRESS_TAG
        /**
         * The built-in listener does nothing unless a FragmentManager was set and has not been
         * destroyed. Its two flags record whether show and dismiss have already run for this
         * request.
         */
        var loadingProgressListener: ProgressDisplay = object : ProgressDisplay {
            var showedProgress = false
            var dissmissedProgress = false
            override fun showProgress() {
                supportFragmentManager?.let {
                    if (!it.isDestroyed) {
                        // showProgress is posted through runOnUiThread, so a fast response can
                        // dismiss before the show runs. In that case showing is skipped, so no
                        // dialog is left on screen, and the case is logged.
                        if (dissmissedProgress) {
                            PayLogUtil.payLogDevTrace("o_pay_sotp_even_dissmiss_first", "session$session")
                        } else {
                            showedProgress = true
                            val progressDialogFragmentV2 = CtripProcessDialogFragmentV2()
                            progressDialogFragmentV2.isCancelable = false
                            progressDialogFragmentV2.setContentText(loadingText)
                            val beginTransaction = supportFragmentManager!!.beginTransaction()
                            // commitAllowingStateLoss lets the dialog be added even after the
                            // host's state has been saved, where a plain commit would throw.
                            beginTransaction.add(progressDialogFragmentV2, progressTag)
                            beginTransaction.commitAllowingStateLoss()
                        }
                    }
                }
            }

            override fun dismissProgress() {
                supportFragmentManager?.let {
                    if (!it.isDestroyed) {
                        // A dismiss that comes before any show is only logged. The removal by tag
                        // still runs.
                        if (!showedProgress) {
                            PayLogUtil.payLogDevTrace("o_pay_sotp_even_no_show", "session$session")
                        }
                        dissmissedProgress = true
                        CtripFragmentExchangeController.removeFragment(supportFragmentManager, progressTag)
                    }
                }
            }
        }

        /**
         * The show is posted first, then the request is configured and sent, and the returned
         * token is used for session tracking.
         */
        override fun send(): String {
            ThreadUtils.runOnUiThread {
                loadingProgressListener.showProgress()
            }
            // Outside the Ctrip app, the payversion cookie carries CtripPayInit.INNER_VERSION with
            // the request.
            if (!CtripPayInit.isCtripAPP) {
                setCookie("payversion", CtripPayInit.INNER_VERSION)
            }
            requestEntity.setProtocolBuffer(true)
            requestEntity.setSupportExtention(true)
            requestEntity.setResponseClass(responseClass)
            val token = CtripPaySOTPClient.sendSOTPRequest(requestEntity, fakeMainThreadCallBack, subThreadCallBack, responseClass)
            // Registration needs both a session and a token. If session "pay" already maps to an
            // earlier token, that request is cancelled and this token replaces it.
            if (!StringUtil.emptyOrNull(session) && !StringUtil.emptyOrNull(token)) {
                cancelOtherSession(token)
            }
            return token
        }

        /**
         * Cancels the request pending under the same session and registers the new one.
         */
        private fun cancelOtherSession(tokenNew: String) {
            // Cancelling the old entry runs its cancel callback, which dismisses the old dialog
            // and notifies the old caller. The put below then overwrites the entry.
            val oldServer = serverMap[session]
            oldServer?.let {
                cancelRequest(it)
            }
            // The map holds the cancel callback only weakly. Once nothing else references that
            // request object, a later cancel finds get() null and skips the notification.
            serverMap[session] = SOTPServer(tokenNew, WeakReference(fakeCancelCallBack))
        }

        override fun cancelRequest(server: SOTPServer) {
            // The task is cancelled by token first, then the stored callback is invoked with null
            // if it is still reachable.
            SOTPClient.getInstance().cancelTask(server.token)
            server.cancelCallBack.get()?.onResult(null)
        }

        /**
         * Drops the entry under this session key once a result arrives, so a later request under
         * the same key finds nothing to cancel.
         */
        private fun removeCallBackedSession() {
            serverMap.remove(session)
        }

        /**
         * This may run off the UI thread, so the dismiss and the caller's cancelCallBack are
         * posted to the UI thread together.
         */
        var fakeCancelCallBack: ResultCallback<Void, Void> = object : ResultCallback<Void, Void> {
            override fun onResult(result: Result<Void>?): Void? {
                PayLogUtil.payLogDevTrace("o_pay_user_cancel_request", "session$session")
                ThreadUtils.runOnUiThread {
                    loadingProgressListener.dismissProgress()
                    cancelCallBack?.onResult(null)
                }
                return null
            }
        }
        /**
         * Wraps the caller's callback. It clears the session entry and dismisses the dialog before
         * forwarding, so on both success and failure the loading state ends before the caller's
         * code runs.
         */
        val fakeMainThreadCallBack: PaySOTPCallback<T> = object : PaySOTPCallback<T> {
            override fun onSucceed(response: T) {
                removeCallBackedSession()
                loadingProgressListener.dismissProgress()
                mainThreadCallBack.onSucceed(response)
            }

            override fun onFailed(error: SOTPClient.SOTPError?) {
                removeCallBackedSession()
                loadingProgressListener.dismissProgress()
                mainThreadCallBack.onFailed(error)
            }

        }

    }

    /**
     * Pairs a sent request's token with the callback to run if a newer request under the same
     * session cancels it.
     */
    data class SOTPServer(
            val token: String,
            val cancelCallBack: WeakReference<ResultCallback<Void, Void>>

    )

    interface SOTP {
        fun send(): String
        fun cancelRequest(server: SOTPServer)
    }

    companion object {
        /**
         * A single map shared across all builders and response types, keyed by session string. At
         * most one pending request is kept per key.
         */
        private val serverMap = HashMap<String, SOTPServer>()
        fun <T : CtripBusinessBean> getInstance(responseClass: Class<T>): SOTPCreator<T> {
            val sotpCreator = SOTPCreator<T>()
            sotpCreator.responseClass = responseClass
            return sotpCreator
        }

        /**
         * Clears every tracked session. After this, a new request under an old key cancels
         * nothing.
         */
        fun init() {
            if (!serverMap.isEmpty()) {
                serverMap.clear()
            }
        }
    }

}
