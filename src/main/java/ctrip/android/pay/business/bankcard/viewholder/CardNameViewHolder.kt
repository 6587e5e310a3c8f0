/*
 * Shows a selected card's name, an optional card number, a discount tag and a foreign-card note in
 * a row that cannot be edited. initView inflates the layout, caches each child view, then fills
 * them through updateCardNameView, which can be called again later with a new model. The discount
 * tag is either coloured by PayCouponUtil.backgroudColoring or falls back to default orange
 * styling with the plain discount title. Both paths route taps on the tag to the optional
 * callback. showDiscountLoading and hideDiscountLoading start and stop a rotating loader.
 */
package ctrip.android.pay.business.bankcard.viewholder

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.viewmodel.CardNameModel
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.utils.PayCouponUtil
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.PayCommonUtil
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.foundation.util.Views
import ctrip.base.component.dialog.CtripDialogHandleEvent

class CardNameViewHolder(context: Context, private val cardNameModel: CardNameModel?, logTraceViewModel: LogTraceViewModel?, private val callback: CtripDialogHandleEvent? = null)
    : CardBaseViewHolder(context, logTraceViewModel) {
    /**
     * Root of the inflated layout; it is null until initView succeeds and is what view returns.
     */
    private var mRootView: LinearLayout? = null
    private var mCardNameTv: TextView? = null
    private var mDiscountTitleTv: TextView? = null
    private var mDiscountTitleTv2: TextView? = null
    private var mDiscountView: View? = null
    private var mForeignCardView: TextView? = null
    private var mPayLoadingView: SVGImageView? = null
    private var divider: View? = null

    override fun initView(): View? {
        // A context and a model are both required; otherwise nothing is inflated and view stays
        // null.
        if (context == null || cardNameModel == null) {
            return null
        }
        mRootView = LayoutInflater.from(context).inflate(R.layout.pay_cardname_view_layout, null) as? LinearLayout
        mRootView?.minimumHeight = PayResourcesUtil.getDimensionPixelOffset(R.dimen.pay_dp_58)
        mCardNameTv = mRootView?.findViewById<View>(R.id.pay_tv_card_name) as TextView?
        mDiscountTitleTv = mRootView?.findViewById<View>(R.id.pay_tv_discount_title) as TextView?
        mDiscountTitleTv2 = mRootView?.findViewById<View>(R.id.pay_tv_discount_title2) as TextView?
        divider = mRootView?.findViewById(R.id.pay_discount_split_view)
        mPayLoadingView = mRootView?.findViewById<View>(R.id.pay_discount_loading) as SVGImageView?
        mDiscountView = mRootView?.findViewById(R.id.pay_discount_wrapper)
        mForeignCardView = mRootView?.findViewById(R.id.pay_tv_foreign_card)
        // The constructor's model fills the first render, and later calls can pass a different
        // one.
        updateCardNameView(cardNameModel)
        return mRootView
    }

    override val view: View?
        get() = mRootView

    fun showDiscountLoading(){
        mPayLoadingView?.let {
            it.visibility = View.VISIBLE
            // Views.rotateView starts the animation that hideDiscountLoading later clears.
            Views.rotateView(it)
        }
    }

    fun hideDiscountLoading(){
        mPayLoadingView?.let {
            it.clearAnimation()
            // INVISIBLE rather than GONE keeps the loader's space, so the layout does not shift
            // when it hides.
            it.visibility = View.INVISIBLE
        }
    }

    fun updateCardNameView(cardNameModel: CardNameModel?) {
        // Name and number are joined in one spannable so that each keeps its own text style inside
        // a single TextView.
        val cardNameString = SpannableStringBuilder()
        cardNameString.append(PayCommonUtil.getSpannable(context,cardNameModel?.cardName, R.style.pay_text_16_000000))

        // A null or blank number adds no second line. For example, "Visa" with "**** 1234" shows
        // two lines, while "Visa" with "" shows only "Visa".
        if (cardNameModel?.showCardNumber != null && !cardNameModel.showCardNumber!!.isBlank()) {
            cardNameString.append("\n")
            cardNameString.append(PayCommonUtil.getSpannable(context,cardNameModel.showCardNumber, R.style.pay_text_15_0779cf))
        }

        mCardNameTv?.text = cardNameString

        // The discount and foreign-card parts are refreshed after the text, and each one handles a
        // null model itself.
        setDiscountInfo(cardNameModel)
        setForeignCardInfo(cardNameModel)
    }

    private fun setForeignCardInfo(cardNameModel: CardNameModel?) {
        cardNameModel?.let {
            // A null note leaves the view as it was, so a note shown earlier stays visible after a
            // model without one.
            if (it.foreignCardInfo != null) {
                mForeignCardView?.visibility = View.VISIBLE
                mForeignCardView?.text = it.foreignCardInfo
            }
        }
    }

    /**
     * 根据优惠信息设置优惠标签的展示与点击
     */
    private fun setDiscountInfo(cardNameModel: CardNameModel?) {
        if (cardNameModel == null) {
            return
        }
        if (cardNameModel.discount == null) {
            // With no discount, the tag is hidden and the root's children are centred vertically.
            mDiscountView?.visibility = View.GONE
            mRootView?.gravity = Gravity.CENTER_VERTICAL
        } else {
            // The second title and the divider are hidden first; the colouring call receives them
            // and may show them again.
            resetView()
            val couponBackExtendModel = cardNameModel.discount?.couponBackExtendModel
            // A true result means the coupon styling was applied, so only click handlers are added
            // here. A false result falls back to default colours and the plain discount title.
            if (PayCouponUtil.backgroudColoring(couponBackExtendModel, mDiscountView, mDiscountTitleTv, mDiscountTitleTv2, divider, null)) {
                mDiscountTitleTv?.run { setOnClickListener { callback?.callBack() } }
                mDiscountTitleTv2?.run { setOnClickListener { callback?.callBack() } }
            } else {
                setDefaultColors()
                mDiscountView?.visibility = View.VISIBLE
                mDiscountTitleTv?.run {
                    text = cardNameModel.discount?.discountTitle
                    setOnClickListener { callback?.callBack() }
                }
            }
        }
    }

    private fun resetView() {
        mDiscountTitleTv2?.visibility = View.GONE
        divider?.visibility = View.GONE
    }

    private fun setDefaultColors() {
        mDiscountView?.background = null
        mDiscountTitleTv?.setTextColor(PayResourcesUtil.getColor(R.color.pay_color_FF7700))
        mDiscountTitleTv2?.setTextColor(PayResourcesUtil.getColor(R.color.pay_color_FF7700))
        mDiscountTitleTv?.background = PayResourcesUtil.getDrawable(R.drawable.pay_rule_back_shape)
        mDiscountTitleTv2?.setBackgroundColor(R.drawable.pay_rule_back_shape)
    }

    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        // This row has no editable field, so it supplies no default edit model.
        return null
    }

    override fun setDatas(vararg args: Any) {

    }

    /**
     * Marks this row as display-only.
     */
    override fun isNotEditable(): Boolean {
        return true
    }
}
