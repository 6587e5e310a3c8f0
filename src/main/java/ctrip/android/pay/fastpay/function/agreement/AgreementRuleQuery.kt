/*
 * Fetches an agreement rule text by id and hands it to a RuleListener, reading the shared
 * RuleCache first and querying the server otherwise. Subclasses supply the business type and order
 * id sent with the query, and a callback that hears the outcome before the listener runs. A cache
 * hit calls the listener at once and skips that callback. A failed or rejected query reaches only
 * the callback, so the listener is not called.
 */
package ctrip.android.pay.fastpay.function.agreement

import ctrip.android.pay.business.server.PayBusinessSOTPClient
import ctrip.android.pay.foundation.callback2.ProgressDisplay
import ctrip.android.pay.foundation.server.service.QueryAgreementInfoResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.viewmodel.PayServerResult
import ctrip.business.comm.SOTPClient
import ctrip.foundation.util.StringUtil

abstract class AgreementRuleQuery {

    /**
     * Points at the process-wide RuleCache object, so a rule fetched by one instance is served to
     * every other instance.
     */
    private val ruleCache: RuleCache = RuleCache

    abstract fun getBuzType(): Int

    abstract fun getOrderId(): Long

    abstract fun getCallback(): PaySOTPCallback<QueryAgreementInfoResponse>

    protected fun loadRule(
        id: String,
        handleRuleListener: RuleListener,
        progressHost: ProgressDisplay?
    ) {
        // Serve a cached, non-empty rule without hitting the server
        if (ruleCache.containsRule(id) && !StringUtil.emptyOrNull(ruleCache.getRule(id))) {
            handleRuleListener.onRuleLoaded(ruleCache.getRule(id)!!)
        } else {
            queryAgreement(id, handleRuleListener, progressHost)
        }
    }

    private fun queryAgreement(
        id: String,
        handleRuleListener: RuleListener,
        progressHost: ProgressDisplay?
    ) {
        // The rule text is read from this holder's reulstMessage once the request completes, not
        // from the response object.
        val payServerResult = PayServerResult()
        val callback: PaySOTPCallback<QueryAgreementInfoResponse> = object : PaySOTPCallback<QueryAgreementInfoResponse> {
            override fun onSucceed(response: QueryAgreementInfoResponse) {
                if (response.resultCode == 0) {
                    // The rule is cached before anyone is notified, so a listener that asks for
                    // the same id again is served from the cache.
                    ruleCache.putRule(id, payServerResult.reulstMessage)
                    getCallback().onSucceed(response)
                    handleRuleListener.onRuleLoaded(payServerResult.reulstMessage)
                } else {
                    getCallback().onFailed(null)
                }
            }

            override fun onFailed(error: SOTPClient.SOTPError?) {
                getCallback().onFailed(null)
            }
        }
        PayBusinessSOTPClient.queryAgreementInfo(getBuzType(), getOrderId(), 4, id, "", payServerResult, null, callback)
    }

    fun interface RuleListener {
        fun onRuleLoaded(rule: String)
    }
}
