/*
 * Shows a half-screen chooser with two rows: the first describes the financing option held in the
 * payment cache bean, with its balance, and the second leads to other payment methods. newInstance
 * stores the bean. initContentView fills both rows through buildItem and logs the page view.
 * Tapping the first row leaves through goBack, while the second opens a CRN page with the same
 * bean. Trace entries use logMap, which is rebuilt from PayOrderCommModel on every read.
 */
package ctrip.android.pay.front.fragment

import android.view.LayoutInflater
import android.view.View

import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.R
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.business.viewmodel.PayOrderCommModel
import ctrip.android.pay.foundation.util.PayAmountUtils
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.foundation.util.PayViewUtil
import ctrip.android.pay.front.util.PayFrontHelper
import ctrip.android.pay.sender.cachebean.PayCacheBean
import ctrip.android.pay.view.SingleLineTextView
import ctrip.business.pic.album.utils.DensityUtils
import ctrip.foundation.FoundationContextHolder

class PayFrontSelectPayFragment : PayBaseHalfScreenFragment(), View.OnClickListener {

    private var firstItemView: View? = null
    private var secondItemView: View? = null
    /**
     * Set only through newInstance. Every read is null-safe, so a missing bean yields the default
     * title and a zero balance.
     */
    private var mPaymentCacheBean: PayCacheBean? = null
    lateinit var container: View

    companion object {
        fun newInstance(paymentCacheBean: PayCacheBean?): PayFrontSelectPayFragment = PayFrontSelectPayFragment().also {
            it.mPaymentCacheBean = paymentCacheBean
        }
    }

    override fun initContentView(): View {
        return LayoutInflater.from(context).inflate(R.layout.pay_front_select_layout, null).also { view ->
            firstItemView = view.findViewById(R.id.pay_front_select_item_first)
            firstItemView?.setOnClickListener(this)
            secondItemView = view.findViewById(R.id.pay_front_select_item_second)
            secondItemView?.setOnClickListener(this)
            buildItem(firstItemView, true)
            buildItem(secondItemView, false)
            PayLogUtil.logPage("c_pay_prepose_method", logMap)
        }
    }

    override fun initView() {
        mRootView?.run {
            titleView?.apply {
                setTitle(resources.getString(R.string.pay_front_choice_other_page))
                setLineVisibility(View.GONE)
            }
        }
    }

    override fun initParams() {
        mIsHaveBottom = false
    }

    override fun goBack() {
        PayLogUtil.logTrace("c_pay_prepose_method_back", logMap)
        super.goBack()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Goes through the overridden goBack, so this tap also logs the back trace.
            R.id.pay_front_select_item_first -> this.goBack()
            R.id.pay_front_select_item_second -> {
                PayLogUtil.logTrace("c_pay_prepose_othermethod_click", logMap)
                PayFrontHelper.openCRNPage(activity, mPaymentCacheBean)
            }
        }
    }

    /**
     * With firstItem true, the row gets the bean's fncName (or a default string when that is null
     * or empty), the balance text, a blue check icon and a visible divider. Otherwise it gets a
     * fixed title, no subtitle or divider, and a grey icon resized to 13dp with a 16dp right
     * margin. A null view makes every lookup null, so the call changes nothing.
     */
    fun buildItem(frameLayout: View?, firstItem: Boolean) {
        val titleView = frameLayout?.findViewById<SingleLineTextView>(R.id.pay_front_select_item_title)
        val subTitleView = frameLayout?.findViewById<SingleLineTextView>(R.id.pay_front_select_item_subtitle)
        val checkIcon = frameLayout?.findViewById<SVGImageView>(R.id.pay_front_select_item_check)
        val lineView = frameLayout?.findViewById<View>(R.id.pay_front_select_item_line)
        if (firstItem) {
            var title = mPaymentCacheBean?.cardInfosViewModel?.financeExtendPayWayInformationModel?.fncName
            if (title.isNullOrEmpty()) {
                title = FoundationContextHolder.context.getString(R.string.pay_take_spend)
            }
            titleView?.text = title
            subTitleView?.text = getFrontTakeSpendAvailableText(mPaymentCacheBean)
            checkIcon?.svgPaintColor=(PayResourcesUtil.getColor(R.color.pay_color_1890FF))
            checkIcon?.setSvgSrc(R.raw.pay_ico_choosen, context)
            lineView?.visibility = View.VISIBLE
        } else {
            titleView?.text = resources.getString(R.string.pay_front_choice_other_pay_text)
            subTitleView?.visibility = View.GONE
            lineView?.visibility = View.GONE
            checkIcon?.svgPaintColor=(PayResourcesUtil.getColor(R.color.pay_color_A6A6A6))
            checkIcon?.setSvgSrc(R.raw.pay_thirdpay_right_image, context)
            checkIcon?.apply {
                layoutParams = layoutParams?.also {
                    it.height = DensityUtils.dp2px(context, 13)
                    it.width = DensityUtils.dp2px(context, 13)
                }
                PayViewUtil.setRightMargin(this, DensityUtils.dp2px(context, 16))
            }
        }
    }

    fun getFrontTakeSpendAvailableText(payCacheBean: PayCacheBean?): String {
        // Any null link in this chain falls back to 0 before formatting.
        val balance = PayAmountUtils.toDecimalString(payCacheBean?.cardInfosViewModel?.financeExtendPayWayInformationModel?.canUsedBalance?.priceValue
                ?: 0)
        // Only an explicit true picks the activation prefix; false or null uses the available
        // prefix. For example, canActivate null with no balance gives the available text followed
        // by the formatted 0.
        return if (payCacheBean?.cardInfosViewModel?.canActivate == true) {
            getString(R.string.pay_front_take_spend_active_text) + balance
        } else {
            getString(R.string.pay_front_take_spend_available_text) + balance
        }
    }

    val logMap: HashMap<String, Any>?
        get() {
            return PayLogUtil.getTraceExt(PayOrderCommModel.orderId,
                    PayOrderCommModel.requestId,
                    PayOrderCommModel.merchantId, "") as HashMap<String, Any>
        }
}
