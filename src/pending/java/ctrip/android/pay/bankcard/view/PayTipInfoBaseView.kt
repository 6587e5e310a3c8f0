/*
 * Builds a shared tip frame: it inflates a common layout with a close button, then can fill a
 * ViewStub in that layout with a layout the caller supplies. Only the layoutId constructor sets
 * layoutId before initView runs, so only it inflates the stub and sets containerView. The
 * attribute constructors build just the frame. Clicks on the close button are forwarded to
 * closeClick.
 */
package ctrip.android.pay.bankcard.view

import android.content.Context
import android.support.annotation.LayoutRes
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.RelativeLayout

import ctrip.android.pay.fastpay.R
import ctrip.foundation.FoundationContextHolder

open class PayTipInfoBaseView : RelativeLayout {

    constructor(context: Context?):this(context,null)
    constructor(context: Context?, @LayoutRes layoutId : Int):super(context){
        this.layoutId = layoutId
        initView()
    }

    constructor(context: Context?,attrs: AttributeSet?):this(context,attrs,0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int):super(context,attrs,defStyleAttr){
        initView()
    }

    var tipClose:View? = null
    var containerView:View? = null
    var closeClick:View.OnClickListener? = null
    private var layoutId:Int?=null

    private fun initView(){
        // Both the background and the inflater use FoundationContextHolder.context, not the view's
        // own context.
        background = FoundationContextHolder.context.getDrawable(R.drawable.pay_select_payment_type_shape)
        LayoutInflater.from(FoundationContextHolder.context).inflate(R.layout.pay_card_tip_view,this)
        tipClose = findViewById(R.id.pay_card_info_tip_close)
        // The lambda reads closeClick on every click, so a listener assigned after construction
        // still receives the clicks.
        tipClose?.setOnClickListener { closeClick?.onClick(it) }
        if(layoutId != null ){
            val tipViewstub = findViewById<ViewStub>(R.id.pay_card_info_tip_viewstub)
            // layoutResource has to be set before inflate(). inflate() replaces the stub with the
            // layout's root view, which is kept in containerView.
            tipViewstub.layoutResource = layoutId!!
            containerView = tipViewstub.inflate()
        }
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }


}
