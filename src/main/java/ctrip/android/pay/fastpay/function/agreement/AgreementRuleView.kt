/*
 * Shows an agreement rule in a description fragment, getting the text from cache or server through
 * AgreementRuleQuery. Callers build an instance with create, then set the trace model, progress
 * host and click listener before calling showRule. The trace model supplies the business type and
 * order id for the query, so setting it after showRule leaves the query with a fresh
 * LogTraceViewModel's values. Server outcomes only dismiss the progress host, with a toast on
 * failure. The fragment opens only through the listener, after a successful load.
 */
package ctrip.android.pay.fastpay.function.agreement

import android.view.View
import androidx.fragment.app.FragmentManager
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.fastpay.utils.showDescriptionFragment
import ctrip.android.pay.foundation.callback2.ProgressDisplay
import ctrip.android.pay.foundation.server.service.QueryAgreementInfoResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.getString
import ctrip.business.comm.SOTPClient

class AgreementRuleView() : AgreementRuleQuery() {
    companion object Factory {
        /**
         * There are no setters for the tag, id or fragment manager, so they are fixed here; a null
         * manager is passed on unchanged to showDescriptionFragment.
         */
        fun create(fromTag: String, id: String, manager: FragmentManager?): AgreementRuleView {
            val instance = AgreementRuleView()
            instance.fromTag = fromTag
            instance.id = id
            instance.fragmentManager = manager
            return instance
        }
    }

    private var progressHost: ProgressDisplay? = null

    private var fragmentManager: FragmentManager? = null

    private var fromTag: String = ""

    private var id: String = ""

    private var clickListener: View.OnClickListener? = null

    private var logTraceViewModel: LogTraceViewModel = LogTraceViewModel()

    override fun getBuzType(): Int {
        return logTraceViewModel.mBuzTypeEnum
    }

    override fun getOrderId(): Long {
        return logTraceViewModel.mOrderID
    }

    fun setLogTraceViewModel(logTraceViewModel: LogTraceViewModel) {
        this.logTraceViewModel = logTraceViewModel
    }

    fun setProgressHost(progressHost: ProgressDisplay?) {
        this.progressHost = progressHost
    }

    fun setClickListener(clickListener: View.OnClickListener?) {
        this.clickListener = clickListener
    }

    /**
     * A cached rule opens the fragment immediately; otherwise the fragment opens once the query
     * succeeds, titled with the activity-rule string.
     */
    fun showRule() {
        this.loadRule(id, object : RuleListener {
            override fun onRuleLoaded(rule: String) {
                showDescriptionFragment(fragmentManager, rule, logTraceViewModel, true, clickListener, getString(R.string.pay_fast_activity_rule))
            }
        }, progressHost)

    }

    override fun getCallback(): PaySOTPCallback<QueryAgreementInfoResponse> {
        return object : PaySOTPCallback<QueryAgreementInfoResponse> {
            override fun onSucceed(response: QueryAgreementInfoResponse) {
                progressHost?.dismissProgress()
            }

            override fun onFailed(error: SOTPClient.SOTPError?) {
                CommonUtil.showToast(getString(R.string.pay_fast_network_not_available))
                progressHost?.dismissProgress()
            }
        }
    }
}
