/*
 * Shows a read-only row with the card name, an optional second line of showCardNumber, and a
 * discount line, instead of an editable field. isEditorDisabled returns true, createEditModel
 * returns null, and getView returns the inflated root rather than infoBar. createView inflates the
 * layout, caches its subviews and binds the model given at construction. bindCardName can be
 * called again later to rebind. showLoading and hideLoading toggle a rotating indicator in the
 * discount area.
 */
package ctrip.android.pay.business.bankcard.field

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
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.foundation.util.getSpannable
import ctrip.base.component.dialog.CtripDialogHandleEvent

class CardNameItem(context: Context, cardNameModel: CardNameModel?, viewModel: LogTraceViewModel?, questCallback: CtripDialogHandleEvent?) :
        EditableInfoBarController(context, viewModel) {

    override fun isEditorDisabled(): Boolean {
        return true
    }

    override fun createEditModel(): PayEditableInfoModel? {
        return null
    }

    /**
     * These null initializers run in textual order before the init block at the end of the class.
     * The init block therefore sets the model and callback after them; moving it above would let
     * these lines reset both to null.
     */
    private var mCardNameModel : CardNameModel? = null
    private var mRootLayout: LinearLayout? = null
    private var mHeaderView: TextView? = null
    private var mDiscountTitleView: TextView? = null
    private var mDiscountLoading: SVGImageView? = null
    private var mCallback: CtripDialogHandleEvent? = null

    private var mDiscountWrapper: View? = null



    /**
     * Null until createView has run, and also when createView returned early.
     */
    override fun getView(): View? {
        return mRootLayout
    }

    override fun createView(): View? {
        // Without a context or a model no layout is inflated, so getView stays null.
        if (context == null || mCardNameModel == null) {
            return null
        }
        mRootLayout = LayoutInflater.from(context).inflate(R.layout.pay_cardname_view_layout, null) as? LinearLayout
        mRootLayout?.minimumHeight = getDimensionPixelOffset(R.dimen.pay_dp_58)
        mHeaderView = mRootLayout?.findViewById<TextView>(R.id.pay_tv_card_name)
        mDiscountTitleView = mRootLayout?.findViewById<TextView>(R.id.pay_tv_discount_title)
        mDiscountLoading = mRootLayout?.findViewById<SVGImageView>(R.id.pay_discount_loading)
        mDiscountWrapper = mRootLayout?.findViewById<View>(R.id.pay_discount_wrapper)

        bindCardName(mCardNameModel)
        return mRootLayout
    }

    override fun setArguments(vararg args: Any?) {

    }



    fun showLoading() {
        mDiscountLoading?.let {
            it.visibility = View.VISIBLE
            Views.rotateView(it)
        }
    }

    fun hideLoading() {
        mDiscountLoading?.let {
            it.clearAnimation()
            // INVISIBLE rather than GONE keeps the indicator's space, so the title does not shift
            // when loading ends.
            it.visibility = View.INVISIBLE
        }
    }


    /**
     * Before createView the cached views are null, so every ?. assignment is skipped. A null model
     * leaves the discount row hidden.
     */
    fun bindCardName(cardNameModel: CardNameModel?) {
        val spannableBuilder = SpannableStringBuilder()
        spannableBuilder.append(getSpannable(this.context, cardNameModel?.cardName, R.style.pay_text_16_000000))
        if(cardNameModel != null && !cardNameModel.showCardNumber.isNullOrBlank()) {
            spannableBuilder.append("\n")
            spannableBuilder.append(getSpannable(this.context, cardNameModel?.showCardNumber, R.style.pay_text_15_0779cf))
        }
        mHeaderView?.text = spannableBuilder

        val discount = cardNameModel?.discount
        val title = discount?.discountTitle
        // The discount row shows only with a discount, and not when its title is present but blank
        if (discount != null && title?.isBlank() != true) {
            mDiscountWrapper?.visibility = View.VISIBLE
            mDiscountTitleView?.text = title
            mDiscountTitleView?.setOnClickListener {
                mCallback?.callBack()
            }
        } else {
            // Only this branch sets gravity. A later rebind that shows a discount does not reset
            // it.
            mDiscountWrapper?.visibility = View.GONE
            mRootLayout?.let {
                it.gravity = Gravity.CENTER_VERTICAL
            }
        }

    }
    init {
        mCardNameModel = cardNameModel
        mCallback = questCallback
    }
}
