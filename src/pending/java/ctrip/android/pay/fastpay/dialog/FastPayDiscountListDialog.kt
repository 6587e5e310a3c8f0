/*
 * Shows a dialog that lists bank-card discounts under a fixed "bind card" header row. The list is
 * collapsed to at most three discounts plus a summary row unless expansion was requested. Tapping
 * that summary row swaps in the full list and animates the container's height. Any other tap is
 * forwarded to the OnItemClickListener. The back button and the back key both ask the
 * FastPayDialogManager to show "FastPayTypeListDialog". The discounts, listener and manager come
 * from newInstance, while the logo prefix and expand flag travel in the arguments and are read
 * once in onViewCreated.
 */
package ctrip.android.pay.fastpay.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.viewmodel.FastPayDiscountViewModel
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.fastpay.utils.BankLogoUtils
import ctrip.android.pay.fastpay.widget.FastPayDiscountRecyclerView
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent
import ctrip.android.pay.foundation.fragment.AnimationBaseDialog
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.view.RoundLinearLayout

class FastPayDiscountListDialog : AnimationBaseDialog(), IOnKeyBackEvent {

    private lateinit var mTitleView: RelativeLayout
    private lateinit var mBack: SVGImageView
    private var mLogoURLPrefix: String? = null
    private var mNeedExpandList = false
    private var mDiscounts: List<PDiscountInformationModel>? = null
    private var mOnItemClickListener: OnItemClickListener? = null
    private var mManager: FastPayDialogManager? = null
    private lateinit var mContainer: RoundLinearLayout
    private lateinit var mDiscountView: FastPayDiscountRecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining the instance across configuration changes keeps mDiscounts, the listener and
        // the manager, which are held only in fields and not in the arguments.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflateDialog(inflater, R.layout.pay_layout_fast_pay_discount_list_dialog)
        // The enter animation is started on the freshly inflated root before it is handed back.
        this.startShowAnimation(mInAnimationInfo, root)
        return root
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mDiscountView = Views.findViewById(this, R.id.rv_pay_fast_discount)
        mBack = Views.findViewById(this, R.id.svg_pay_fast_discount_back)
        mContainer = Views.findViewById(this, R.id.rll_pay_fast_discount_dialog_container)
        mTitleView = Views.findViewById(this, R.id.rl_pay_discount_list_title)
        mLogoURLPrefix = arguments?.getString(ARG_LOGO_URL_PREFIX)
        // This falls back to the collapsed list when there are no arguments or the key was never
        // set.
        mNeedExpandList = arguments?.getBoolean(ARG_NEED_EXPAND_LIST, false) ?: false
        mDiscountView.setDiscounts(buildBankCardDiscountModel(mNeedExpandList))
        mDiscountView.setOnItemClickListener(object : FastPayDiscountRecyclerView.DiscountItemClickListener {
            override fun onItemClick(parent: FastPayDiscountRecyclerView, position: Int, model: FastPayDiscountViewModel?, fromRightOperation: Boolean) {
                // Of the rows buildBankCardDiscountModel creates, only the summary row is neither
                // a header nor carries a discount. The order matters here: animReady pins the
                // current height, the data is replaced, and then animExecute grows the container
                // from the pinned height.
                if (model != null && !model.isHeader && model.getDiscount() == null) {
                    animReady()
                    mDiscountView.setDiscounts(buildBankCardDiscountModel(true))
                    animExecute()
                } else {
                    mOnItemClickListener?.onItemClick(this@FastPayDiscountListDialog, model, position, fromRightOperation)
                }
            }
        })
        mBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This only asks the manager to show the type list dialog. Nothing here dismisses
                // this dialog directly.
                mManager?.showDialog(context, fragmentManager, "FastPayTypeListDialog")
            }
        })
    }

    /**
     * Posting the work lets the recycler lay out the new rows before computeVerticalScrollRange is
     * read. The target is the scroll range plus the title height, capped at the parent's height
     * minus the container's vertical margins. For example, 600 + 100 = 700 against a parent of 800
     * with 40 in margins gives min(700, 760) = 700.
     */
    private fun animExecute() {
        mDiscountView.post(Runnable {
            val discountContentHeight = mDiscountView.computeVerticalScrollRange()
            val titleHeight = mTitleView.height
            val contentHeight = discountContentHeight + titleHeight
            val lp = mContainer.layoutParams as ViewGroup.MarginLayoutParams?
            val marginV = if (lp != null) lp.topMargin + lp.bottomMargin else 0
            val parent = mContainer.parent as ViewGroup
            val parentHeight = parent.height - marginV
            val resultHeight = if (contentHeight >= parentHeight) parentHeight else contentHeight
            // ObjectAnimator reaches ValueHolder.setHeight through the "height" property name. The
            // start value is the height that animReady pinned.
            val animator = ObjectAnimator.ofInt(ValueHolder(mContainer), "height", mContainer.height, resultHeight)
            animator.duration = 250L
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    val params = mContainer.layoutParams
                    // Going back to WRAP_CONTENT after the animation lets the container size
                    // itself again on later data changes.
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    mContainer.layoutParams = params
                }
            })
            animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val parent = mContainer.parent as ViewGroup
                    // The parent is asked to lay out again on every frame so that it follows the
                    // changing height.
                    parent.requestLayout()
                }
            })
            animator.start()
        })

    }

    /**
     * The layout params are captured once, and each setHeight call mutates that same object and
     * reassigns it so the view lays out again.
     */
    inner class ValueHolder(private var view: View?) {

        private var lp: ViewGroup.LayoutParams? = view?.layoutParams

        fun setHeight(height: Int) {
            lp?.height = height
            view?.layoutParams = lp
        }
    }

    private fun animReady() {
        val layoutHeight = mContainer.height
        val lp = mContainer.layoutParams
        // Fixing the height at its current measured value stops the container from jumping to the
        // new content size before the animation runs.
        lp.height = layoutHeight
        view?.requestLayout()
    }

    fun startLoading(pos: Int) {
        mDiscountView.startLoading(pos)
    }

    fun stopLoading() {
        mDiscountView.stopLoading()
    }

    fun setLogoURLPrefix(prefix: String?) {
        // Both setters only change the arguments, which are read in onViewCreated, so they must be
        // called before the view is created to take effect.
        if (arguments == null) {
            arguments = Bundle()
        }
        arguments.putString(ARG_LOGO_URL_PREFIX, prefix)
    }

    fun setNeedExpandList(need: Boolean) {
        if (arguments == null) {
            arguments = Bundle()
        }
        arguments.putBoolean(ARG_NEED_EXPAND_LIST, need)
    }

    /**
     * The result always starts with the header row. When showAll is set, every discount follows
     * and the manager is told the list is expanded. Otherwise at most DEFAULT_DISPLAY_COUNT
     * discounts follow, plus a summary row that shows the hidden count. With five discounts
     * collapsed, the rows are the header, three discounts, and a summary showing 2. A null
     * mDiscounts yields only the header.
     */
    private fun buildBankCardDiscountModel(showAll: Boolean): MutableList<FastPayDiscountViewModel> {
        val discountModels = mutableListOf<FastPayDiscountViewModel>()
        //添加银行卡基础数据
        val add = FastPayDiscountViewModel(ctrip.android.pay.foundation.util.getString(R.string.pay_fast_pay_bind_card))
        add.setHeader(true)
        add.getLogo().svgColor = getColor(R.color.pay_icon_add_bank_card)
        add.getLogo().svgResId = R.raw.pay_fast_pay_add_card_icon
        discountModels.add(add)
        //添加活动数据
        val realCount = mDiscounts?.size ?: 0
        val list = if (showAll) {
            mManager?.setDiscountListExpanded(true)
            mDiscounts
        } else {
            val count = when {
                realCount > DEFAULT_DISPLAY_COUNT -> DEFAULT_DISPLAY_COUNT
                else -> realCount
            }
            mDiscounts?.subList(0, count)
        }
        list?.forEach { pDiscountInformationModel ->
            val title = if (pDiscountInformationModel.cardTypeID > 0) pDiscountInformationModel.bankName else pDiscountInformationModel.discountTitle
            val model = FastPayDiscountViewModel(title)
            model.setDiscount(pDiscountInformationModel)
            val logoWrapper = BankLogoUtils.getBankLogo(pDiscountInformationModel.bankCode, mLogoURLPrefix)
            model.setLogo(logoWrapper)
            if (pDiscountInformationModel.cardTypeID > 0) {
                model.setSubtitle(pDiscountInformationModel.discountTitle)
            }
            discountModels.add(model)
        }
        if (!showAll && realCount > DEFAULT_DISPLAY_COUNT) {
            val others = String.format(getString(R.string.pay_fast_discount_statement_others), realCount - DEFAULT_DISPLAY_COUNT)
            val model = FastPayDiscountViewModel(others)
            model.logo.svgResId = R.raw.pay_fast_folded_icon_other_bank
            model.logo.svgColor = getColor(R.color.color_6cb1ff)
            discountModels.add(model)
        }
        return discountModels
    }

    interface OnItemClickListener {
        fun onItemClick(fragment: FastPayDiscountListDialog, model: FastPayDiscountViewModel?, position: Int, fromRightOperation: Boolean)
    }

    override fun consumeKeyBackEvent(): Boolean {
        // The back key reuses the back button's handler and reports the event as consumed.
        mBack.callOnClick()
        return true
    }

    companion object {

        const val TAG = "FastPayDiscountListDialog"
        const val ARG_LOGO_URL_PREFIX = "arg_prefix"
        const val ARG_NEED_EXPAND_LIST = "arg_need_expand_list"
        /**
         * This sets how many discounts the collapsed list shows before the summary row takes over.
         */
        private const val DEFAULT_DISPLAY_COUNT = 3

        @JvmStatic
        fun newInstance(list: List<PDiscountInformationModel>?, listener: OnItemClickListener?, manager: FastPayDialogManager): FastPayDiscountListDialog {
            return FastPayDiscountListDialog().apply {
                mDiscounts = list
                mOnItemClickListener = listener
                mManager = manager
            }
        }
    }
}
