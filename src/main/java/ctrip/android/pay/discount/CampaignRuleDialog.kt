/*
 * Shows campaign or agreement rule text in a half-screen DescriptionFragment, taking it from the
 * caller-owned agreementContents map when present and otherwise requesting it from the server
 * first. showAgreement saves the display options in fields, starts the optional loading view and
 * sends queryAgreementInfo with a fresh PayServerResult. sotpCallback then closes loading, caches
 * the returned text under agreementId and replays the saved options into showContent. showContent
 * shows nothing unless the fragment is resumed and the text is not blank, and it logs a page view
 * after each display.
 */
package ctrip.android.pay.discount

import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.view.View
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.bankcard.callback.LoadingView
import ctrip.android.pay.business.fragment.DescriptionFragment
import ctrip.android.pay.business.image.PayScreenUtil
import ctrip.android.pay.business.image.PaySOTPRequests
import ctrip.android.pay.foundation.server.service.QueryAgreementInfoResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.payLogPage
import ctrip.android.pay.foundation.viewmodel.PayServerResult
import ctrip.android.pay.light.R
import ctrip.android.pay.view.utils.showHalfFragment
import ctrip.base.component.CtripServiceFragment
import ctrip.business.comm.SOTPClient

class CampaignRuleDialog(
    private val agreementContents: ArrayMap<String, String>,
    private val busType: Int,
    private val orderId: Long,
    private val requestId: String?,
    private val payToken: String?
) {

    /**
     * Filled by the request; onSucceed reads its reulstMessage rather than the response argument.
     */
    private var serverResult: PayServerResult? = null
    private var fragment: CtripServiceFragment? = null
    private var loadingView: LoadingView? = null
    /**
     * Cache key for the fetched text, assigned only on the request path of showAgreement.
     */
    private var agreementId: String = ""
    /**
     * These nullable options are saved for the asynchronous callback, which falls back to false,
     * false and true for cancelable, home and fullScreen when they are null.
     */
    private var cancelable: Boolean? = null
    private var clickListener: View.OnClickListener? = null
    private var home: Boolean? = null
    private var fullScreen: Boolean? = null
    private var contentHeight: Int? = null
    private var title: CharSequence = getString(R.string.pay_copons_rule_title)
    private var contentTitle: String? = ""
    private var contentSubtitle: String? = ""
    private var fromHeight: Int? = 0

    /**
     * One callback instance serves every request and reads the shared fields, so a second
     * showAgreement call before the first response arrives overwrites what that response will
     * display and cache under.
     */
    private val sotpCallback: PaySOTPCallback<QueryAgreementInfoResponse> = object : PaySOTPCallback<QueryAgreementInfoResponse> {
        override fun onSucceed(response: QueryAgreementInfoResponse) {
            loadingView?.closeLoading()
            serverResult?.also { serverResult ->
                val content = serverResult.reulstMessage
                // Writing into the constructor's map lets the next showAgreement with the same id
                // skip the request for as long as the caller keeps this map.
                agreementContents[agreementId] = content
                showContent(content, cancelable ?: false, clickListener, home ?: false, fullScreen
                        ?: true, contentHeight, title, fragment, contentTitle, contentSubtitle, fromHeight)
            }
        }

        override fun onFailed(error: SOTPClient.SOTPError?) {
            loadingView?.closeLoading()
            // On failure nothing is cached, so a later call for the same id requests again.
            CommonUtil.showToast(getString(R.string.pay_network_not_available))
        }
    }

    fun showAgreement(
        currentFragment: CtripServiceFragment,
        sourceType: Int,
        agreementID: String,
        needRefresh: Boolean,
        loadingView: LoadingView? = null,
        cancelable: Boolean,
        clickListener: View.OnClickListener?,
        home: Boolean = false,
        fullScreen: Boolean,
        contentHeight: Int?,
        title: CharSequence = getString(R.string.pay_copons_rule_title),
        contentTitle: String? = "",
        contentSubtitle: String? = "",
        fromHeight: Int? = 0
    ) {
        // These four are stored before the cache check, while the remaining options are stored
        // only when a request is needed.
        this.fragment = currentFragment
        this.contentTitle = contentTitle
        this.contentSubtitle = contentSubtitle
        this.fromHeight = fromHeight
        // Content already loaded for this agreement: show it without a request
        if (!agreementContents.isEmpty()) {
            // The return inside this inline let leaves showAgreement itself; an id missing from
            // the map falls through to the request.
            agreementContents[agreementID]?.let { content ->
                showContent(content, cancelable, clickListener, home, fullScreen, contentHeight, title, currentFragment, contentTitle, contentSubtitle, fromHeight)
                return
            }
        }
        this.agreementId = agreementID
        this.loadingView = loadingView
        loadingView?.startLoading()
        // A new result object per request keeps a response from landing in an older object.
        val serverResult = PayServerResult()
        this.serverResult = serverResult
        this.cancelable = cancelable
        this.clickListener = clickListener
        this.home = home
        this.fullScreen = fullScreen
        this.contentHeight = contentHeight
        this.title = title
        PaySOTPRequests.queryAgreementInfo(fragment, busType, orderId, sourceType, agreementID, needRefresh, serverResult, sotpCallback, payToken)
    }

    fun showContent(
        content: String,
        cancelable: Boolean,
        clickListener: View.OnClickListener? = null,
        home: Boolean = false,
        fullScreen: Boolean,
        contentHeight: Int?,
        title: CharSequence = getString(R.string.pay_copons_rule_title),
        fragment: CtripServiceFragment?,
        contentTitle: String? = "",
        contentSubtitle: String? = "",
        fromHeight: Int? = 0
    ) {
        // Also guards the asynchronous path: if the user left the page before the response, the
        // text is still cached but not shown.
        if (fragment == null || content.isBlank() || !fragment.isResumed) {
            return
        }
        // A null listener is passed on as null; otherwise the wrapper runs the caller's listener
        // first and then logs the use action.
        val useClickListener = clickListener?.let {
            View.OnClickListener { v ->
                it.onClick(v)
                PayLogUtil.logAction("c_pay_show_campaign_rule_use", orderId, requestId, busType.toString())
            }
        }
        val descriptionFragment = DescriptionFragment.create(content, useClickListener, home, fullScreen, title)
        descriptionFragment.setHome(cancelable)
        // The requested contentHeight, which may be null, is passed with the activity's content
        // height to PayScreenUtil.clampHeight.
        descriptionFragment.setContentHeight(PayScreenUtil.clampHeight(PayScreenUtil.getContentHeight(fragment.activity), contentHeight))
        // Only a positive fromHeight is added, and it is merged into existing arguments so values
        // set by create are kept.
        if (fromHeight != null && fromHeight > 0) {
            val bundle = Bundle()
            bundle.putInt("fromHeight", fromHeight)
            if (descriptionFragment.arguments == null) {
                descriptionFragment.arguments = bundle
            } else {
                descriptionFragment.arguments!!.putAll(bundle)
            }
        }
        // Both the content title and subtitle must be non-empty; if either is empty, neither is
        // applied.
        if (!TextUtils.isEmpty(contentTitle) && !TextUtils.isEmpty(contentSubtitle)) {
            descriptionFragment.setTitleAndContent(contentTitle, contentSubtitle)
        }
        showHalfFragment(fragment.fragmentManager, descriptionFragment)
        payLogPage("pay_show_campaign_rule", orderId.toString(), requestId, busType.toString())
    }
}
