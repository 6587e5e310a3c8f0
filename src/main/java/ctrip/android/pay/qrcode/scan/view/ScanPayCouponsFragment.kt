/*
 * Shows a list of coupons to choose from and returns the chosen one to whoever opened the list.
 * onCreate loads a CouponInfos into mCouponInfos, and onViewCreated then builds the rows from it.
 * Each coupon gets a row, and a final row is added for not using a coupon. A row shows a check
 * mark when its extend equals the list's selectedExtend. Tapping a row sends that row's
 * QRCouponInfoModel to mViewDataCallBacker and pops the back stack. The data must be set before
 * the view is built, because the rows are made only once.
 */
package ctrip.android.pay.qrcode.scan.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.hotfix.patchdispatcher.ASMUtils
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.R
import ctrip.android.pay.business.fragment.view.PayCustomTitleView
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.qrcode.scan.actions.ScanPayHolder
import ctrip.android.pay.qrcode.scan.sender.service.model.QRCouponInfoModel
import ctrip.android.pay.qrcode.scan.viewmodel.CouponInfos

class ScanPayCouponsFragment : TypeFragmentManager.BaseTypeFragment<CouponInfos, QRCouponInfoModel?>() {
    // Each member first hands over to a hotfix patch when one is registered for it
    var mCouponInfos: CouponInfos? = null
        get() {
            if (ASMUtils.getInterface("8bca573260d9526f9d8c2a7fe8f3fd80", 1) != null) {
                return ASMUtils.getInterface("8bca573260d9526f9d8c2a7fe8f3fd80", 1)
                    .accessFunc(1, arrayOf<Any?>(), this) as CouponInfos?
            }
            return field
        }
        set(value) {
            if (ASMUtils.getInterface("8bca573260d9526f9d8c2a7fe8f3fd80", 2) != null) {
                ASMUtils.getInterface("8bca573260d9526f9d8c2a7fe8f3fd80", 2)
                    .accessFunc(2, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (ASMUtils.getInterface("8bca573260d9526f9d8c2a7fe8f3fd80", 3) != null) {
            ASMUtils.getInterface("8bca573260d9526f9d8c2a7fe8f3fd80", 3)
                .accessFunc(3, arrayOf(savedInstanceState), this)
            return
        }
        super.onCreate(savedInstanceState)
        val couponInfos = initData()
        // A null result from initData leaves any value already set here in place.
        if (couponInfos != null) {
            mCouponInfos = couponInfos
        }
        PayLogTraceUtil.logPage(ScanPayHolder.cachedSession(), "pay_activescan_changecoupon")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return if (ASMUtils.getInterface("8bca573260d9526f9d8c2a7fe8f3fd80", 4) != null) {
            ASMUtils.getInterface("8bca573260d9526f9d8c2a7fe8f3fd80", 4)
                .accessFunc(4, arrayOf(inflater, container, savedInstanceState), this) as View?
        } else inflater.inflate(R.layout.pay_qrcode_scan_pay_list_layout, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (ASMUtils.getInterface("8bca573260d9526f9d8c2a7fe8f3fd80", 5) != null) {
            ASMUtils.getInterface("8bca573260d9526f9d8c2a7fe8f3fd80", 5)
                .accessFunc(5, arrayOf(view, savedInstanceState), this)
            return
        }
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Runs from onViewCreated, so the fragment's view used below already exists.
     */
    private fun initViews() {
        if (ASMUtils.getInterface("8bca573260d9526f9d8c2a7fe8f3fd80", 6) != null) {
            ASMUtils.getInterface("8bca573260d9526f9d8c2a7fe8f3fd80", 6).accessFunc(6, arrayOf<Any?>(), this)
            return
        }
        val titleView: PayCustomTitleView =
            Views.findViewById<View>(view, R.id.pay_scan_title_view) as PayCustomTitleView
        titleView.setTitle("选择优惠")
        // INVISIBLE hides the close icon but keeps its space in the title bar.
        titleView.setCloseSvgVisibility(View.INVISIBLE)
        titleView.setBackSvgClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ASMUtils.getInterface("0f982f035ed93680f2d2fcbd6931b27a", 1) != null) {
                    ASMUtils.getInterface("0f982f035ed93680f2d2fcbd6931b27a", 1)
                        .accessFunc(1, arrayOf(v), this)
                    return
                }
                // Going back sends no result to mViewDataCallBacker; the caller keeps its earlier
                // selection.
                if (fragmentManager != null) {
                    fragmentManager!!.popBackStack()
                }
            }
        })
        val layout = Views.findViewById<View>(view, R.id.pay_scan_list_layout) as LinearLayout
        addCouponViews(layout)
    }

    private fun addCouponViews(layout: LinearLayout) {
        if (ASMUtils.getInterface("8bca573260d9526f9d8c2a7fe8f3fd80", 7) != null) {
            ASMUtils.getInterface("8bca573260d9526f9d8c2a7fe8f3fd80", 7).accessFunc(7, arrayOf(layout), this)
            return
        }
        // With no data, the method returns before the loop, so the list gets no rows at all, not
        // even the no-coupon row.
        val couponInfos = mCouponInfos ?: return
        // Rows appear in the same order as couponInfos.
        for (b in couponInfos.couponInfos) {
            val view = createCouponView(b)
            layout.addView(view)
            // Each listener captures its own b, so a tap reports the model of the row that was
            // tapped.
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (ASMUtils.getInterface("f46c2438c439d5b09306a7bf3a143a27", 1) != null) {
                        ASMUtils.getInterface("f46c2438c439d5b09306a7bf3a143a27", 1)
                            .accessFunc(1, arrayOf(v), this)
                        return
                    }
                    PayLogUtil.payLogAction("c_pay_activescan_changecoupon_usecoupon", ScanPayHolder.cachedSession())
                    // The result is delivered before the pop, so the caller gets the choice while
                    // this fragment is still on the back stack.
                    if (mViewDataCallBacker != null) mViewDataCallBacker!!.onResult(b)
                    if (fragmentManager != null) {
                        fragmentManager!!.popBackStack()
                    }
                }
            })
        }
        addNoCouponOption(layout)
    }

    private fun addNoCouponOption(layout: LinearLayout) {
        if (ASMUtils.getInterface("8bca573260d9526f9d8c2a7fe8f3fd80", 8) != null) {
            ASMUtils.getInterface("8bca573260d9526f9d8c2a7fe8f3fd80", 8).accessFunc(8, arrayOf(layout), this)
            return
        }
        // Builds a new model each time, with a zero discount and a fixed description; the listener
        // below returns this same instance.
        val qrCouponInfoModel = QRCouponInfoModel()
        // Its extend is not set, so whether this row is checked depends on how selectedExtend
        // compares with the model's default extend.
        qrCouponInfoModel.discountAmount = "0"
        qrCouponInfoModel.desc = "暂不使用银联优惠"
        val view = createCouponView(qrCouponInfoModel)
        layout.addView(view)
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ASMUtils.getInterface("78e226aee3f374c81ed8eadcd4b97fd1", 1) != null) {
                    ASMUtils.getInterface("78e226aee3f374c81ed8eadcd4b97fd1", 1).accessFunc(1, arrayOf(v), this)
                    return
                }
                PayLogUtil.payLogAction("c_pay_activescan_changecoupon_donotusecoupon", ScanPayHolder.cachedSession())
                if (mViewDataCallBacker != null) mViewDataCallBacker!!.onResult(qrCouponInfoModel)
                if (fragmentManager != null) {
                    fragmentManager!!.popBackStack()
                }
            }
        })
    }

    private fun createCouponView(model: QRCouponInfoModel): View {
        if (ASMUtils.getInterface("8bca573260d9526f9d8c2a7fe8f3fd80", 9) != null) {
            return ASMUtils.getInterface("8bca573260d9526f9d8c2a7fe8f3fd80", 9)
                .accessFunc(9, arrayOf(model), this) as View
        }
        // Inflates a new item view for each call, and the caller adds it to the list.
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.pay_qrcode_scan_pay_coupon_list_item, null)
        val textView = view.findViewById<View>(R.id.pay_scan_coupon_text) as TextView
        val iconView = view.findViewById<View>(R.id.pay_scan_coupon_select_icon) as SVGImageView
        view.setBackgroundResource(R.drawable.pay_qrcode_scan_item_selector)
        textView.text = model.desc
        val selectedExtend = model.extend
        // Kotlin == calls equals and handles null. For example, if selectedExtend is "A", the row
        // whose extend is "A" shows the icon and a row with "B" hides it. If mCouponInfos is null,
        // the right side is null, so only a row whose extend is null would be checked.
        if (selectedExtend == mCouponInfos?.selectedExtend) {
            iconView.visibility = View.VISIBLE
        } else {
            // GONE removes the icon from the layout, whereas INVISIBLE would keep its space.
            iconView.visibility = View.GONE
        }
        return view
    }
}
