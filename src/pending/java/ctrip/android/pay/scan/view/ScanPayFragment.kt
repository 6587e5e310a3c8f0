/*
 * Shows a payment confirmation page with order info, amount, selected card and an optional coupon
 * row, plus controls to submit, change card, change coupon or close. onCreate reads the
 * ScanPayInfo passed in the fragment arguments and builds a ScanPayPresenter from it; if there is
 * none, it closes the scan pay flow. All later display text comes from that presenter. Choosing a
 * card or coupon opens a list fragment in scan_pay_view_container, and its callback updates the
 * presenter and then redraws through updateView. Every method first asks ASMUtils.getInterface for
 * an object under its key and index; when one is returned, the call goes to its accessFunc and the
 * method's own body is skipped.
 */
package ctrip.android.pay.scan.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.hotfix.patchdispatcher.ASMUtils
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.business.R
import ctrip.android.pay.business.fragment.view.PayCustomTitleView
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.CheckDoubleClick
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.scan.presenter.ScanPayActionHelper
import ctrip.android.pay.scan.presenter.ScanPayPresenter
import ctrip.android.pay.scan.sender.service.model.QRCouponInfoModel
import ctrip.android.pay.scan.util.ScanPageInfo
import ctrip.android.pay.scan.util.ScanPayNavigator
import ctrip.android.pay.scan.viewmodel.PaywayWithCouponsInfo
import ctrip.android.pay.scan.viewmodel.ScanPayInfo
import ctrip.android.pay.view.utils.PayFragmentNavigator
import ctrip.foundation.util.StringUtil

class ScanPayFragment : TypeFragmentManager.BaseTypeFragment<ScanPayInfo, Void>() {
    companion object {
        private const val TAG = "ScanPayFragment"

        /**
         * Returns the fixed name "ScanPayFragment" unless the call is forwarded through ASMUtils.
         */
        fun getTag(): String {
            if (ASMUtils.getInterface("66b5098a9ac6bcc6f5f62a713a63e564", 1) != null) {
                return ASMUtils.getInterface("66b5098a9ac6bcc6f5f62a713a63e564", 1)
                    .accessFunc(1, arrayOf<Any?>(), this) as String
            }
            return TAG
        }

    }
    /**
     * Built once in onCreate from the argument data. It stays null when no ScanPayInfo was passed,
     * and updateView then writes null text and hides the coupon row.
     */
    private var mScanPayPresenter: ScanPayPresenter? = null
    /**
     * These view references are filled by initViews and are null before onViewCreated, so an
     * updateView call made earlier changes nothing on screen.
     */
    private var couponInfoLayout: RelativeLayout? = null
    private var couponText: TextView? = null
    private var cardInfoText: TextView? = null
    private var orderInfoText: TextView? = null
    private var orderValueText: TextView? = null
    private var titleView: PayCustomTitleView? = null
    /**
     * One helper serves the fragment's whole lifetime; it is given the current activity right
     * before each submit.
     */
    private val actionHelper = ScanPayActionHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        if (ASMUtils.getInterface("5614b87b7f404de2b1fcacd9d885fe24", 1) != null) {
            ASMUtils.getInterface("5614b87b7f404de2b1fcacd9d885fe24", 1)
                .accessFunc(1, arrayOf<Any?>(savedInstanceState), this)
            return
        }
        super.onCreate(savedInstanceState)
        // initPresenter returns Unit, so the elvis branch runs only when initData returns null,
        // for example when the arguments have nothing under VIEW_DATA. In that case the whole scan
        // pay flow is closed.
        initData()?.let { initPresenter(it) } ?: ScanPayNavigator.finishScanPay(activity)
        // This page log is written on every creation, including the null-data case that has just
        // closed the flow.
        PayLogTraceUtil.logPage(ScanPageInfo.getLogTrace(), "pay_activescan_payment")
    }

    /**
     * Replaces any earlier presenter but does not redraw; the views show the new data only after
     * updateView runs.
     */
    fun initPresenter(data: ScanPayInfo) {
        if (ASMUtils.getInterface("5614b87b7f404de2b1fcacd9d885fe24", 2) != null) {
            ASMUtils.getInterface("5614b87b7f404de2b1fcacd9d885fe24", 2)
                .accessFunc(2, arrayOf<Any?>(data), this)
            return
        }
        this.mScanPayPresenter = ScanPayPresenter(data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (ASMUtils.getInterface("5614b87b7f404de2b1fcacd9d885fe24", 3) != null) {
            return ASMUtils.getInterface("5614b87b7f404de2b1fcacd9d885fe24", 3)
                .accessFunc(3, arrayOf<Any?>(inflater, container, savedInstanceState), this) as View?
        }
        return inflater.inflate(R.layout.pay_qrcode_scan_pay_type_layout, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (ASMUtils.getInterface("5614b87b7f404de2b1fcacd9d885fe24", 4) != null) {
            ASMUtils.getInterface("5614b87b7f404de2b1fcacd9d885fe24", 4)
                .accessFunc(4, arrayOf<Any?>(view, savedInstanceState), this)
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // initViews must run first: initTitle calls updateView, which writes into the fields that
        // initViews looks up. In the other order those ?. writes would do nothing, and the page
        // would stay blank until the next updateView.
        initViews()
        initTitle();
    }

    private fun initViews() {
        if (ASMUtils.getInterface("5614b87b7f404de2b1fcacd9d885fe24", 5) != null) {
            ASMUtils.getInterface("5614b87b7f404de2b1fcacd9d885fe24", 5)
                .accessFunc(5, arrayOf<Any?>(), this)
            return
        }
        // Lookups are made in the fragment's root view, the one returned by onCreateView. The
        // title and text views are kept for later updates, while the button and the pay-way row
        // are needed only here to attach listeners.
        couponInfoLayout = Views.findViewById<RelativeLayout>(view, R.id.pay_scan_coupon_info)
        couponText = Views.findViewById<TextView>(view, R.id.pay_scan_coupon_text)
        cardInfoText = Views.findViewById<TextView>(view, R.id.pay_scan_card_info_text)
        orderInfoText = Views.findViewById<TextView>(view, R.id.pay_scan_order_info_text)
        orderValueText = Views.findViewById<TextView>(view, R.id.pay_scan_order_value)
        titleView = Views.findViewById<PayCustomTitleView>(view, R.id.pay_scan_title_view)
        val submitButton: TextView = Views.findViewById(view, R.id.pay_scan_payment_submit)
        val payWaysInfoLayout: RelativeLayout = Views.findViewById(view, R.id.pay_scan_pay_way_info)
        submitButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (ASMUtils.getInterface("ecb885dd82fab3b9bdcd282ea76bec59", 1) != null) {
                    ASMUtils.getInterface("ecb885dd82fab3b9bdcd282ea76bec59", 1)
                        .accessFunc(1, arrayOf<Any?>(view), this)
                    return
                }
                // takeIf runs only when a presenter exists, so isFastDoubleClick is checked only
                // then. A second tap within its window yields null and skips the submit.
                mScanPayPresenter?.takeIf {
                    !CheckDoubleClick.isFastDoubleClick()
                }?.let {
                    // Attaching here gives the helper the host activity for this submit.
                    actionHelper.attachActivity(activity)
                    // The submit payload is read from the presenter at click time, so it reflects
                    // the latest card and coupon choices made through the list callbacks.
                    actionHelper.submitPay(it.getSubmitInfo())
                }
            }
        })
        // Once updateView has run, this row can be tapped only while the presenter has non-empty
        // coupon text.
        couponInfoLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (ASMUtils.getInterface("b2a79f92a6c356609c020110f4fa26d3", 1) != null) {
                    ASMUtils.getInterface("b2a79f92a6c356609c020110f4fa26d3", 1)
                        .accessFunc(1, arrayOf<Any?>(view), this)
                    return
                }
                PayLogUtil.payLogAction("c_pay_activescan_payment_changecoupon", ScanPageInfo.getLogTrace())
                showCouponList()
            }
        })
        payWaysInfoLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (ASMUtils.getInterface("fe5e0c42d3a45c2da015caf163ec9123", 1) != null) {
                    ASMUtils.getInterface("fe5e0c42d3a45c2da015caf163ec9123", 1)
                        .accessFunc(1, arrayOf<Any?>(view), this)
                    return
                }
                PayLogUtil.payLogAction("c_pay_activescan_payment_changecard", ScanPageInfo.getLogTrace())
                showCardList()
            }
        })
        // Closing from the title ends the whole scan pay flow rather than only this fragment.
        titleView?.setCloseSvgClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (ASMUtils.getInterface("6ac73ce3608441f6ed6fe9d445cb403e", 1) != null) {
                    ASMUtils.getInterface("6ac73ce3608441f6ed6fe9d445cb403e", 1)
                        .accessFunc(1, arrayOf<Any?>(view), this)
                    return
                }
                PayLogUtil.payLogAction("c_pay_activescan_payment_cancel",ScanPageInfo.getLogTrace())
                ScanPayNavigator.finishScanPay(activity)
            }
        })
    }

    private fun initTitle() {
        if (ASMUtils.getInterface("5614b87b7f404de2b1fcacd9d885fe24", 6) != null) {
            ASMUtils.getInterface("5614b87b7f404de2b1fcacd9d885fe24", 6)
                .accessFunc(6, arrayOf<Any?>(), this)
            return
        }

            // The back icon is made INVISIBLE, not GONE, so it still keeps its space in the title
            // bar.
            titleView?.setTitle("付款详情")
            titleView?.setBackSvgShow(View.INVISIBLE)

        // Draws the presenter's data once the title is set; the list callbacks call updateView
        // again after each change.
        updateView()
    }

    /**
     * Can be called after initPresenter or after any presenter change; it re-reads all texts each
     * time instead of tracking what changed.
     */
    fun updateView() {
        if (ASMUtils.getInterface("5614b87b7f404de2b1fcacd9d885fe24", 7) != null) {
            ASMUtils.getInterface("5614b87b7f404de2b1fcacd9d885fe24", 7)
                .accessFunc(7, arrayOf<Any?>(), this)
            return
        }
        orderInfoText?.text = mScanPayPresenter?.getOrderInfoText()
        orderValueText?.text = mScanPayPresenter?.getOrderValueText()
        cardInfoText?.text = mScanPayPresenter?.getCardInfoText()
        // The coupon row shows only for non-empty coupon text. With no presenter or a null coupon
        // text, the string is null, emptyOrNull is true and the row becomes GONE, leaving no blank
        // space.
        if (!StringUtil.emptyOrNull(mScanPayPresenter?.getCouponText()?.toString())) {
            couponInfoLayout?.visibility = View.VISIBLE
            couponText?.text = mScanPayPresenter?.getCouponText()
        } else {
            couponInfoLayout?.visibility = View.GONE
        }
    }

    private fun showCardList() {
        if (ASMUtils.getInterface("5614b87b7f404de2b1fcacd9d885fe24", 8) != null) {
            ASMUtils.getInterface("5614b87b7f404de2b1fcacd9d885fe24", 8)
                .accessFunc(8, arrayOf<Any?>(), this)
            return
        }
        // Adds the pay-way list over this page in scan_pay_view_container, with a tag and enter
        // and exit animations. The presenter's pay-way info becomes the list's VIEW_DATA argument,
        // and the callback below receives the chosen pay way.
        CtripFragmentExchangeController.addFragment(
            fragmentManager,
            TypeFragmentManager.FragmentLauncher.attachArguments(ScanPaywaysFragment(), mScanPayPresenter?.getPayWaysInfo()!!,
                object : LoadUrlCallback<PaywayWithCouponsInfo> {
                    override fun onResult(data: PaywayWithCouponsInfo) {
                        if (ASMUtils.getInterface("38864ac6d80bb6f18cc9e537896fe20d", 1) != null) {
                            ASMUtils.getInterface("38864ac6d80bb6f18cc9e537896fe20d", 1)
                                .accessFunc(1, arrayOf<Any?>(data), this)
                            return
                        }
                        // The presenter is updated first so that updateView reads the new card
                        // text; after that, the navigator is given the chosen card's cardRecordID.
                        mScanPayPresenter?.updatePayway(data)
                        updateView()
                        ScanPayNavigator.updateSelectedCard(data.selectCard.cardRecordID)
                    }
                }),
            R.id.scan_pay_view_container,
            "TAG_QRCODE_BANK_LIST_DIALOG",
            ctrip.android.pay.foundation.R.anim.pay_fragment_in,
            ctrip.android.pay.foundation.R.anim.pay_fragment_out,
            ctrip.android.pay.foundation.R.anim.pay_fragment_close_in,
            ctrip.android.pay.foundation.R.anim.pay_fragment_close_out
        )
    }

    private fun showCouponList() {
        if (ASMUtils.getInterface("5614b87b7f404de2b1fcacd9d885fe24", 9) != null) {
            ASMUtils.getInterface("5614b87b7f404de2b1fcacd9d885fe24", 9)
                .accessFunc(9, arrayOf<Any?>(), this)
            return
        }
        // The coupon list receives the presenter's coupon infos as its arguments. Its callback may
        // deliver null, which is passed to updateCoupon as is.
        val couponsFragment = TypeFragmentManager.FragmentLauncher.attachArguments(ScanPayCouponsFragment(), mScanPayPresenter?.getCouponInfos()!!,
            object : LoadUrlCallback<QRCouponInfoModel?> {
                override fun onResult(data: QRCouponInfoModel?) {
                    if (ASMUtils.getInterface("cc75238194f5ee115e76f7455d767dd7", 1) != null) {
                        ASMUtils.getInterface("cc75238194f5ee115e76f7455d767dd7", 1)
                            .accessFunc(1, arrayOf<Any?>(data), this)
                        return
                    }
                    mScanPayPresenter?.updateCoupon(data)
                    // Redraws after the coupon change; if the new state has no coupon text,
                    // updateView hides the coupon row.
                    updateView()
                }
            })
        // The coupon list is added only while a fragment manager exists; otherwise nothing is
        // shown, although the list fragment and its callback were already built above.
        fragmentManager?.apply {
            PayFragmentNavigator.addFragment(this, couponsFragment, R.id.scan_pay_view_container)
        }
    }
}
