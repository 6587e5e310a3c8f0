/*
 * Payment detail page of an active scan. onCreate reads the ScanPayInfo passed in through
 * bindRequest and wraps it in a ScanPayInfoAdapter, or closes the flow when there is none.
 * onViewCreated binds the views and fills them from that adapter. The coupon and card rows open
 * child pages through bindRequest. Each child's callback writes the choice back into the adapter
 * and redraws with updateView, and submit hands the adapter's submit info to a SubmitPresenter.
 */
package ctrip.android.pay.qrcode.scan.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.business.fragment.view.PayCustomTitleView
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.qrcode.scan.actions.PayAlertActions
import ctrip.android.pay.qrcode.scan.actions.ScanPayHolder
import ctrip.android.pay.qrcode.scan.presenter.ScanPayInfoAdapter
import ctrip.android.pay.qrcode.scan.presenter.SubmitPresenter
import ctrip.android.pay.qrcode.scan.viewmodel.ScanPayInfo
import ctrip.android.pay.view.utils.PayFragmentHelper
import ctrip.business.util.CheckDoubleClick
import ctrip.foundation.util.StringUtil

/**
 * Payment detail page of an active QR scan: shows order, card and coupon and submits the payment.
 */
class ScanPayFragment : TypeFragmentManager.BaseTypeFragment<ScanPayInfo, Void>() {

    /**
     * Exposes the fixed tag string to callers that add or look up this fragment.
     */
    companion object {
        private val TAG = "ScanPayFragment"
        val tag: String
            get() = TAG
    }

    /**
     * Null until onCreate finds request data; every reader below tolerates null except the two
     * child-page openers.
     */
    private var presenter: ScanPayInfoAdapter? = null
    private var couponInfoLayout: RelativeLayout? = null
    private var couponText: TextView? = null
    private var cardInfoText: TextView? = null
    private var orderInfoText: TextView? = null
    private var orderValueText: TextView? = null
    private var titleView: PayCustomTitleView? = null
    /**
     * One submit handler kept for the fragment's life; it gets the current activity just before
     * each submit.
     */
    private val payHandler = SubmitPresenter()

    /**
     * onCreate runs before onViewCreated, so the presenter already exists when setupTitle calls
     * updateView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val scanPayInfo = initData()
        if (scanPayInfo != null) {
            initPresenter(scanPayInfo)
        } else {
            // Missing or unreadable request data ends the flow instead of showing an empty page;
            // the page view is still logged below.
            PayAlertActions.close(activity)
        }
        PayLogTraceUtil.logPage(ScanPayHolder.cachedSession(), "pay_activescan_payment")
    }

    fun initPresenter(data: ScanPayInfo) {
        presenter = ScanPayInfoAdapter(data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the layout's root layout params are not applied from a
        // container.
        val rootView = inflater.inflate(R.layout.pay_qrcode_scan_pay_type_layout, null)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        setupTitle()
    }

    /**
     * Only the coupon row, text views and title are kept as fields; the submit button and pay-way
     * row are needed only for their listeners.
     */
    private fun bindViews() {
        couponInfoLayout = Views.findViewById(view, R.id.pay_scan_coupon_info) as RelativeLayout?
        couponText = Views.findViewById(view, R.id.pay_scan_coupon_text) as TextView?
        cardInfoText = Views.findViewById(view, R.id.pay_scan_card_info_text) as TextView?
        orderInfoText = Views.findViewById(view, R.id.pay_scan_order_info_text) as TextView?
        orderValueText = Views.findViewById(view, R.id.pay_scan_order_value) as TextView?
        titleView = Views.findViewById(view, R.id.pay_scan_title_view) as PayCustomTitleView?
        val submitView = Views.findViewById(view, R.id.pay_scan_payment_submit) as TextView
        val payWayInfoLayout = Views.findViewById(view, R.id.pay_scan_pay_way_info) as RelativeLayout
        submitView.setOnClickListener {
            // Submitting without a presenter is ignored silently.
            val presenter = presenter ?: return@setOnClickListener
            // Rapid repeated taps are dropped so one tap sends a single submit request.
            if (!CheckDoubleClick.isFastDoubleClick()) {
                // Refreshed on every tap because the handler outlives any one activity reference
                // taken earlier.
                payHandler.setContextActivity(activity)
                payHandler.submit(presenter.buildSubmitInfo())
            }
        }
        couponInfoLayout?.setOnClickListener {
            PayLogUtil.payLogAction("c_pay_activescan_payment_changecoupon", ScanPayHolder.cachedSession())
            showCouponsPage()
        }
        payWayInfoLayout.setOnClickListener {
            PayLogUtil.payLogAction("c_pay_activescan_payment_changecard", ScanPayHolder.cachedSession())
            showPayWaysPage()
        }
        titleView?.setCloseSvgClickListener {
            PayLogUtil.payLogAction("c_pay_activescan_payment_cancel", ScanPayHolder.cachedSession())
            PayAlertActions.close(activity)
        }
    }

    /**
     * Title text is fixed, and the initial data fill happens here, after views are bound.
     */
    private fun setupTitle() {
        titleView?.setTitle("付款详情")
        titleView?.setBackSvgShow(4)
        updateView()
    }

    /**
     * Reads every label from the presenter, so calling it again after a child page changes the
     * selection redraws the page.
     */
    fun updateView() {
        orderInfoText?.setText(presenter?.getOrderInfoText())
        orderValueText?.setText(presenter?.getAmountText())
        cardInfoText?.setText(presenter?.getCardInfoText())
        val couponText = presenter?.getCouponText()?.toString()
        // The coupon row is shown only when the coupon text is neither null nor empty; for
        // example, a null presenter hides it.
        if (!StringUtil.emptyOrNull(couponText)) {
            couponInfoLayout?.visibility = View.VISIBLE
            this.couponText?.setText(presenter?.getCouponText())
        } else {
            couponInfoLayout?.visibility = View.GONE
        }
    }

    private fun showPayWaysPage() {
        val payways = ScanPaywaysFragment()
        val payWaysInfo = presenter?.buildPayWaysInfo()!!
        // When the card list returns, the chosen card and its coupons go into the presenter, the
        // page redraws, and the card's record id is stored through PayAlertActions.
        val bindRequest = TypeFragmentManager.bindRequest(payways, payWaysInfo) { data ->
            presenter?.applyPaywayWithCoupons(data)
            updateView()
            PayAlertActions
                .setCardRecordId(data.selectCard.cardRecordID)
        }
        // Added into the shared container under a fixed tag, with enter, exit and back animations.
        CtripFragmentExchangeController.addFragment(
            fragmentManager, bindRequest, R.id.scan_pay_view_container,
            "TAG_QRCODE_BANK_LIST_DIALOG",
            ctrip.android.pay.foundation.R.anim.pay_fragment_in,
            ctrip.android.pay.foundation.R.anim.pay_fragment_out,
            ctrip.android.pay.foundation.R.anim.pay_fragment_close_in,
            ctrip.android.pay.foundation.R.anim.pay_fragment_close_out
        )
    }

    private fun showCouponsPage() {
        val payways = ScanPayCouponsFragment()
        val infos = presenter?.buildCouponInfos()!!
        // The selected coupon model replaces the presenter's choice and the page redraws.
        val bindRequest = (TypeFragmentManager.bindRequest(payways, infos) { model ->
            presenter?.selectCoupon(model)
            updateView()
        })
        // Nothing opens when the fragment manager is null.
        fragmentManager?.apply {
            PayFragmentHelper.addFragment(this, bindRequest, R.id.scan_pay_view_container)
        }
    }
}
