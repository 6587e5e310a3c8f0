/*
 * A tip panel that inflates pay_card_info_tip_view into the base view's stub and binds its image,
 * title, example and description views. initializeInfo fills each of these views, or hides it when
 * its input is null or blank.
 */
package ctrip.android.pay.business.bankcard.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import ctrip.android.pay.business.R

class PayCardInfoTipView(context: Context?) :
    PayTipInfoBaseView(context, R.layout.pay_card_info_tip_view) {
    var infoImg: ImageView? = null
    var infoTitle: TextView? = null
    var infoExample: TextView? = null
    var infoDesc: TextView? = null

    init {
        infoImg = findViewById(R.id.pay_card_info_img)
        infoTitle = findViewById(R.id.pay_card_info_title)
        infoExample = findViewById(R.id.pay_card_info_example)
        infoDesc = findViewById(R.id.pay_card_info_desc)
    }

    /**
     * Only hides or sets views; a view hidden here is never made visible again, so calling it
     * again with fuller data leaves that view hidden.
     */
    fun initializeInfo(@DrawableRes imgRes: Int?, title: String? ="",
                                      example: String? ="", des: String? =""){
        if(imgRes == null){
            this.infoImg?.visibility = View.GONE
        }else{
            // The image is applied as the view's background, not as its image content.
            this.infoImg?.setBackgroundResource(imgRes)
        }
        if(title.isNullOrBlank()){
            this.infoTitle?.visibility = View.GONE
        }else{
            this.infoTitle?.text = title
        }
        if(example.isNullOrBlank()){
            this.infoExample?.visibility = View.GONE
        }else{
            this.infoExample?.text = example
        }
        if(des.isNullOrBlank()){
            this.infoDesc?.visibility = View.GONE
        }else{
            this.infoDesc?.text = des
        }
    }
}
