/*
 * Shows a half-screen list of payment options built from the cached payment bean and passes the
 * user's choice back to whoever registered a listener. newInstance stores the bean and the
 * price-changed flag before the fragment is shown. onCreateView builds the option list from them,
 * and initView records the current selection and fills the list view. The presenter is constructed
 * with this fragment as its view and can push a new list through payTypeList. Clicks on payType 0
 * go to the presenter's IAP check; other clicks close all half-screen fragments and reach the
 * external listener unless the same card is picked again.
 */
package ctrip.android.pay.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import ctrip.android.pay.business.R
import ctrip.android.pay.business.db.PaymentDBUtil
import ctrip.android.pay.business.fragment.PayHalfFragmentUtil
import ctrip.android.pay.business.utils.PayUIUtils
import ctrip.android.pay.business.view.PayMaxHeightLinearLayout
import ctrip.android.pay.business.viewmodel.PayOrderCommModel
import ctrip.android.pay.business.viewmodel.PayTypeModel
import ctrip.android.pay.business.viewmodel.PaymentType
import ctrip.android.pay.presenter.PayTypePresenter
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.sender.cachebean.PayCacheBean
import ctrip.android.pay.view.iview.PayTypeListView
import ctrip.android.pay.view.sdk.ordinarypay.OrdinaryPayTypeUtil
import ctrip.android.pay.view.utils.PayPageEnum
import ctrip.android.pay.view.utils.PayCheckUtil
import ctrip.android.pay.view.viewholder.PayHeadViewHolder
import ctrip.android.pay.view.viewmodel.PayTypeLinearLayout
import ctrip.android.pay.view.viewmodel.PayTypeItemClickListener
import ctrip.foundation.util.DeviceUtil

import java.util.ArrayList

class PayTypeSelectedHalfFragment : PaymentBaseFragment(), PayTypeListView {
    private lateinit var mPayTypeLinearLayout: PayTypeLinearLayout

    /**
     * 可用支付方式列表
     */
    private var payTypeList: ArrayList<PayTypeModel>? = null

    var rootView: View? = null
        set(value) {
            field = value
        }

    private var mOnItemClickListener: PayTypeItemClickListener? = null
    var presenter: PayTypePresenter? = null
        set(value) {
            field = value
        }
    /**
     * 选中的Item
     */
    private var currentSelected: PayTypeModel? = null
    /**
     * PayCacheBean传参
     */
    private var paymentCacheModel: PayCacheBean? = null

    /**
     * 是否是金额变更的半屏
     */
    private var priceChanged: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PayLogUtil.logPage("pay_change_newedition",
                PayLogUtil.getTraceExt(PayOrderCommModel.getOrderId(), PayOrderCommModel.getRequestId(), PayOrderCommModel.getMerchantId(), ""))
    }

    override fun initContentView(): View {
        val container = LayoutInflater.from(context).inflate(R.layout.pay_type_select_layout, null) as PayMaxHeightLinearLayout
        mPayTypeLinearLayout = Views.findViewById(container, R.id.pay_type_linearlayout) as PayTypeLinearLayout
        // The container's maximum height is the half-screen scroll height for this activity minus
        // 20dp, so the list cannot grow past that cap.
        var height = PayUIUtils.calculateScrollViewHeight(PayUIUtils.getHalfScreenContentViewMaxHeight(activity), true)
        height -= DeviceUtil.getPixelFromDip(20F)
        container.maxHeight = height
        addHeadView(container)
        // A new presenter is created each time the content view is built, and it holds this
        // fragment as its view.
        presenter = PayTypePresenter(this)
        return container
    }

    private fun addHeadView(container: PayMaxHeightLinearLayout) {
        val llyHead = container.findViewById(R.id.pay_type_linear_head) as LinearLayout
        // The head view appears only when showHeadView is true and hideHeadView is false. Both
        // non-null assertions require newInstance to have been given a non-null bean.
        if (paymentCacheModel?.showHeadView!! && !paymentCacheModel?.hideHeadView!!) {
            llyHead.visibility = View.VISIBLE
            llyHead.addView(PayHeadViewHolder().initView())
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        rootView?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        rootView?.minimumHeight = PayUIUtils.calculateHalfScreenViewHeight(PayUIUtils.getHalfScreenContentViewMaxHeight(activity))
        // The click handler and initView both read this list. It is rebuilt every time the view is
        // created, and priceChanged decides which variant is produced.
        payTypeList = PayCheckUtil.getPayTypeList(paymentCacheModel, context, priceChanged)

        val takeSpend = paymentCacheModel?.takeSpendViewModel?.info
        // The trace is logged when the bean has no take-spend info or when that info reports it
        // cannot be used.
        if (takeSpend == null || !takeSpend.isCanUse) {
            val traceExt = PayLogUtil.getTraceExt(PayOrderCommModel.getOrderId(), PayOrderCommModel.getRequestId(), PayOrderCommModel.getMerchantId(), "")
            PayLogUtil.logTrace("c_pay_show_newpayment_naquhua_insufficient", traceExt as HashMap<String, Any>)
        }
        return rootView
    }

    override fun initView() {
        mRootView?.titleView?.apply {
            setTitle("付款方式")
            setLineVisibility(View.GONE)
        }
        initItemClickListener()
        // This value is the baseline that isSameCardSelected compares against. It is set only
        // here.
        currentSelected = OrdinaryPayTypeUtil.getCurrentSelectedPayType(paymentCacheModel, payTypeList)
        mPayTypeLinearLayout.setData(payTypeList, paymentCacheModel!!, fragmentManager, PayPageEnum.SELECT_PAY_TYPE)
    }

    override fun initParams() {
        mIsHaveBottom = false
    }

    private fun initItemClickListener() {
        mPayTypeLinearLayout.onItemClickListener = object : PayTypeItemClickListener() {
            override fun onItemClick(view: View, ruleModel: PayTypeModel?) {
                // Clicks that arrive after the activity is gone or destroyed are ignored.
                if (activity == null || activity?.isDestroyed == true) return
                // payType 0 leaves the sheet open and asks the presenter to check IAP status
                // against the current list.
                if (ruleModel?.payType == 0) {
                    presenter?.checkIAPStatus(payTypeList, paymentCacheModel?.iapCheckInfo)
                } else {
                    // The sheets are closed before the same-card check runs. Reselecting the
                    // current card therefore still closes them, but it does not notify the
                    // listener.
                    PayHalfFragmentUtil.removeHalfScreenAllFragment(fragmentManager)
                    // 切卡逻辑：选中同一张卡时不做任何操作
                    if (isSameCardSelected(currentSelected, ruleModel)) return
                    // 得到item点击回调
                    mOnItemClickListener?.onItemClick(view, ruleModel)
                }
            }

            override fun onRuleCilck(view: View, ruleModel: PayTypeModel?) {
                super.onRuleCilck(view, ruleModel)
                val discountInfo = ruleModel?.discountInformationModel != null && ruleModel.discountInfoList != null
                // The check groups as (non-null and payType 2, 6 or 5) or discountInfo. A model
                // that has both a discount model and a discount list takes the dialog path
                // whatever its type.
                if (ruleModel != null && (ruleModel.payType == 2 || ruleModel.payType == 6 || ruleModel.payType == 5) || discountInfo) {
                    OrdinaryPayTypeUtil.showDialogWhenCouponText(paymentCacheModel, activity, ruleModel, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Confirming in the dialog forwards straight to the external listener.
                            // This skips the payType 0 branch and the same-card check.
                            PayHalfFragmentUtil.removeHalfScreenAllFragment(fragmentManager)
                            mOnItemClickListener?.onItemClick(view, ruleModel)
                        }

                    })
                } else {
                    // Every other rule click is treated as a plain item click.
                    onItemClick(view, ruleModel)
                }

            }
        }
    }

    /**
     * The result is true only when both selectPayType values contain type 2 and PaymentDBUtil
     * judges the two card models the same. A null model counts as type 0, so it gives false.
     */
    private fun isSameCardSelected(currentSelected: PayTypeModel?, newSelectedModel: PayTypeModel?): Boolean {
        // 新旧选项都包含卡支付时，比较所选的卡是否相同
        if (PaymentType.containPayType(newSelectedModel?.payInfoModel?.selectPayType ?: 0, 2)) {
            if (PaymentType.containPayType(currentSelected?.payInfoModel?.selectPayType
                            ?: 0, 2)) {
                return PaymentDBUtil.is2CardTheSameCard(newSelectedModel?.payInfoModel?.selectCardModel, currentSelected?.payInfoModel?.selectCardModel)
            }
        }
        return false
    }

    override fun getContentHeight(): Int {
        return 0
    }

    /**
     * 设置listItem的onClick点击
     */
    fun setOnItemClickListener(listener: PayTypeItemClickListener) {
        this.mOnItemClickListener = listener
    }

    override fun payTypeList(payTypeList: MutableList<PayTypeModel>?) {
        // The returned selection is discarded, so currentSelected keeps the value set in initView.
        OrdinaryPayTypeUtil.getCurrentSelectedPayType(paymentCacheModel, payTypeList)
        mPayTypeLinearLayout.setData(payTypeList, paymentCacheModel!!, fragmentManager, PayPageEnum.SELECT_PAY_TYPE)
    }

    companion object {
        /**
         * 实体initialization
         */
        fun newInstance(paymentCacheModel: PayCacheBean?, priceChanged: Boolean): PayTypeSelectedHalfFragment {
            // Both values are stored in plain fields, not in fragment arguments.
            val fragment = PayTypeSelectedHalfFragment()
            fragment.paymentCacheModel = paymentCacheModel
            fragment.priceChanged = priceChanged
            return fragment
        }
    }
}
