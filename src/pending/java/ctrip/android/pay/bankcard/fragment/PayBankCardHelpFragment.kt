/*
 * Shows a non-cancelable, frameless help dialog for one card field: expiry date, three-digit CVV
 * or four-digit CVV. The choice comes from the integer stored under VIEW_TYPE in the arguments.
 * onCreate reads that type and sets the style. onCreateView sets the window animation and builds
 * the layout in initView. The close button removes the fragment and then calls the optional
 * onClose listener.
 */
package ctrip.android.pay.bankcard.fragment

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.bankcard.view.PayCardInfoTipView
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.light.R.StringResources
import ctrip.business.util.DeviceInfoUtil
import ctrip.foundation.FoundationContextHolder

class PayBankCardHelpFragment : DialogFragment() {

    /**
     * Stays 0 when there are no arguments or no VIEW_TYPE key; 0 matches no case in initView, so
     * initializeInfo is never called.
     */
    private var viewType: Int = 0

    var onClose: View.OnClickListener? = null

    companion object {

        const val Type_CardExpireDate: Int = 1
        const val Type_CVVThree = 2
        const val Type_CVVFour = 3
        const val VIEW_TYPE = "VIEW_TYPE"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.help_fragment_style)
        arguments?.let {
            viewType = it.getInt(VIEW_TYPE, 0)
        }
        // Back presses and outside taps cannot dismiss the dialog, so closing goes through the
        // close handler set in initView.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog.window.setWindowAnimations(R.style.help_fragment_animate)
        return initView()
    }

    fun initView(): View {
        val layout = LinearLayout(activity)
        val payCardInfo = PayCardInfoTipView(activity)
        when (viewType) {
            // Only the expiry type also passes an example string; the CVV types pass just the
            // image, the title and desc.
            Type_CardExpireDate -> payCardInfo.initializeInfo(R.drawable.pay_card_date,
                    FoundationContextHolder.context.getString(StringResources.pay_bank_card_date),
                    FoundationContextHolder.context.getString(StringResources.pay_bank_card_date_example),
                    FoundationContextHolder.context.getString(StringResources.pay_bank_card_date_desc))
            Type_CVVThree -> payCardInfo.initializeInfo(R.drawable.pay_card_cvv_three,
                    FoundationContextHolder.context.getString(StringResources.pay_bank_card_cvv),
                    desc = FoundationContextHolder.context.getString(StringResources.pay_bank_card_cvv_desc))
            Type_CVVFour -> payCardInfo.initializeInfo(R.drawable.pay_card_cvv_four,
                    FoundationContextHolder.context.getString(StringResources.pay_bank_card_cvv),
                    desc = FoundationContextHolder.context.getString(StringResources.pay_bank_card_cvv_desc))
        }
        payCardInfo.setCloseClick(View.OnClickListener {
            // Removes this fragment first, then notifies onClose with the fragment's root view.
            CtripFragmentExchangeController.removeFragment(fragmentManager, this)
            onClose?.onClick(view)
        })
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        // 38dp side margins inset the tip card, and the outer layout fills the parent and centers
        // it.
        params.leftMargin = DeviceInfoUtil.getPixelFromDip(38f)
        params.rightMargin = DeviceInfoUtil.getPixelFromDip(38f)
        layout.addView(payCardInfo, params)
        layout.gravity = Gravity.CENTER
        layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return layout
    }
}
