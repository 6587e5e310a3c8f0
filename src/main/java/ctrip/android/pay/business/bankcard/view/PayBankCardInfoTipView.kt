/*
 * Fills a half-screen tip layout from a PayBankCardInfoTipModel: an image and two text lines, each
 * hidden when its model value is absent.
 */
package ctrip.android.pay.business.bankcard.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.viewmodel.PayBankCardInfoTipModel

class PayBankCardInfoTipView(context: Context) :
        PayBankTipBaseView(context, R.layout.pay_card_info_halfscreen_tip_view) {

    var infoImg: ImageView? = findViewById(R.id.pay_card_info_img)
    var infoExample: TextView? = findViewById(R.id.pay_card_info_example)
    var infoDesc: TextView? = findViewById(R.id.pay_card_info_desc)

    /**
     * A null model hides all three views, and a blank string counts as absent, so an example made
     * only of spaces is hidden rather than shown.
     */
    override fun initializeInfo(model: PayBankCardInfoTipModel?) {
        val imgRes = model?.mImgRes
        if (imgRes == null) {
            infoImg?.visibility = View.GONE
        } else {
            // The image is set as the view's background, not as its source drawable.
            infoImg?.setBackgroundResource(model?.mImgRes!!)
        }
        if (model?.mExample.isNullOrBlank()) {
            infoExample?.visibility = View.GONE
        } else {
            infoExample?.text = model?.mExample
        }
        if (model?.mDesc.isNullOrBlank()) {
            infoDesc?.visibility = View.GONE
        } else {
            infoDesc?.text = model?.mDesc
        }
    }
}
