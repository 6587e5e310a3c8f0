/*
 * Builds a payment QR code page with a fixed title on top and a scrolling vertical column below.
 * The caller fills the column with content, tips, banners and reminders. Each optional section is
 * created on its first show call and afterwards only toggled between VISIBLE and GONE, so repeated
 * calls add no duplicates. Order inside the column matters: the tip area comes first, and the
 * content view decides where the scan entrance stub goes. The discount banner is placed right
 * after that stub, while the bottom tip and root reminder are appended in call order.
 */
package ctrip.android.pay.qrcode.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import ctrip.android.pay.business.fragment.view.PayCustomTitleView
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.qrcode.helper.openH5WithQueryList
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeDiscountModel
import ctrip.foundation.util.DeviceUtil

class QRPageView (context: Context) : LinearLayout(context) {
    private var remindView: LinearLayout? = null
    /**
     * Vertical column inside the ScrollView that holds every section below the title.
     */
    private var contentLayout: LinearLayout
    /**
     * Child index of the scan entrance stub, or -1 before any content view is added.
     */
    private var scanViewIndex = -1
    private var scanView: View? = null
    var mContentView: View? = null
    var mTipParentView: LinearLayout? = null
    var mTitleView: PayCustomTitleView? = null
    var btmTipView: TextView? = null
    /**
     * Reused as scratch by each builder; after any call it holds only the last params built.
     */
    var mParams: LinearLayout.LayoutParams? = null
    var mTipView: LinearLayout? = null
    var btmTipContainer: RelativeLayout? = null
    private var discountBanner: QRCodeDiscountBanner? = null

    init {
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(-1, -1)
        initTitle()
        var scrollView = ScrollView(context)
        // Fill viewport lets the column stretch to the screen height when its content is shorter.
        scrollView.isFillViewport = true
        var layoutParams = LinearLayout.LayoutParams(-1, -1)
        addView(scrollView, layoutParams)
        contentLayout = LinearLayout(context)
        contentLayout.orientation = VERTICAL
        scrollView.addView(contentLayout, LinearLayout.LayoutParams(-1, -1))
        initTipParent()
    }

    private fun initTitle() {
        PayCustomTitleView.let {
            mTitleView = PayCustomTitleView(context)
        }
        mParams = LinearLayout.LayoutParams(-1, -2)
        addView(mTitleView, mParams)
    }

    private fun initTipParent() {
        mTipParentView = LinearLayout(context)
        mParams = LinearLayout.LayoutParams(-1, -2)
        mTipParentView?.gravity = Gravity.CENTER_HORIZONTAL
        contentLayout.addView(mTipParentView, mParams)
    }

    /**
     * The first view is appended, and a later view takes the exact index of the one it replaces.
     * Either way a new scan entrance stub is inserted right after it, and scanViewIndex moves to
     * that stub.
     */
    fun addContentView(view: View) {
        if (mContentView == null) {
            insertContentView(view, -1)
        } else {
            var indexOfChild: Int = contentLayout.indexOfChild(mContentView)
            contentLayout.removeView(mContentView)
            insertContentView(view, indexOfChild)
        }
        mContentView = view
        addScanEntrance()
    }

    /**
     * Index -1 appends at the end. A view that already has params must hold
     * LinearLayout.LayoutParams, which are reused and given 5dp side margins and horizontal
     * centering. A view without params fills width and height.
     */
    private fun insertContentView(view: View, index: Int) {
        mParams = if (view.layoutParams == null) {
            LinearLayout.LayoutParams(-1, -1)
        } else {
            view.layoutParams as LinearLayout.LayoutParams
        }
        mParams?.leftMargin = getDimensionPixelOffset(R.dimen.DP_5)
        mParams?.rightMargin = getDimensionPixelOffset(R.dimen.DP_5)
        mParams?.gravity = Gravity.CENTER_HORIZONTAL
        contentLayout.addView(view, index, mParams)
    }

    /**
     * Builds the tip row once: text, a 22dp by 12dp logo with 4dp gaps, then text, all in a 25dp
     * high row with a 5dp top margin inside the tip parent. Later calls only make it visible
     * again.
     */
    fun showTipView() {
        if (mTipView != null) {
            mTipView?.visibility = VISIBLE
        } else {
            mTipView = LinearLayout(context)
            mTipView?.orientation = HORIZONTAL
            mTipView?.gravity = Gravity.CENTER
            mTipView?.setBackgroundResource(R.drawable.pay_qrcode_tip_bank_bg)

            var textView: TextView? = createTipTextView(ctrip.android.pay.light.R.string.pay_qrcode_tip_one)
            mParams = LinearLayout.LayoutParams(-2, -2)
            mParams?.leftMargin = getDimensionPixelOffset(ctrip.android.pay.foundation.R.dimen.DP_12)
            mTipView?.addView(textView, mParams)

            var imageView = ImageView(context)
            imageView.setImageResource(R.drawable.pay_icon_union_pay_logo)
            mParams = LinearLayout.LayoutParams(DeviceUtil.getPixelFromDip(22f), getDimensionPixelOffset(ctrip.android.pay.foundation.R.dimen.DP_12))
            mParams?.leftMargin = getDimensionPixelOffset(R.dimen.DP_4)
            mParams?.rightMargin = getDimensionPixelOffset(R.dimen.DP_4)
            mTipView?.addView(imageView, mParams)

            textView = createTipTextView(ctrip.android.pay.light.R.string.pay_qrcode_tip_two)
            mParams = LinearLayout.LayoutParams(-2, -2)
            mParams?.rightMargin = getDimensionPixelOffset(ctrip.android.pay.foundation.R.dimen.DP_12)
            mTipView?.addView(textView, mParams)
            mParams = LinearLayout.LayoutParams(-2, getDimensionPixelOffset(R.dimen.DP_25))
            mParams?.topMargin = getDimensionPixelOffset(R.dimen.DP_5)
            mTipParentView?.addView(mTipView, mParams)
        }
    }

    /**
     * Null or empty discounts hide an existing banner and create nothing.
     */
    fun addDiscountBanner(discounts: List<QRCodeDiscountModel>?) {
        if (!discounts.isNullOrEmpty()) {
            if (discountBanner == null) {
                // With no content view added, scanViewIndex is -1, so the banner goes in at index
                // 0, above the tip area.
                discountBanner = QRCodeDiscountBanner(context)
                discountBanner!!.setBackgroundResource(R.drawable.pay_qrcode_bg_shape)
                var layoutParams = LinearLayout.LayoutParams(-1, -2)
                // The 10dp top margin is decided once, at creation. A null or hidden scan entrance
                // counts as not visible and gets the gap; an inflated, visible one gets none.
                if (scanView?.visibility != VISIBLE) {
                    layoutParams.topMargin = DeviceUtil.getPixelFromDip(10f)
                }
                layoutParams.leftMargin = DeviceUtil.getPixelFromDip(15f)
                layoutParams.rightMargin = layoutParams.leftMargin
                layoutParams.bottomMargin = DeviceUtil.getPixelFromDip(10f)
                // placed right after the scan entrance stub
                contentLayout.addView(discountBanner, scanViewIndex + 1, layoutParams)
            }
            // The listener is replaced on every call, so it is installed even when the banner
            // already exists.
            discountBanner?.setOnItemClickListener(object : QRCodeDiscountBanner.OnItemClickListener {
                override fun onItemClick(itemView: View, discountModel: QRCodeDiscountModel?, position: Int) {
                    openH5WithQueryList(context, discountModel?.url, null, false)
                    // The logged discount is one-based: a click on position 0 logs "1".
                    PayLogUtil.logAction("c_pay_qrcode_showqr_discount_", mapOf("discount" to "" + (position + 1)))
                }
            })
            discountBanner?.notifyItemChanged(discounts)
            discountBanner?.visibility = VISIBLE
        } else {
            discountBanner?.visibility = GONE
        }
    }

    /**
     * Null or empty text hides the container. Otherwise the container is inflated once, appended
     * at the current end of the column at full size, and its text is updated.
     */
    fun addBottomTip(tip: CharSequence?) {
        if (tip == null || tip.isEmpty()) {
            btmTipContainer?.visibility = GONE
        } else {
            if (btmTipContainer == null) {
                btmTipContainer = LayoutInflater.from(context).inflate(R.layout.pay_qrcode_layout_qrcode_bottom_layout, null) as RelativeLayout?
                val params = LinearLayout.LayoutParams(-1, -1)
                contentLayout.addView(btmTipContainer, params)
                btmTipView = Views.findViewById(btmTipContainer, R.id.pay_qrcode_bottom_tip)
            }
            btmTipContainer?.visibility = VISIBLE
            btmTipView?.setText(tip)
        }
    }

    /**
     * Shows or hides the reminder, inflating it once and appending it centered with 10dp above and
     * 12dp below. The close area must be a FrameLayout. Its listener is replaced on every show
     * call, including with null.
     */
    fun addRemindOnRootMobile(isShow: Boolean, l: OnClickListener? = null) {
        if (isShow) {
            if (remindView == null) {
                remindView =
                    LayoutInflater.from(context).inflate(R.layout.pay_qrcode_layout_qrcode_root_remind, null) as? LinearLayout
                val params = LinearLayout.LayoutParams(-2, -2)
                params.gravity = Gravity.CENTER_HORIZONTAL
                params.topMargin = DeviceUtil.getPixelFromDip(10f)
                params.bottomMargin = DeviceUtil.getPixelFromDip(12f)
                contentLayout.addView(remindView, params)
            }

            val closeView =
                Views.findViewById<View>(remindView, R.id.fl_pay_qrcode_root_remind_close) as FrameLayout
            closeView.setOnClickListener(l)
            remindView?.visibility = VISIBLE
        } else {
            remindView?.visibility = GONE
        }
    }

    /**
     * Hiding has an effect only after inflation. The first show inflates the stub at
     * scanViewIndex, so addContentView must have run before it. A ViewStub replaces itself at the
     * same index, so later sections keep their order. Only that first show attaches the click
     * listener; later shows just make it visible.
     */
    fun showScanView(isShow: Boolean, clickListen: OnClickListener?) {
        if (!isShow) {
            scanView?.visibility = GONE
        } else if (scanView != null) {
            scanView?.visibility = VISIBLE
        } else {
            var scanViewStub: ViewStub? = contentLayout.getChildAt(scanViewIndex) as? ViewStub
            scanView = scanViewStub?.inflate()
            scanView?.setOnClickListener(clickListen)
        }
    }

    // Stub for the scan entrance right after the content view; inflated on demand by showScanView
    private fun addScanEntrance() {
        var viewStub = ViewStub(context)
        viewStub.setLayoutResource(R.layout.pay_qrcode_scan_entrance_layout)
        // The index is taken after the content view is placed: with only the tip area before it,
        // the content lands at 1 and the stub at 2.
        scanViewIndex = contentLayout.indexOfChild(mContentView) + 1;
        var layoutParams = LinearLayout.LayoutParams(-2, -2)
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        contentLayout.addView(viewStub, scanViewIndex, layoutParams)
    }

    /**
     * Both halves of the tip use this, so they share one text appearance.
     */
    private fun createTipTextView(strRes: Int): TextView {
        var textView = TextView(context)
        textView.text = getString(strRes)
        TextViewCompat.setTextAppearance(textView, R.style.pay_text_13_004889)
        return textView
    }

}
