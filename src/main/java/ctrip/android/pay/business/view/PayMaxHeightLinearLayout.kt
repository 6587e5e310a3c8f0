/*
 * LinearLayout whose height can be capped by the payllMaxHeight attribute or by setMaxHeight.
 */
package ctrip.android.pay.business.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import ctrip.android.pay.business.R

/**
 * LinearLayout with MaxHeight function
 *
 */
class PayMaxHeightLinearLayout : LinearLayout {

    //最大高度
    private var maxHeight = -1

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.PayMaxHeightLinearLayout)
        // The default of 0 means no cap, since onMeasure only caps positive values.
        maxHeight = array.getDimensionPixelSize(R.styleable.PayMaxHeightLinearLayout_payllMaxHeight, 0)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (maxHeight > 0) {    //如果设置过最大高度的话，生成一个最大高度的测试Height
            // AT_MOST lets the content be shorter but never taller than the cap, and it replaces
            // the parent's height spec. With a 300px cap, 500px of content measures at 300 and
            // 200px measures at 200.
            val exactlyMaxHeight = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
            super.onMeasure(widthMeasureSpec, exactlyMaxHeight)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)    //否则使用原本的测试Height
    }

    /**
     * 使用代码设置最大Height
     * @param value 像素值
     */
    fun setMaxHeight(value: Int) {
        // Takes effect on the next measure pass; 0 or a negative value removes the cap.
        maxHeight = value
    }
}
