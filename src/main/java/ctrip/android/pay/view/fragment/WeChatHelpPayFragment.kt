/*
 * Shows the WeChat help-pay page for the order held in the shared PaymentState and lets the user
 * submit it. After submission, the order is either shared to a WeChat friend or control passes
 * back to the third-pay worker. newInstance supplies the state and an exit listener, and
 * onViewCreated fills the amount, info text and description rows from that state. Tapping submit
 * either sends a verify-payment request, whose result reaches submitInterface, or shows a timeout
 * alert that closes the page. Leaving through the back key or that alert tells the listener
 * whether a request was sent.
 */
package ctrip.android.pay.view.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.basebusiness.ui.text.CtripTitleView
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.cache.PayPageCache
import ctrip.android.pay.business.image.LogTraceHelper
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent
import ctrip.android.pay.foundation.server.enumModel.BasicUseTypeEnum
import ctrip.android.pay.foundation.server.service.PaymentSubmitSearchResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.toDecimalString
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.sender.callback.PaymentRequestSender
import ctrip.android.pay.view.PayUtil
import ctrip.android.pay.view.sdk.base.CtripPayBaseActivity
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.business.comm.SOTPClient
import ctrip.business.share.CTShare
import ctrip.business.share.CTShareModel
import ctrip.foundation.FoundationContextHolder
import kotterknife.bindView

class WeChatHelpPayFragment : PayBaseFragment(), IOnKeyBackEvent {

    /**
     * Becomes true once submitPayment runs and is never reset, so any exit after a submission
     * reports true, even if the request failed.
     */
    private var hasRequested: Boolean = false

    /**
     * These delegates look up the views by id in the inflated layout, so they can only be read
     * once the view exists, which is when populateViews runs from onViewCreated.
     */
    private val mHelpPayTitle: CtripTitleView by bindView(R.id.pay_wechathelp_title)

    private val mHelpPayAmount: TextView by bindView(R.id.pay_wetchathelp_amount)

    private val mHelpPayInfo: TextView by bindView(R.id.pay_wetchathelp_info)

    private val mHelpPaySubmit: TextView by bindView(R.id.pay_wetchathelp_submit)

    private val mHelpPayDesc: LinearLayout by bindView(R.id.pay_wetchathelp_desc)

    private var onExistListener: WeChatHelpPayInterface? = null

    private val submitInterface = object : PaySOTPCallback<PaymentSubmitSearchResponse> {

        override fun onSucceed(response: PaymentSubmitSearchResponse) {
            // errorCode 12 shows the unsupported dialog with isEpay false, leading to repay, even
            // on success. Other types share the order to WeChat friends.
            when (mCacheBean.errorCode) {
                12 -> {
                   showNotWechatHelpPayDialog(false)
                }
                else ->{
                    // The share takes its link, title and image base from cache item values and
                    // its text from the third-pay jump URL, with "/share.png" appended to the
                    // image base; the result listener ignores the outcome.
                    CTShare(context, "wechatHelpPay").apply {
                        val url = mCacheBean.getItemValue("31000308-6")
                        val title = mCacheBean.getItemValue("31000308-9")
                        val content = mCacheBean.thirdPayRequest.jumpUrl
                        val imgUrl = mCacheBean.getItemValue("31000101-34") + "/share.png"
                        doOneShare(CTShareModel(url, title, content, imgUrl), CTShare.CTShareType.CTShareTypeWeixinFriend, CTShare.CTShareResultListener { _, _, _ -> })
                    }
                }
            }
        }

        // Failures also branch on the cache's errorCode rather than on the SOTP error: 4 or 8
        // offer repay, 26 reports third-pay success, and any other code shows the error's
        // errorInfo as a toast.
        override fun onFailed(error: SOTPClient.SOTPError?) {
            when (mCacheBean.errorCode) {
                4, 8 -> {
                    showNotWechatHelpPayDialog(false)
                }
                26 -> {
                    showNotWechatHelpPayDialog(true)
                }
                else -> {
                    CommonUtil.showMoreToast(error?.errorInfo)
                }
            }
        }
    }

    interface WeChatHelpPayInterface {
        fun onExist(hasRequested: Boolean)
    }

    companion object {

        val TAG = "WeChatHelpPayFragment"

        val SESSION_VERIFY_PAY_INFO = "PAY_SESSION_HELPPAY_VERIFY_PAY_INFO"

        fun newInstance(mCacheBean: PaymentState?, wchpi: WeChatHelpPayInterface?): WeChatHelpPayFragment {
            val fragment = WeChatHelpPayFragment()
            fragment.mCacheBean = mCacheBean
            fragment.onExistListener = wchpi
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent means layout params declared on the layout's root are not
        // resolved against container.
        return inflater.inflate(R.layout.pay_layout_wechat_helppay, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateViews()
    }

    private fun populateViews() {
        val amountStr = resources.getString(ctrip.android.pay.light.R.string.pay_rmb) + toDecimalString(mCacheBean.orderInfo.mainOrderAmount.priceValue)
        val word = SpannableStringBuilder(amountStr)
        // The first character gets the 40 style and the rest get the 80 style, so a
        // seven-character amount string shows one small character and six large ones.
        word.setSpan(TextAppearanceSpan(FoundationContextHolder.context, R.style.pay_text_40_ff913e), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        word.setSpan(TextAppearanceSpan(FoundationContextHolder.context, R.style.pay_text_80_ff913e), 1, amountStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mHelpPayAmount.text = word //价格格式化后
        mHelpPayInfo.text = mCacheBean?.getItemValue("31000308-3")
        // The description item is split on "|" into one row per piece; "a||b" gives three pieces,
        // and addDescriptionViews skips the empty middle one.
        val descStrs = mCacheBean?.getItemValue("31000308-4")?.split("|")
        addDescriptionViews(descStrs)
        mHelpPaySubmit.setBackgroundResource(CodeBasedThemeHelper.getButtonBackgroundId())
        mHelpPaySubmit.setOnClickListener {
            PayLogUtil.payLogAction("c_pay_wechat_helpmetopay", LogTraceHelper.createLogTrace(mCacheBean as PayPageCache?))
            // Payment is submitted only when PayUtil reports enough remaining time; otherwise the
            // alert's button closes the page through consumeKeyBackEvent, which also notifies the
            // exit listener.
            if (PayUtil.isRemainingTimeAbove(mCacheBean)) {
                submitPayment()
            } else {
                // "{0}" in the message is replaced by thresholdTime divided by 60 with integer
                // division, so 150 becomes "2".
                AlertUtils.showErrorInfo(this, mCacheBean?.getItemValue("31000308-1")?.replace("{0}", (mCacheBean.thresholdTime / 60).toString()), getString(ctrip.android.pay.light.R.string.third_pay_repeat_submit_ok), "", object : CtripDialogHandleEvent {
                    override fun callBack() {
                        consumeKeyBackEvent()
                        dismissSelf()
                    }
                })
            }
        }
    }

    private fun addDescriptionViews(descStrs: List<String>?) {
        // A heading row without a dot is added first, followed by one dotted row for each
        // non-empty piece.
        if (!CommonUtil.isListEmpty(descStrs)) {
            mHelpPayDesc.addView(createDescView(false, getString(ctrip.android.pay.light.R.string.pay_wechat_help_pay_desc)))
            descStrs!!.forEach {
                if (!it.isNullOrEmpty()) {
                    mHelpPayDesc.addView(createDescView(true, it))
                }
            }
        }
    }

    private fun createDescView(hasDot: Boolean, str: String): View {
        val itemView = LayoutInflater.from(context).inflate(R.layout.pay_layout_wechat_helppay_desc, null)
        val dotView = itemView.findViewById<View>(R.id.pay_helppay_desc_point) as TextView
        (itemView.findViewById<View>(R.id.pay_helppay_desc_content) as TextView).text = str
        // INVISIBLE rather than GONE keeps the point's space in the heading row.
        if (hasDot) dotView.visibility = View.VISIBLE
        else dotView.visibility = View.INVISIBLE
        return itemView
    }

    private fun submitPayment() {
        // Set before the request goes out, so a back press while the request is pending still
        // reports a submission.
        hasRequested = true
        // The third-pay entry found by tag 99 becomes the active third-pay model for this
        // submission.
        mCacheBean.thirdPayViewModel = mCacheBean.findThirdPayByTag(99)
        // selectPayType is set from the chosen third-pay entry's payType; the order matters because
        // thirdPayViewModel must be set first.
        mCacheBean.selectPayType = mCacheBean.thirdPayViewModel.payType
        // The submit model is built from the bean only after both fields above are set;
        // showNotWechatHelpPayDialog later passes this same model to repay.
        mCacheBean.submitPaymentModel = PayUtil.buildSubmitPaymentModel(mCacheBean)
        // Guarantee orders are verified with the Guarantee use type and all others with Pay; the
        // response goes to submitInterface.
        PaymentRequestSender.sendVerifyPaymentInfo(context, mCacheBean, if (mCacheBean.isGuarantee) BasicUseTypeEnum.Guarantee else BasicUseTypeEnum.Pay,
                mCacheBean.submitPaymentModel, mCacheBean.pageTypeBusiness, submitInterface, fragmentManager, "", mCacheBean.payTimeout)
    }

    /**
     * The dialog's button either reports third-pay success (isEpay true) or repays with the stored
     * submit model; if the activity is not a CtripPayBaseActivity or has no worker, it does
     * nothing.
     */
    private fun showNotWechatHelpPayDialog(isEpay: Boolean) {
        AlertUtils.showErrorInfo(this, getString(ctrip.android.pay.light.R.string.pay_card_not_wechat_help_pay_repay),
                getString(ctrip.android.pay.business.R.string.pay_yes_i_know), "", object : CtripDialogHandleEvent {
            override fun callBack() {
                val thirdPayWorker = (activity as? CtripPayBaseActivity)?.payTransaction?.thirdPayWorker
                if (isEpay) {
                    thirdPayWorker?.handleThirdPaySuccess()
                } else {
                    thirdPayWorker?.repay(mCacheBean.submitPaymentModel)
                }
            }
        })
    }

    /**
     * Always consumes the back key: the exit listener learns whether a request was sent, and then
     * the page dismisses itself.
     */
    override fun consumeKeyBackEvent(): Boolean {
        onExistListener?.onExist(hasRequested)
        dismissSelf()
        return true
    }
}
