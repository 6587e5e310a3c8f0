/*
 * Shows a payment amount above a description line and animates changes between amounts.
 * initAmountView stores the order amount and styles and draws the first value.
 * excuteAmountChangeAnim compares the shown amount with the target and starts a CountDownTimer
 * that moves the text one unit per tick, then sets the exact target. ValueAnimators resize the
 * description's height alongside this. currentAmount, amountChangeCount and mCountDownTimer are
 * shared by these steps, and each new call finishes and cancels the previous timer first.
 */
package ctrip.android.pay.view.commonview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import ctrip.android.pay.business.R
import ctrip.android.pay.view.PayUtil

/**
 * Function： 价格view
 */
class PayAmountView : LinearLayout {
    /**
     * Caps the number of one-unit ticks per animation; larger differences still take 10 ticks and
     * reach the end value only in onFinish.
     */
    private val defaultChangeCount = 10

    //动画总时长 300ms
    private var totalAnimDuration = 300L

    //动画改变时长 240ms
    private var changeAnimDuration = 240L

    //delay时长 350ms
    private var descDelay = 350L

    //动画改变次数
    private var amountChangeCount = defaultChangeCount

    /**
     * Set in initView; later methods dereference it with !!, so it must be bound before any
     * animation runs.
     */
    var amountView: TextView? = null

    var descView: TextView? = null

    //当前页面显示的金额
    var currentAmount = 0L

    //订单原始金额
    var orderAmountNum = 0L

    /**
     * The last timer started; the plus path may also start it later from an animator callback.
     */
    var mCountDownTimer: CountDownTimer? = null

    //主金额币种
    var mainCurrency: String = ""

    //金额Style
    var prefixStyle = 0

    var currencyStyle = 0

    var mainAmountStyle = 0

    constructor(context: Context?) : this(context, null)

    constructor(context : Context?, attrs : AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.pay_layout_amountview, this)
        amountView = findViewById(R.id.tvTotalAmount)
        descView = findViewById(R.id.reduceDescView)
    }

    /**
     * orderAmountNum is what the plus animation compares against to detect a return to the
     * original price.
     */
    fun initAmountView(mainAmount: Long, mainCurrency: String, prefixStyle: Int, currencyStyle: Int, mainAmountStyle: Int) {
        this.orderAmountNum = mainAmount
        this.mainCurrency = mainCurrency
        this.prefixStyle = prefixStyle
        this.currencyStyle = currencyStyle
        this.mainAmountStyle = mainAmountStyle
        setCurrentShownAmount(mainAmount)
        changeAmountText(mainAmount)
    }

    /**
     * Only redraws the text and leaves currentAmount alone, so the timers can draw intermediate
     * values while stepping from the starting amount.
     */
    fun changeAmountText(amount: Long) {
        PayUtil.setAmountSpannableText(context, amountView, "", mainCurrency, amount,
                prefixStyle, currencyStyle, mainAmountStyle, mainAmountStyle)
    }

    fun setCurrentShownAmount(amount:Long) {
        this.currentAmount = amount
    }

    /**
     * 执行价格change的动画
     */
    fun excuteAmountChangeAnim(endAmount: Long, reduceDesc: String?) {
        // Calling onFinish by hand jumps the running animation to its end and updates
        // currentAmount, so the comparison below starts from that value; cancel then stops further
        // ticks.
        if (mCountDownTimer != null) {
            mCountDownTimer!!.onFinish()
            mCountDownTimer!!.cancel()
        }
        if (currentAmount == endAmount) {
            showDescAnim(reduceDesc)
        } else {
            if (currentAmount > endAmount) {
                calculateAmountChangeCount(endAmount)
                showMinusAmountAnim(endAmount, reduceDesc)
            } else if (currentAmount < endAmount){
                calculateAmountChangeCount(endAmount)
                showPlusAmountAnim(endAmount, reduceDesc)
            }
        }
    }

    /**
     * 计算实际需要变化金额数量
     */
    fun calculateAmountChangeCount(endAmount : Long) {
        // Example: 1000 to 995 gives 5 ticks, one per unit; 1000 to 900 gives the default 10.
        // Callers only reach this with unequal amounts, so the count is never 0 when the
        // animations divide by it.
        if (currentAmount > endAmount && currentAmount - endAmount < defaultChangeCount) {
            amountChangeCount = (currentAmount - endAmount).toInt()
        } else if (currentAmount < endAmount && endAmount - currentAmount < defaultChangeCount) {
            amountChangeCount = (endAmount - currentAmount).toInt()
        } else {
            amountChangeCount = defaultChangeCount
        }
    }

    /**
     * 展示描述的动画
     */
    fun showDescAnim(reduceDesc: String?) {
        // Runs only for a non-empty description that differs, case-sensitively, from the current
        // text. Otherwise the view keeps its text and height.
        if (!TextUtils.isEmpty(reduceDesc) && !reduceDesc!!.equals(descView!!.text.toString()
                        ,false)) {
            // The new text is set before measuring, so the target height fits it.
            val startHeight = descView!!.height
            descView!!.setText(reduceDesc)
            val animator = createDescHeightAnimator(startHeight, measureHeight(descView!!), reduceDesc)
            animator.startDelay = descDelay
            animator.start()
        }

    }

    /**
     * 展示减少金额的动画
     */
    fun showMinusAmountAnim(endAmount: Long, reduceDesc: String?) {
        val totalDuration = totalAnimDuration

        // With 10 ticks the interval is 300 / 10 = 30 ms; with 3 ticks it is 100 ms.
        val interval = totalDuration / amountChangeCount
        mCountDownTimer = object : CountDownTimer(totalDuration, interval) {
            // Sets the exact end amount, which covers differences larger than the tick count, then
            // updates the description.
            override fun onFinish() {
                setCurrentShownAmount(endAmount)
                changeAmountText(endAmount)
                showDescAnim(reduceDesc)
            }

            override fun onTick(millisUntilFinished: Long) {
                // Counts elapsed ticks: with 10 ticks and a 30 ms interval, 240 ms remaining gives
                // 240 / 30 = 8 and a step of 2, so currentAmount - 2 is shown.
                val stepAmount = amountChangeCount - (millisUntilFinished / interval).toInt()
                changeAmountText(currentAmount - stepAmount)
            }
        }
        mCountDownTimer?.start()
    }

    /**
     * 展示增加金额的动画
     */
    fun showPlusAmountAnim(endAmount: Long, reduceDesc: String?) {
        val totalDuration = totalAnimDuration

        val interval = totalDuration / amountChangeCount
        mCountDownTimer = object : CountDownTimer(totalDuration, interval) {
            // No description change here; it was handled before the timer started.
            override fun onFinish() {
                changeAmountText(endAmount)
                setCurrentShownAmount(endAmount)
            }

            override fun onTick(millisUntilFinished: Long) {
                val stepAmount = amountChangeCount - (millisUntilFinished / interval).toInt()
                changeAmountText(currentAmount + stepAmount)
            }
        }

        //如果是还原价格，需要先收起描述的View，价格才能往上滚动
        if (endAmount == orderAmountNum) {
            val descAnim = createDescHeightAnimator(measureHeight(descView!!), 0, reduceDesc)
            descAnim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    mCountDownTimer!!.start()
                }
            })
            descAnim.start()
        } else {
            showDescAnim(reduceDesc)
            mCountDownTimer!!.start()
        }
    }

    /**
     * Sets desc before the animation when it is non-empty and again when it ends. Each frame
     * writes the animated value to layoutParams.height, which lays descView out again.
     */
    private fun createDescHeightAnimator(startHeight: Int, endHeight: Int, desc: String?): ValueAnimator {
        if(!TextUtils.isEmpty(desc)) {
            descView!!.setText(desc)
        }
        val animator = ValueAnimator.ofInt(startHeight, endHeight)
        animator.duration = changeAnimDuration
        animator.addUpdateListener { animator ->
            val currentValue = animator.animatedValue as Int
            val layoutParams = descView!!.layoutParams
            layoutParams.height = currentValue
            descView!!.layoutParams = layoutParams
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                descView!!.setText(desc)
            }
        })
        return animator
    }

    private fun measureHeight(view: TextView) : Int {
        // The width is bounded by the view's laid-out width so wrapped text is measured; height is unbounded.
        val widthSpec = if (view.width > 0) {
            View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY)
        } else {
            // Before the first layout the width is 0, so the text is measured without a width
            // limit.
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        return view.measuredHeight
    }
}
