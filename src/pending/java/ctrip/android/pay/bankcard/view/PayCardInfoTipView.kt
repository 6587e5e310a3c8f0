/*
 * A tip card that fills the shared tip frame with an image, a title, an example and a description,
 * hiding any of them that has no value.
 */
package ctrip.android.pay.bankcard.view

import android.content.Context
import android.support.annotation.DrawableRes
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import ctrip.android.pay.fastpay.R

class PayCardInfoTipView(context: Context?) : PayTipInfoBaseView(context,R.layout.pay_card_info_tip_view) {
    /**
     * These lookups run after the base constructor has inflated this layout into its stub, so the
     * views are already present.
     */
    var infoImg:ImageView? = findViewById(R.id.pay_card_info_img)
    var infoTitle:TextView? = findViewById(R.id.pay_card_info_title)
    var infoExample:TextView? = findViewById(R.id.pay_card_info_example)
    var infoDesc:TextView? = findViewById(R.id.pay_card_info_desc)
    fun initializeInfo(@DrawableRes imgRes:Int?, title :String? = "", example: String? = "", des :String? = ""){
        // A null image resource, or a null or blank string, hides the matching view. Nothing here
        // makes a view visible again, so a view hidden by an earlier call stays hidden.
        if(imgRes == null) infoImg?.visibility = View.GONE else infoImg?.setBackgroundResource(imgRes)
        if(title.isNullOrBlank()) infoTitle?.visibility = View.GONE else infoTitle?.text = title
        if(example.isNullOrBlank()) infoExample?.visibility = View.GONE else infoExample?.text = example
        if(des.isNullOrBlank()) infoDesc?.visibility = View.GONE else infoDesc?.text = des
    }
}
