/*
 * Inflates a full-size shortcut-creation dialog view and acts as the single click listener for its
 * parts, routing taps to a ShortcutCallback. The back text and the outer background both call
 * goShortcutBack, and the detail text calls seeShortcutDetail. Taps on the content panel are
 * consumed with no action, so they never reach the background. The checkbox flips an in-memory
 * flag, swaps its SVG and persists 1 or 0 under a preference key. On API 25 and above, the panel
 * is pinned top-center with a 150dp top margin.
 */
package ctrip.android.pay.qrcode.view

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.basebusiness.utils.ResoucesUtils
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.qrcode.helper.QRCodeUtils
import ctrip.foundation.FoundationContextHolder

/**
 * The callback may be null; every call on it is guarded, so without a callback only the checkbox
 * does anything.
 */
class ShortcutDialog(context: Context, private val callback: ShortcutCallback?) :
    View.OnClickListener {

    private var dialogLayout: RelativeLayout? = null
    private var shortcutLayout: LinearLayout? = null
    private var backText: TextView? = null
    private var detailText: TextView? = null
    private var checkbox: SVGImageView? = null
    /**
     * Starts false whatever value is stored, so the first tap always checks the box and saves 1.
     */
    private var checked = false
    val rootView: View

    interface ShortcutCallback {
        fun goShortcutBack()

        fun seeShortcutDetail()
    }

    init {
        // Inflated with a null parent; the params are set on the next line.
        rootView = LayoutInflater.from(context).inflate(R.layout.pay_custom_shortcut_layout, null)
        rootView.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        initViews()
        // This order is required: bindClickListeners uses the fields that initViews fills, and if
        // it ran earlier the safe calls would silently bind nothing.
        bindClickListeners()
    }

    private fun initViews() {
        // Each cast is non-null, so the layout must contain every one of these ids.
        checkbox = rootView.findViewById<View>(R.id.pay_shortcut_checkbox) as SVGImageView
        backText = rootView.findViewById<View>(R.id.pay_shortcut_dialog_back) as TextView
        detailText = rootView.findViewById<View>(R.id.pay_shortcut_dialog_detail) as TextView
        dialogLayout = rootView.findViewById<View>(R.id.pay_rl_shortcut_dialog) as RelativeLayout
        shortcutLayout = rootView.findViewById<View>(R.id.pay_ll_shortcut) as LinearLayout
        if (Build.VERSION.SDK_INT >= 25) {
            dialogLayout?.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.TOP)
            // Changes the panel's existing RelativeLayout params and sets them back so the new
            // margin takes effect.
            val llP = shortcutLayout?.getLayoutParams() as RelativeLayout.LayoutParams
            llP.topMargin = ResoucesUtils.dipToPixels(150f)
            shortcutLayout?.setLayoutParams(llP)
        }
    }

    private fun bindClickListeners() {
        backText?.setOnClickListener(this)
        detailText?.setOnClickListener(this)
        // Both the container and the inner panel have listeners, so the container only receives
        // taps that land outside the panel.
        dialogLayout?.setOnClickListener(this)
        shortcutLayout?.setOnClickListener(this)
        checkbox?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        val id = v.getId()
        if (id == R.id.pay_shortcut_dialog_back) {
            if (callback != null) {
                callback.goShortcutBack()
            }
        } else if (id == R.id.pay_shortcut_dialog_detail) {
            if (callback != null) {
                callback.seeShortcutDetail()
            }
        } else if (id == R.id.pay_ll_shortcut) {
            //短链创建dialog内容区域的事件优先于父容器被消费，是为了避免点击content空白部分就关闭dialog。
        } else if (id == R.id.pay_rl_shortcut_dialog) {
            // A tap on the background behaves the same as the back text.
            if (callback != null) {
                callback.goShortcutBack()
            }
        } else if (id == R.id.pay_shortcut_checkbox) {
            // The flag, the image and the stored value flip together; for example, two taps end
            // unchecked with 0 stored.
            if (checked) {
                checkbox?.setSvgSrc(R.raw.pay_shortcut_unchecked, FoundationContextHolder.context)
                checked = false
                QRCodeUtils.saveInteger("QRCODESHORTCUT_DIALOG_ISSHOW", 0)
            } else {
                checkbox?.setSvgSrc(R.raw.pay_shortcut_checked, FoundationContextHolder.context)
                checked = true
                QRCodeUtils.saveInteger("QRCODESHORTCUT_DIALOG_ISSHOW", 1)
            }
        }
    }
}
