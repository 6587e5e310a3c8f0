/*
 * Builds a full-size function menu from a layout and wires each item to a listener that forwards
 * taps to a QRCodeActionCallback. Each listener maps the tapped view's id to one callback method
 * and then calls onCancel. The cancel button and the parent background map to no other action, so
 * they trigger only onCancel. The smallAmountPwd flag is fixed at construction; it picks the
 * password item's label and is passed to onPaySet. The caller reads menuView after construction to
 * place the menu.
 */
package ctrip.android.pay.qrcode.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.RelativeLayout
import android.widget.TextView
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.qrcode.callback.QRCodeActionCallback
import ctrip.android.pay.qrcode.helper.QRCodeUtils

class QrFunctionMenu(
    private val context: Context,
    private val smallAmountPwd: Boolean,
    private val mFuncItemClickListener: QRCodeActionCallback
) {
    /**
     * Red dot on the shortcut entry; it is null if the layout lacks it, so every use goes through
     * safe calls.
     */
    private var shortcutRedDot: View? = null

    /**
     * Set only in init, so it is non-null after construction despite the nullable type.
     */
    var menuView: View? = null
        private set

    init {
        // Inflated with a null parent, so no layout params are applied here; the next lines set
        // MATCH_PARENT both ways so the menu and its background fill the container.
        menuView = LayoutInflater.from(context).inflate(R.layout.pay_qrcode_function_menu_layout, null)
        val layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        menuView!!.layoutParams = layoutParams
        initViews()
    }

    private fun initViews() {
        // Each item gets its own listener instance, but they all behave the same because dispatch
        // is by view id.
        menuView?.findViewById<View?>(R.id.pay_qrpay_func_trad_record_ll)?.setOnClickListener(createClickListener())
        menuView?.findViewById<View>(R.id.pay_qrpay_func_pay_set_ll)?.setOnClickListener(createClickListener())
        menuView?.findViewById<View>(R.id.pay_qrpay_func_instructions_ll)?.setOnClickListener(createClickListener())
        menuView?.findViewById<View>(R.id.pay_qrpay_func_off_use_ll)?.setOnClickListener(createClickListener())
        menuView?.findViewById<View>(R.id.pay_qrpay_func_cancel)?.setOnClickListener(createClickListener())
        menuView?.findViewById<View>(R.id.pay_qrpay_func_parent)?.setOnClickListener(createClickListener())
        menuView?.findViewById<View>(R.id.pay_qrpay_func_refresh_ll)?.setOnClickListener(createClickListener())
        //add shortcut entrance
        menuView?.findViewById<View>(R.id.pay_qrpay_func_create_shortcut)?.setOnClickListener(createClickListener())
        shortcutRedDot = menuView?.findViewById(R.id.pay_shortcut_create_reddot)
        // The dot shows only when both checks hold: the stored value under this key is 0 (0 is
        // also the default) and isRecordExpired is true.
        if (QRCodeUtils.getInt2("ORCODEINNER_SHORTCUT_ISSHOW", 0) == 0 && QRCodeUtils.isRecordExpired()) {
            shortcutRedDot?.setVisibility(View.VISIBLE)
        } else {
            shortcutRedDot?.setVisibility(View.GONE)
        }

        // The layout must contain this view; a missing view makes the non-null cast throw.
        val pwdTextView = menuView?.findViewById<View>(R.id.pay_qrpay_func_pay_pwd_without_tv) as TextView
        // The label offers the opposite of the current state: when the flag is true, the item
        // offers to close small-amount password-free payment.
        if (smallAmountPwd) {
            pwdTextView.text =
                getString(ctrip.android.pay.light.R.string.pay_qrcode_close_pwd_payment_with_small_amount)
        } else {
            pwdTextView.text =
                getString(ctrip.android.pay.light.R.string.pay_qrcode_open_pwd_payment_with_small_amount)
        }
    }

    /**
     * Although the return type is nullable, this always returns a listener.
     */
    private fun createClickListener(): View.OnClickListener? {
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.getId()) {
                    R.id.pay_qrpay_func_pay_set_ll -> mFuncItemClickListener.onPaySet(smallAmountPwd)
                    R.id.pay_qrpay_func_trad_record_ll -> mFuncItemClickListener.onTradRecord()
                    R.id.pay_qrpay_func_create_shortcut -> {
                        // Only a tap while the dot is visible hides it and saves the current time;
                        // later taps go straight to onCreateShortcut.
                        if (shortcutRedDot != null && shortcutRedDot!!.getVisibility() == View.VISIBLE) {
                            shortcutRedDot?.setVisibility(View.GONE)
                            QRCodeUtils.saveLong("sp_record_time", System.currentTimeMillis())
                        }
                        mFuncItemClickListener.onCreateShortcut()
                    }

                    R.id.pay_qrpay_func_instructions_ll -> mFuncItemClickListener.onInstructions()
                    R.id.pay_qrpay_func_refresh_ll -> mFuncItemClickListener.onRefreshQRCode()
                    R.id.pay_qrpay_func_off_use_ll -> mFuncItemClickListener.onOffUse()
                    else -> {}
                }
                // Runs after every branch, including else, so a pay-settings tap calls onPaySet
                // and then onCancel.
                mFuncItemClickListener.onCancel()
            }
        }
    }
}
