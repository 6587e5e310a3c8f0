/*
 * Shows an account holder's name, ID type and masked ID number from a MyAccountInformationModel,
 * using views inflated from a layout into this LinearLayout. The constructor sets FrameLayout
 * layout params, centred with 25dp side margins, and then looks up the child views. setAccountData
 * fills them, and setCancelClickListener wires the cancel view.
 */
package ctrip.android.pay.view.commonview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.pay.business.image.IDCardUtil
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.server.model.MyAccountInformationModel
import ctrip.android.pay.foundation.util.PaySpanFormatter
import ctrip.business.util.DeviceInfoUtil
import ctrip.foundation.FoundationContextHolder

class MyAccountInfoView : LinearLayout {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        layoutParams.leftMargin = DeviceInfoUtil.getPixelFromDip(25f)
        layoutParams.rightMargin = DeviceInfoUtil.getPixelFromDip(25f)
        this.layoutParams = layoutParams
        initViews()
    }

    var cancel: View? = null
    var userName: TextView? = null
    var tip: TextView? = null
    var name: TextView? = null
    var num: TextView? = null

    private fun initViews() {
        // Inflating with this as root attaches the layout's views to this view, so the lookups
        // below search its children; a field stays null if its id is not found.
        var contentView: View = View.inflate(context, R.layout.pay_layout_account_info, this)

        cancel = contentView.findViewById(R.id.pay_account_cancel)
        userName = contentView.findViewById(R.id.pay_account_user_name)
        tip = contentView.findViewById(R.id.pay_account_product_tip)
        name = contentView.findViewById(R.id.pay_account_name)
        num = contentView.findViewById(R.id.pay_account_num)
    }

    fun setAccountData(info: MyAccountInformationModel, partString: String, myAccountTip: String) {
        userName?.setText(info.name)
        name?.setText(IDCardUtil.getIdCardChild(info.idType).idCardName)
        tip?.let {
            // The {0} placeholder in the tip template is replaced by partString, and partString is
            // also passed to the formatter as the part shown in the special colour.
            it.text = PaySpanFormatter.getBuilder(PaySpanFormatter.PaySpanFormatStyles())
                    .setNormalColor(FoundationContextHolder.context, R.color.pay_color_666666)
                    .setSpecialColor(FoundationContextHolder.context, R.color.pay_color_d9000000)
                    .format(myAccountTip.replace("{0}", partString), partString)
        }

        val idNum = info.idNum
        // A non-blank ID keeps only its first and last character with sixteen asterisks between,
        // e.g. "A1234B" becomes "A****************B"; a one-character ID shows that character at
        // both ends. A null or blank ID is shown unchanged.
        if (!idNum.isNullOrBlank() && (idNum.length > 0)) {
            val begin = idNum.substring(0, 1)
            val end = idNum.substring(idNum.length - 1, idNum.length)
            val result = "$begin****************$end"
            num?.setText(result)
        } else {
            num?.setText(info.idNum)
        }
    }

    fun setCancelClickListener(listener: View.OnClickListener) {
        cancel?.setOnClickListener(listener)
    }

}
