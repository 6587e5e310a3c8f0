/*
 * Base for half-screen bank tip views: a FrameLayout that inflates a given layout into itself and
 * leaves filling it in to subclasses through initializeInfo.
 */
package ctrip.android.pay.business.bankcard.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.LayoutRes

import ctrip.android.pay.business.bankcard.viewmodel.PayBankCardInfoTipModel
import ctrip.foundation.FoundationContextHolder

/**
 * Base view for bank card tip views
 */
abstract class PayBankTipBaseView: FrameLayout {

    private var mLayoutId : Int? = null

    /**
     * Only this constructor stores a layout id; the others leave mLayoutId null, so initView
     * inflates nothing for views built through them.
     */
    constructor(context: Context, @LayoutRes layoutId:Int) : super(context) {
        mLayoutId = layoutId
        initView()
    }

    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView(){
        mLayoutId?.let {
            // Inflates with FoundationContextHolder.context rather than the constructor's context,
            // then sets full-width, wrap-content params.
            LayoutInflater.from(FoundationContextHolder.context).inflate(it, this)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * 初始化提示信息
     */
    abstract fun initializeInfo(model: PayBankCardInfoTipModel?)
}
