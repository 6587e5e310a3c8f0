/*
 * Adapts the shared CtripTitleView into a payment page title bar that satisfies PayTitleRefresher.
 * Construction colors the left icon and registers one click listener. A logo tap logs a back
 * action with the current PayOrderCommModel order, request and merchant ids and hides the
 * keyboard. The right button opens whatever URL refreshHelpView last stored. refreshTitle forwards
 * to setTitleText, and refreshTime does nothing here beyond the ASMUtils check.
 */
package ctrip.android.pay.view.commonview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import com.hotfix.patchdispatcher.ASMUtils
import ctrip.android.basebusiness.iconfont.IconFontView
import ctrip.android.basebusiness.ui.text.CtripTitleView
import ctrip.android.pay.business.h5.PayJumpUtil
import ctrip.android.pay.business.viewmodel.PayOrderCommModel
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.view.viewinterface.PayTitleRefresher
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.imm.CtripInputMethodManager
import ctrip.foundation.util.DeviceUtil

class PayNormalTitleView : CtripTitleView, PayTitleRefresher {
    /**
     * Stays null until refreshHelpView runs. It is read at click time, so a later refreshHelpView
     * call changes where the button leads.
     */
    private var helpUrl: String? = null

    /**
     * Kotlin runs this initializer before the secondary constructor body, so the listener already
     * exists when setOnTitleClickListener receives it.
     */
    private val clickListener = object : CtripTitleView.SimpleTitleClickListener() {
        override fun onLogoClick(v: View) {
            if (ASMUtils.getInterface("cb53ca90da088c80bd1562b0c44f5506", 1) != null) {
                ASMUtils.getInterface("cb53ca90da088c80bd1562b0c44f5506", 1).accessFunc(1, arrayOf<Any?>(v), this)
                return
            }
            PayLogUtil.logAction("c_pay_payway_back", PayOrderCommModel.orderId, PayOrderCommModel.requestId, PayOrderCommModel.merchantId)
            // A context that is not an Activity casts to null and is passed on as null.
            CtripInputMethodManager.hideSoftInput(context as? Activity)
        }

        override fun onButtonClick(v: View) {
            if (ASMUtils.getInterface("cb53ca90da088c80bd1562b0c44f5506", 2) != null) {
                ASMUtils.getInterface("cb53ca90da088c80bd1562b0c44f5506", 2).accessFunc(2, arrayOf<Any?>(v), this)
                return
            }
            PayLogUtil.logAction("c_pay_service_bustype", PayOrderCommModel.orderId, PayOrderCommModel.requestId, PayOrderCommModel.merchantId)
            PayLogUtil.paylogTrace("o_pay_online_help_url", "url:$helpUrl")
            // The click is logged and traced even when no URL is set. Only the navigation is
            // skipped, for a null or blank URL.
            if (helpUrl.isNullOrBlank()) return
            // Uses the view's own Activity first, and falls back to FoundationContextHolder's
            // current activity when the context is not an Activity.
            PayJumpUtil.openUrl(context as? Activity ?: FoundationContextHolder.getCurrentActivity(), helpUrl, "")
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.setLeftButtonIconfontColor(PayResourcesUtil.getColor(1476919413))
        this.setOnTitleClickListener(clickListener)
    }

    override fun refreshTitle(title: String?) {
        if (ASMUtils.getInterface("0cfcc4f1dcedcb70538fe48549b686af", 1) != null) {
            ASMUtils.getInterface("0cfcc4f1dcedcb70538fe48549b686af", 1).accessFunc(1, arrayOf<Any?>(title), this)
            return
        }
        this.setTitleText(title)
    }

    /**
     * Stores the URL and builds a fresh IconFontView on every call, which then becomes the title
     * button.
     */
    fun refreshHelpView(url: String?) {
        if (ASMUtils.getInterface("0cfcc4f1dcedcb70538fe48549b686af", 2) != null) {
            ASMUtils.getInterface("0cfcc4f1dcedcb70538fe48549b686af", 2).accessFunc(2, arrayOf<Any?>(url), this)
            return
        }
        helpUrl = url
        val button = IconFontView(context)
        button.text = "\ue01f"
        button.setTextColor(PayResourcesUtil.getColor(1476919413))
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
        button.visibility = VISIBLE
        // rightMargin is set only after setTitleBtnView, because a newly built view has no layout
        // params until it is attached. The cast assumes that call gave the view
        // RelativeLayout.LayoutParams and throws otherwise. The margin is 15dp converted to
        // pixels.
        this.setTitleBtnView(button, 24f, 24f)
        this.setTitleButtonEnable(true)
        (button.layoutParams as RelativeLayout.LayoutParams).rightMargin = DeviceUtil.getPixelFromDip(15f)
    }

    /**
     * Only the ASMUtils check runs, so without a handler the time text is ignored by this title
     * bar.
     */
    override fun refreshTime(timeText: CharSequence?) {
        if (ASMUtils.getInterface("0cfcc4f1dcedcb70538fe48549b686af", 3) != null) {
            ASMUtils.getInterface("0cfcc4f1dcedcb70538fe48549b686af", 3).accessFunc(3, arrayOf<Any?>(timeText), this)
        }
    }
}
