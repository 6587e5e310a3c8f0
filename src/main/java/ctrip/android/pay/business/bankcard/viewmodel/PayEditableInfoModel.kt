package ctrip.android.pay.business.bankcard.viewmodel

import ctrip.android.pay.business.R
import ctrip.android.pay.business.viewmodel.IconHelpViewModel
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.business.ViewModel

/**
 * 可编辑栏数据
 */
open class PayEditableInfoModel : ViewModel(){

    /**
     * 背景布局id
     */
    var backgroundResId = 0
    /**
     * 输入框最大可填字符
     */
    var editMaxLength = 0

    /**
     * 框里提示文字资源id
     */
    var editHintStringResId = 0
    /**
     * 输入类型
     */
    var inputType = 0
    /**
     * title的id
     */
    var titleStringResId = 0
    /**
     * 标题占掉的宽度
     */
    var labelWidth = getDimensionPixelOffset(R.dimen.DP_100)
    /**
     * 图标的viewModel
     */
    var iconHelpViewModel = IconHelpViewModel()

    /**
     * 输入框的显示的样式
     */
    var editTextStyle = R.style.pay_text_16_333333
    /**
     * 提示样式
     */
    var editorHintStyle = R.style.pay_16_cccccc

    /**
     * title的显示样式
     */
    var titleStyle = R.style.pay_15_666666
}
