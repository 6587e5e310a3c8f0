/*
 * A centered alert card that inflates its own layout. The close button removes the fragment tagged
 * "TAG_QRCODE_OPEN_PAYMENT_ALERT" from the activity's fragment manager, so context must be a
 * FragmentActivity. The submit button does nothing until setSubmitCallBack supplies an action.
 */
package ctrip.android.pay.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.fastpay.R
import kotterknife.bindView

class QRCodeAlertView(context: Context) : RelativeLayout(context) {
    /**
     * Looked up lazily on first access, which happens after the inflate in init.
     */
    val submitBtn: View by bindView(R.id.pay_alert_submit)
    val closeBtn: View by bindView(R.id.svg_pay_qr_code_verify_close)

    init {
        LayoutInflater.from(context).inflate(R.layout.pay_qrcode_alert_ayout, this, true)
        this.layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        }
        closeBtn.setOnClickListener { _ ->
            CtripFragmentExchangeController.removeFragment((context as FragmentActivity).supportFragmentManager, "TAG_QRCODE_OPEN_PAYMENT_ALERT")
        }
    }

    /**
     * Each call replaces the previous submit action.
     */
    fun setSubmitCallBack(onClickListener: () -> Unit) {
        submitBtn.setOnClickListener { _ ->
            onClickListener()
        }
    }
}
