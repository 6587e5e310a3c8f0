/*
 * Shows a full-window, non-cancelable dialog that explains one bank-card field: the expiry date, a
 * three-digit CVV or a four-digit CVV. The caller picks the field by putting VIEW_TYPE in the
 * arguments, and onCreate reads it before onCreateView builds the view in code. Closing only
 * happens through the tip view's close button. That button removes the fragment and then calls the
 * optional onClose listener.
 */
package ctrip.android.pay.business.bankcard.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.view.PayCardInfoTipView
import ctrip.business.util.DeviceInfoUtil
import ctrip.foundation.FoundationContextHolder

class PayBankCardHelpFragment : DialogFragment() {

    var onClose: View.OnClickListener? = null

    /**
     * Holds one of the Type_ constants from the arguments and stays 0 when none is given.
     */
    private var viewType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.help_fragment_style)
        arguments?.let {
            viewType = it.getInt(VIEW_TYPE, 0)
        }
        // Back presses and outside taps do not dismiss the dialog, so onClose only runs from the
        // close button.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.setWindowAnimations(R.style.help_fragment_animate)
        return initView()
    }

    fun initView(): View {
        val layout = LinearLayout(activity)
        val infoTipView = PayCardInfoTipView(activity)
        // Any value other than the three Type_ constants, including the default 0, leaves the tip
        // view without content.
        when (viewType) {
            Type_CardExpireDate -> infoTipView.initializeInfo(
                R.drawable.pay_card_date,
                FoundationContextHolder.context.getString(R.string.pay_bank_card_date),
                FoundationContextHolder.context.getString(R.string.pay_bank_card_date_example),
                FoundationContextHolder.context.getString(R.string.pay_bank_card_date_desc)
            )

            Type_CVVThree -> infoTipView.initializeInfo(
                R.drawable.pay_card_cvv_three,
                FoundationContextHolder.context.getString(R.string.pay_bank_card_cvv),
                null,
                FoundationContextHolder.context.getString(R.string.pay_bank_card_cvv_desc)
            )

            Type_CVVFour -> infoTipView.initializeInfo(
                R.drawable.pay_card_cvv_four,
                FoundationContextHolder.context.getString(R.string.pay_bank_card_cvv),
                null,
                FoundationContextHolder.context.getString(R.string.pay_bank_card_cvv_desc)
            )
        }

        // The fragment is removed first and the caller's listener runs afterwards.
        infoTipView.closeClick = View.OnClickListener {
            CtripFragmentExchangeController.removeFragment(fragmentManager, this)
            // The listener gets the fragment's own view property, not the clicked view.
            onClose?.onClick(view)
        }

        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Insets the card by 38dp on each side, and the centred LinearLayout keeps it in the
        // middle of the full-screen layout.
        params.leftMargin = DeviceInfoUtil.getPixelFromDip(38f)
        params.rightMargin = DeviceInfoUtil.getPixelFromDip(38f)
        layout.addView(infoTipView, params)
        layout.gravity = Gravity.CENTER
        layout.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return layout
    }

    companion object {
        const val Type_CardExpireDate = 1
        const val Type_CVVThree = 2
        const val Type_CVVFour = 3
        const val VIEW_TYPE = "VIEW_TYPE"
    }

}
