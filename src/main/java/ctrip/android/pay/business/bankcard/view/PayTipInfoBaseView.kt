/*
 * A rounded base view for tip panels. initViews sets the background, inflates the shared
 * pay_card_tip_view frame with its close button and, when a layout id was given, inflates that
 * layout into the frame's ViewStub as containerView. Close clicks go to closeClick, which is read
 * on each click and so can be set at any time. Only the layout-id constructor fills the stub; the
 * attribute constructors leave containerView null.
 */
package ctrip.android.pay.business.bankcard.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.RelativeLayout
import androidx.annotation.LayoutRes
import ctrip.android.pay.business.R
import ctrip.foundation.FoundationContextHolder

open class PayTipInfoBaseView : RelativeLayout {
    var tipClose: View? = null
    var containerView: View? = null
    var closeClick: OnClickListener? = null
    private var layoutId: Int? = null

    constructor(context: Context?, @LayoutRes layoutId: Int) : super(context) {
        // Assigned before initViews, which reads it to fill the stub.
        this.layoutId = layoutId
        initViews()
    }

    constructor(context: Context?) : this(context, null) {}
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews()
    }

    private fun initViews() {
        // The background and inflation use FoundationContextHolder's context rather than the
        // context passed in, so the passed context's theme is not used for them.
        this.background =
            FoundationContextHolder.context.getDrawable(R.drawable.pay_select_payment_type_shape)
        LayoutInflater.from(FoundationContextHolder.context).inflate(R.layout.pay_card_tip_view, this)
        tipClose = findViewById(R.id.pay_card_info_tip_close)
        tipClose?.setOnClickListener(OnClickListener { v ->
            closeClick?.onClick(v)
        })
        layoutId?.let {
            val viewStub = findViewById<ViewStub>(R.id.pay_card_info_tip_viewstub)
            viewStub.layoutResource = it
            containerView = viewStub.inflate()
        }
        // Sets full width and content height; a parent that adds this view with its own params
        // replaces them.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
    }


}
