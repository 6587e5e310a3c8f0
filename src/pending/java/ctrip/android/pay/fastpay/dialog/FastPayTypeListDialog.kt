/*
 * Shows a dialog that lists the fast-pay payment types held in a shared FastPayCacheBean, lets the
 * user pick one, toggle wallet use and continue. Instances come from newInstance, which sets the
 * cache bean, the operate listener and the dialog manager before any view exists. onCreateView
 * reads the cache bean, and createPresenter hands the cache bean and dialog manager to the
 * presenter. The chosen brand is kept in two places: the selected flag on each item view and the
 * presenter's selected brand ID, which the go-next styling and the wallet warning both read.
 * Bind-card, select-pay and status-query requests from the view interface are passed on to the
 * ExceptionActionListener.
 */
package ctrip.android.pay.fastpay.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.fastpay.view.FastPayTypeListView
import ctrip.android.pay.fastpay.presenter.FastPayTypePresenter
import ctrip.android.pay.fastpay.sdk.cachebean.FastPayCacheBean
import ctrip.android.pay.fastpay.utils.FastPayUtil
import ctrip.android.pay.fastpay.widget.FastPayTypeListItemView
import ctrip.android.pay.fastpay.widget.FastPayWalletControlView
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.payLogPage
import ctrip.android.pay.foundation.view.TouchControllableLinearLayout
import ctrip.business.util.DeviceInfoUtil
import ctrip.foundation.util.StringUtil
import kotlin.jvm.JvmStatic

class FastPayTypeListDialog : FastPayBasePresenterDialog<FastPayTypeListView, FastPayTypePresenter>(), FastPayTypeListView {
    /**
     * Holds the generated pay-type rows together with the divider views between them, so code that
     * walks its children has to skip the dividers.
     */
    private var itemLayout: LinearLayout? = null
    private var listContainer: TouchControllableLinearLayout? = null
    private var cacheBean: FastPayCacheBean? = null
    private var onFastPayOperateListener: FastPayUtil.ExceptionActionListener? = null
    private var closeButton: SVGImageView? = null
    private var dialogManager: FastPayDialogManager? = null
    private var walletControlView: FastPayWalletControlView? = null
    private var goNextButton: TextView? = null
    private var goNextWarningView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflateDialog(inflater, R.layout.pay_layout_fast_pay_type_list_dialog)
        this.itemLayout = view.findViewById(R.id.fast_pay_type_item_layout)
        this.listContainer = Views.findViewById(view, R.id.ll_pay_fast_type_list_container) as TouchControllableLinearLayout?
        this.closeButton = view.findViewById(R.id.fast_pay_type_close)
        this.walletControlView = Views.findViewById(view, R.id.pay_fast_type_list_wallet_checker) as FastPayWalletControlView?
        this.goNextButton = view.findViewById(R.id.pay_fast_type_list_go_next)
        this.goNextWarningView= view.findViewById(R.id.pay_fast_go_next_tv_warning_msg)
        val tvPayTypeTitle: TextView = view.findViewById(R.id.tv_fast_pay_type_title)
        val tvPayTypeSubTitle: TextView = view.findViewById(R.id.fast_pay_type_subtitle)
        // The title and subtitle come straight from the cache bean, so it must be set before the
        // view is created.
        tvPayTypeTitle.setText(FastPayUtil.getPayTypeTitle(cacheBean, context))
        tvPayTypeSubTitle.setText(FastPayUtil.getPayTypeSubTitle(cacheBean))
        // The wallet label is the fixed hint text with a suffix from the cache bean appended.
        walletControlView?.setTvWalletTitle(getString(R.string.pay_fast_pay_use_wallet_hint) + (FastPayUtil.getWalletHintSuffix(cacheBean)))
        // Builds the rows through mPresenter; if no presenter is available, createPayTypeItemView
        // returns null for every entry and only dividers are added.
        initPresenter()
        startShowAnimation(mInAnimationInfo, view)
        // Calling toString on a null orderID or busType gives the text "null", so the log call
        // always receives strings for those two values.
        payLogPage("pay_main_quickpay", cacheBean?.orderInfoModel?.orderID.toString(), cacheBean?.requestID, cacheBean?.busType.toString())
        return view
    }

    private fun initPresenter() {
        addPayTypeItems()
        this.closeButton!!.setSvgPaintColor(getColor(android.R.color.white))
        this.closeButton!!.setOnClickListener(View.OnClickListener { this@FastPayTypeListDialog.dialogManager?.onCloseClick(getActivity(),  this@FastPayTypeListDialog.cacheBean) })
        this.goNextButton!!.setOnClickListener(View.OnClickListener { this@FastPayTypeListDialog.mPresenter?.goNext() })
        setupWalletControl()
        // If the presenter already has a selected brand, the go-next button starts in its active
        // style.
        if (!StringUtil.emptyOrNull(this.mPresenter?.getSelectedBrandId())) {
            this.goNextButton!!.setBackgroundResource(R.drawable.pay_fast_pay_btn_commit_selector_new_style)
        }
    }

    override fun createPresenter(): FastPayTypePresenter? {
        val presenter = FastPayTypePresenter(this.cacheBean)
        presenter.setDialogManager(this.dialogManager)
        return presenter
    }

    private fun addPayTypeItems() {
        // A missing cache bean or sort list counts as zero types, so no rows are added.
        val payTypeSize = this.cacheBean?.supportPayTypeSort?.size ?: 0
        for (i in 0 until payTypeSize) {
            // The value stored in the sort list is passed as the item index, not the loop position
            // i.
            val itemView = createPayTypeItemView(this.cacheBean!!.supportPayTypeSort[i])
            if (itemView != null) {
                itemView!!.setOnClickListener(View.OnClickListener { this@FastPayTypeListDialog.selectPayType(itemView) })
                this.itemLayout!!.addView(itemView)
            }
            // Puts a divider after each position except the last, even when that position produced
            // no row. For three types the order is row, divider, row, divider, row.
            if (i != payTypeSize - 1) {
                addDivider(this.itemLayout!!)
            }
        }
    }

    private fun selectPayType(view: FastPayTypeListItemView?) {
        // Clears every row first, so only one row shows as selected; the instanceof check skips
        // the plain divider views.
        for (j in 0 until this.itemLayout!!.childCount) {
            val childView = this.itemLayout!!.getChildAt(j)
            if (childView is FastPayTypeListItemView) {
                (childView as FastPayTypeListItemView).setSelectedFlag(false)
            }
        }
        // The presenter is told the brand before the row is marked, and the wallet warning is
        // hidden because a brand now exists.
        this.mPresenter?.selectBrand(view?.getBrandID())
        view?.setSelectedFlag(true)
        this.goNextWarningView!!.setVisibility(View.GONE)
        this.goNextButton!!.setBackgroundResource(R.drawable.pay_fast_pay_btn_commit_selector_new_style)
    }

    private fun createPayTypeItemView(index: Int): FastPayTypeListItemView? {
        // Returns null when the presenter is missing or has no item for this index, and the caller
        // then skips the row.
        val presenter = this.mPresenter ?: return null
        val item = presenter.getPayTypeItem(index) ?: return null
        val itemView = FastPayTypeListItemView.newInstance(context)
        // Links the item's loading callbacks to this row view, so loading state reported by the
        // item appears on the row.
        item.setLoadingListener(itemView.getLoadingListener())
        itemView.setItemText(item.getItemText())
        itemView.setItemIconSvgAndBrandID(item.getIconSvg(), item.getBrandId())
        itemView.setSubText(item.getSubText())
        if (item.hasDiscount()) {
            itemView.showDiscountTag(true)
        }
        // Rows for unusable types are disabled and restyled, but addPayTypeItems still gives them
        // a click listener.
        if (!item.isUsable()) {
            itemView.setEnabled(false)
            itemView.setItemUnUseStyle()
        }
        if (item.getInfo() != null) {
            itemView.setInfoView(true, item.getInfoContent())
        }
        if (item.isSelected()) {
            itemView.setSelectedFlag(true)
        }
        return itemView
    }

    private fun addDivider(parent: ViewGroup) {
        val view = View(activity as Context?)
        // -1 is MATCH_PARENT, so each divider is full width and 1 pixel high, with a 15dp left
        // inset.
        val params = LinearLayout.LayoutParams(-1, 1)
        params.leftMargin = DeviceInfoUtil.getPixelFromDip(15.0f)
        view.setBackgroundColor(getColor(R.color.color_d3e2f3))
        parent.addView(view, params)
    }

    private fun setupWalletControl() {
        // The wallet control is shown only when the cache bean allows it and it is not set to be
        // hidden.
        if (FastPayUtil.shouldHideWallet(cacheBean) || !FastPayUtil.isWalletSupported(cacheBean)) {
            this.walletControlView!!.setVisibility(View.GONE)
        } else {
            this.walletControlView!!.setVisibility(View.VISIBLE)
            this.walletControlView!!.setToggleCheckedListener(CompoundButton.OnCheckedChangeListener setToggleCheckedListener@{ buttonView, isChecked ->
                if (isChecked && StringUtil.isEmpty(this@FastPayTypeListDialog.mPresenter!!.getSelectedBrandId())) {
                    this.goNextWarningView!!.setVisibility(View.VISIBLE)
                    FastPayUtil.setUseWallet(isChecked, this.cacheBean)
                    return@setToggleCheckedListener
                }
                this.goNextWarningView!!.setVisibility(View.GONE)
                FastPayUtil.setUseWallet(isChecked, this.cacheBean)
            })
            // Sets the toggle's starting state from the cache bean after the listener is attached.
            this.walletControlView!!.initToggleChecked(FastPayUtil.isWalletChecked(this.cacheBean))
        }
    }

    override fun go2BindCard(tag: String) {
        this.onFastPayOperateListener?.onGoBindCard(this.cacheBean, tag)
    }

    override fun selectPay(brandId: String, tag: String) {
        // The brand is passed on with a fixed third argument of -1, and the bean is not passed.
        this.onFastPayOperateListener?.onSelectPay(brandId, tag, -1)
    }

    override fun queryThirdPayStatus(brandId: String) {
        // The dialog's own name is passed as the source label for the status query.
        this.onFastPayOperateListener?.onQueryThirdPayStatus(this.cacheBean,  brandId, "FastPayTypeListDialog")
    }

    companion object {
        /**
         * Tag string for this dialog; queryThirdPayStatus passes the same text as a literal.
         */
        const val DIALOG_TAG = "FastPayTypeListDialog"

        @JvmStatic
        fun newInstance(fastPayDialogManager: FastPayDialogManager, cacheBean: FastPayCacheBean, onFastPayOperateListener: FastPayUtil.ExceptionActionListener): FastPayTypeListDialog {
            // The fields are assigned directly on the new instance rather than through a Bundle.
            val dialog = FastPayTypeListDialog()
            dialog.cacheBean = cacheBean
            dialog.onFastPayOperateListener =onFastPayOperateListener
            dialog.dialogManager = fastPayDialogManager
            return dialog
        }
    }
}
