/*
 * A half-screen fragment that lists the payment methods a given discount applies to. newInstance
 * packs the lists, the discount info, the log model and two flags into the arguments Bundle.
 * initData reads them back, and initView builds rows from them through PayWayPresenter and sets
 * the title. A tapped row is routed by the type of its "paywaykey" value to the matching
 * SupportPayWayClickListener method. setClickListener must run before initView, because initView
 * passes the content view whatever item listener exists at that moment, which may be null.
 */
package ctrip.android.pay.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import ctrip.android.pay.R

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.presenter.PayWayPresenter
import ctrip.android.pay.view.commonview.CouponsShowView
import ctrip.android.pay.view.commonview.listener.CouponItemListeners
import ctrip.android.pay.view.callback.LoadingCallback
import ctrip.android.pay.view.utils.ArgumentUtil
import ctrip.android.pay.view.viewmodel.TakeSpendViewModel
import ctrip.android.pay.view.viewmodel.thirdpay.ThirdPayViewModel
import ctrip.base.component.dialog.CtripDialogHandleEvent

/**
 * 支持优惠的支付方式列表（半屏）
 */
class SupportCouponsPayWayListFragment : PayBaseHalfScreenFragment(), LoadingCallback {

    /**
     * Callbacks for row and bottom taps, each of which receives the fragment's discount info as
     * its first argument.
     */
    public interface SupportPayWayClickListener {
        fun clickMoreBank(currentDisCountInfo: PDiscountInformationModel)
        fun clickCreditCard(currentDisCountInfo: PDiscountInformationModel, data: CreditCardViewItemModel)
        fun clickThirdPay(currentDisCountInfo: PDiscountInformationModel, data: ThirdPayViewModel)
        fun clickTakeSpend(currentDisCountInfo: PDiscountInformationModel, data: TakeSpendViewModel)
    }
    /**
     * Chooses the title's back icon and whether the back key uses the base behaviour or the coupon
     * rule handler.
     */
    private var hasBack: Boolean = false
    private var hasBinCard: Boolean = false
    /**
     * Assigned only in initData when arguments are present. Otherwise initView and every click
     * callback throw UninitializedPropertyAccessException.
     */
    private lateinit var mDisCountInfo: PDiscountInformationModel
    private var creditList: ArrayList<CreditCardViewItemModel>? = null
    private var thirdPayWays: ArrayList<ThirdPayViewModel>? = null
    private var takeSpendModel: TakeSpendViewModel? = null
    /**
     * Built by bindClickListener and stays null until setClickListener is called.
     */
    private var itemClickListener: CouponItemListeners.ItemClickListener<HashMap<String, Any>>? = null
    /**
     * Flipped by startLoading and closeLoading. While it is true, clickKeyBack does not call the
     * rule handler.
     */
    private var isLoading = false

    private lateinit var mPresenter: PayWayPresenter
    private lateinit var mContentView: CouponsShowView<HashMap<String,Any>>
    private var logModel: LogTraceViewModel? = null


    /**
     * Called on the back key when hasBack is false.
     */
    private var couponRuleClickHandler: CtripDialogHandleEvent? = null




    fun setClickListener(listener: SupportPayWayClickListener) {
        bindClickListener(listener)
    }

    override fun initContentView(): View {
        mContentView = CouponsShowView<HashMap<String,Any>>(context);
        mContentView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT)
        return mContentView

    }

    /**
     * Each key must match the one written in newInstance, and each read is preceded by
     * prepareClassLoader for the expected class. The discount info and the log model use hard
     * casts, so a missing value throws. The three list and model reads use as?, so a missing or
     * mismatched value becomes null.
     */
    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            hasBack = it.getBoolean("hasBack")
            hasBinCard = it.getBoolean("hasBinCard")

            var discountInfoKey = "discountInfo"
            ArgumentUtil.prepareClassLoader(it,PDiscountInformationModel::class.java)
            var model = it.getSerializable(discountInfoKey)
            mDisCountInfo = model as  PDiscountInformationModel

            var creditCardList = "creditList"
            ArgumentUtil.prepareClassLoader(it,CreditCardViewItemModel::class.java)
            var cardList = it.getSerializable(creditCardList)
            creditList = cardList as? ArrayList<CreditCardViewItemModel>

            var thirdPayWaysKey = "thirdPayWays"
            ArgumentUtil.prepareClassLoader(it,ThirdPayViewModel::class.java)
            var thpayway = it.getSerializable(thirdPayWaysKey)
            thirdPayWays = thpayway as? ArrayList<ThirdPayViewModel>
            var takeSpendModelKey = "takeSpendModel"
            ArgumentUtil.prepareClassLoader(it,TakeSpendViewModel::class.java)
            takeSpendModel =it.getSerializable(takeSpendModelKey)as? TakeSpendViewModel

            var logModelKey = "logModel"
            ArgumentUtil.prepareClassLoader(it,LogTraceViewModel::class.java)
           logModel =it.getSerializable(logModelKey)  as LogTraceViewModel

        }
    }

    override fun initPresenter() {
        mPresenter = PayWayPresenter()

    }

    override fun initParams() {
        super.initParams()
        // Set after super.initParams so that it overrides whatever the base call assigned.
        mIsHaveBottom = false
    }

    override fun initView() {
        //初始化title
        var backColorId = 0
        var backImgId = 0
        // With hasBack the title shows an arrow and hides the close icon. Without it, the back
        // slot shows the info tip icon.
        if(hasBack) {
            backColorId = R.color.pay_color_9d9d9d
            backImgId = R.raw.pay_quick_left_arrow
            mRootView?.titleView?.closeSvgVisibility = View.INVISIBLE
        }else {
            backColorId = R.color.pay_color_bbbbbb
            backImgId = R.raw.pay_info_tip_oblique
        }
        val discountTitle = mDisCountInfo!!.discountTitle
        mRootView?.titleView?.setTitle(discountTitle as CharSequence)?.setBackSvgSrc(backColorId, backImgId)

        // A null list or model is passed through to buildPayWayItems unchanged. hasBinCard goes to
        // the view alongside the items.
        mContentView!!.setData(mPresenter.buildPayWayItems(creditList, thirdPayWays, takeSpendModel), hasBinCard)
        mContentView!!.setOnItemClickListener(itemClickListener)
    }

    /**
     * When hasBack is false, the log code is written before the loading check, so it is logged
     * even when the handler is skipped.
     */
    override fun clickKeyBack() {
        if(hasBack) {
            super.clickKeyBack()
        }else {
            PayLogTraceUtil.logCode(logModel, "c_pay_campaign_detail")
            if (isLoading) {
                return
            }
            if(couponRuleClickHandler!=null) {
                couponRuleClickHandler!!.callBack()
            }

        }
    }

    override fun clickCloseIcon() {
        PayLogTraceUtil.logCode(logModel, "c_pay_show_campaign_cancel")
        super.clickCloseIcon()
    }

    fun setCouponRuleClickHandler(couponRuleClickHandler: CtripDialogHandleEvent) {
        this.couponRuleClickHandler = couponRuleClickHandler
    }

   /**
    * This toggles rather than sets the flag, so start and close calls must alternate. For example,
    * two starts in a row leave isLoading false, and back presses reach the handler again.
    */
   override fun startLoading() {
        isLoading = !isLoading
        mRootView?.titleView?.setBackImgSrc(R.drawable.pay_progress_indeterminate_drawable)
        mRootView?.titleView?.setBackAnim(true, R.anim.pay_progress_anim_rotate)
    }

    override fun closeLoading() {
        isLoading = !isLoading
        // Restores the info tip icon used by the non-hasBack branch of initView, even when hasBack
        // is true.
        mRootView?.titleView?.setBackSvgSrc(R.color.pay_color_bbbbbb, R.raw.pay_info_tip_oblique)
        mRootView?.titleView?.setBackAnim(false, -1)
    }

    /**
     * Wraps the caller's listener in an item listener. The wrapper reads mDisCountInfo only when a
     * click happens, not when it is created.
     */
    private fun bindClickListener( listener: SupportPayWayClickListener) {
        itemClickListener = object : CouponItemListeners.ItemClickListener<HashMap<String, Any>> {
            override fun onNormalLeftClick(position: Int, data: HashMap<String, Any>?) {
                // A null map or a missing key gives null. A value of any type other than the three
                // checked is ignored silently.
                var model = if(data!=null) data["paywaykey"] else null
                if (model is CreditCardViewItemModel )
                    listener.clickCreditCard(mDisCountInfo, model)
                else if (model is ThirdPayViewModel) {
                    listener.clickThirdPay(mDisCountInfo, model)
                } else if (model is TakeSpendViewModel) {
                    listener.clickTakeSpend(mDisCountInfo, model)
                }

            }

            // Right-side clicks are intentionally left without any action.
            override fun onNormalRightClick(position: Int, model: HashMap<String, Any>?) {
            }

            // The bottom row always maps to clickMoreBank.
            override fun onBottomClick() {
                listener.clickMoreBank(mDisCountInfo)
            }
        }
    }

    companion object {
        /**
         * The nullable lists and model are stored as given. A null stored here reads back as null
         * through the as? casts in initData.
         */
        fun newInstance(creditList: ArrayList<CreditCardViewItemModel>?, thirdPayWays: ArrayList<ThirdPayViewModel>?, takeSpendModel: TakeSpendViewModel?, hasBack: Boolean,hasBinCard:Boolean,discountInfo: PDiscountInformationModel,logModel:LogTraceViewModel): SupportCouponsPayWayListFragment {
            val fragment = SupportCouponsPayWayListFragment()
            val args = Bundle()
            args.putBoolean("hasBack", hasBack)
            args.putBoolean("hasBinCard", hasBinCard)
            args.putSerializable("discountInfo", discountInfo)

            args.putSerializable("creditList", creditList)
            args.putSerializable("thirdPayWays", thirdPayWays)
            args.putSerializable("takeSpendModel", takeSpendModel)

            args.putSerializable("logModel",logModel)
            fragment.arguments = args
            return fragment
        }
    }
}
