/*
 * Display settings for an editable info row. The resource ids, max length and input type default
 * to 0, while the label width and the three text styles have concrete defaults.
 */
package ctrip.android.pay.bankcard.viewmodel

import ctrip.android.pay.business.viewmodel.IconHelpViewModel
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.business.ViewModel

open class PayEditableInfoModel : ViewModel(){
    var backgroundResId: Int = 0
    var editMaxLength : Int = 0
    var editHintStringResId: Int = 0
    var inputType: Int = 0
    var titleStringResId: Int = 0
    /**
     * Resolved once, as a pixel offset of DP_100, when the model is constructed.
     */
    var labelWidth: Int = getDimensionPixelOffset(R.dimen.DP_100)
    var iconHelpViewModel: IconHelpViewModel = IconHelpViewModel()
    var editTextStyle = R.style.pay_text_16_333333
    var editorHintStyle = R.style.pay_16_cccccc
    var titleStyle = R.style.pay_15_666666
}
