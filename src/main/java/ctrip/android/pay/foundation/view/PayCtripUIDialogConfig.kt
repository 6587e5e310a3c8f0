/*
 * Immutable settings for a dialog: message, title, two button labels with their click listeners,
 * an optional content view, a vertical margin (default -1) and whether back cancels (default
 * true).
 */
package ctrip.android.pay.foundation.view

import android.view.View
import ctrip.android.basecupui.dialog.IBaseDialogInterface

data class PayCtripUIDialogConfig(
    val message: CharSequence? = "",
    val title: String? = "",
    val primaryBtnText: String? = "",
    val minorBtn0Text: String? = "",
    val primaryBtnClickListener: IBaseDialogInterface.IbuttonOnClickListener? = null,
    val minorBtn0ClickListener: IBaseDialogInterface.IbuttonOnClickListener? = null,
    val contentView: View? = null,
    val topBottomMargin: Int? = -1,
    val isCanceledOnBack: Boolean? = true
)
