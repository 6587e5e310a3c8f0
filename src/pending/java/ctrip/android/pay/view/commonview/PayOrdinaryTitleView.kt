/*
 * Provides a ConstraintLayout title bar for payment pages with a back button, a main title and a
 * subtitle that shows time text. initViews inflates the layout once and caches the two TextViews,
 * and refreshTitle and refreshTime then write to them. A back tap goes through the replaceable
 * backListener. The default listener logs a back action with the PayOrderCommModel ids, hides the
 * keyboard and simulates a back key press on the hosting Activity.
 */
package ctrip.android.pay.view.commonview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hotfix.patchdispatcher.ASMUtils
import ctrip.android.pay.business.R
import ctrip.android.pay.business.viewmodel.PayOrderCommModel
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.view.viewinterface.PayTitleRefresher
import ctrip.foundation.imm.CtripInputMethodManager

class PayOrdinaryTitleView : ConstraintLayout, PayTitleRefresher {
    /**
     * Cached in initViews and stays null if the layout lacks the id, in which case the safe calls
     * turn title updates into no-ops.
     */
    private var mainTitleView: TextView? = null
    private var subTitleView: TextView? = null
    /**
     * Inside this anonymous function object, this refers to the function object itself, and that
     * is what accessFunc receives. context and dispatchBackKey resolve to the enclosing view.
     */
    private var backListener: (() -> Unit)? = object : () -> Unit {
        override fun invoke() {
            if (ASMUtils.getInterface("983e719e3737cd60c221327fb20535f3", 1) != null) {
                ASMUtils.getInterface("983e719e3737cd60c221327fb20535f3", 1).accessFunc(1, arrayOf<Any?>(), this)
                return
            }
            PayLogUtil.logAction("c_pay_payway_back", PayOrderCommModel.orderId, PayOrderCommModel.requestId, PayOrderCommModel.merchantId)
            CtripInputMethodManager.hideSoftInput(context as? Activity)
            dispatchBackKey()
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private fun initViews() {
        if (ASMUtils.getInterface("fe467c6c21516cb066c9a11f04398ec5", 1) != null) {
            ASMUtils.getInterface("fe467c6c21516cb066c9a11f04398ec5", 1).accessFunc(1, arrayOf<Any?>(), this)
            return
        }
        // The height wraps its content but never drops below the preferred title height.
        minHeight = PayResourcesUtil.getDimensionPixelSize(R.dimen.titlePreferredHeight)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        inflate(context, R.layout.pay_top_title_ordinary, this)
        mainTitleView = findViewById(R.id.pay_title_main)
        subTitleView = findViewById(R.id.pay_title_sub)

        // The click handler reads backListener at click time, so setBackListener takes effect even
        // after inflation. A null listener makes the tap do nothing.
        findViewById<View>(R.id.pay_title_back)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (ASMUtils.getInterface("904ac8e16f5471a27f5b7fdc565a954a", 1) != null) {
                    ASMUtils.getInterface("904ac8e16f5471a27f5b7fdc565a954a", 1).accessFunc(1, arrayOf<Any?>(view), this)
                    return
                }
                backListener?.invoke()
            }
        })
    }

    override fun refreshTitle(title: String?) {
        if (ASMUtils.getInterface("fe467c6c21516cb066c9a11f04398ec5", 2) != null) {
            ASMUtils.getInterface("fe467c6c21516cb066c9a11f04398ec5", 2).accessFunc(2, arrayOf<Any?>(title), this)
            return
        }
        mainTitleView?.text = title
    }

    /**
     * Nothing runs beyond the ASMUtils check, so help links are not shown by this title bar.
     */
    fun refreshHelpView(url: String?) {
        if (ASMUtils.getInterface("fe467c6c21516cb066c9a11f04398ec5", 3) != null) {
            ASMUtils.getInterface("fe467c6c21516cb066c9a11f04398ec5", 3).accessFunc(3, arrayOf<Any?>(url), this)
        }
    }

    override fun refreshTime(timeText: CharSequence?) {
        if (ASMUtils.getInterface("fe467c6c21516cb066c9a11f04398ec5", 4) != null) {
            ASMUtils.getInterface("fe467c6c21516cb066c9a11f04398ec5", 4).accessFunc(4, arrayOf<Any?>(timeText), this)
            return
        }
        // Visibility only ever goes up here: non-blank text makes the subtitle visible, while null
        // or blank text just replaces the text and keeps the current visibility. For example,
        // refreshTime("10:00") followed by refreshTime("") leaves a visible but empty subtitle.
        if (timeText?.isNotBlank() == true) {
            subTitleView?.visibility = View.VISIBLE
        }
        subTitleView?.text = timeText
    }

    /**
     * Replaces the default back handling entirely, including its logging and keyboard hiding.
     * Passing null disables the back button.
     */
    fun setBackListener(listener: (() -> Unit)?) {
        if (ASMUtils.getInterface("fe467c6c21516cb066c9a11f04398ec5", 5) != null) {
            ASMUtils.getInterface("fe467c6c21516cb066c9a11f04398ec5", 5).accessFunc(5, arrayOf<Any?>(listener), this)
            return
        }
        backListener = listener
    }

    // Sends a back key press to the hosting activity's window.
    private fun dispatchBackKey() {
        if (ASMUtils.getInterface("fe467c6c21516cb066c9a11f04398ec5", 6) != null) {
            ASMUtils.getInterface("fe467c6c21516cb066c9a11f04398ec5", 6).accessFunc(6, arrayOf<Any?>(), this)
            return
        }
        // The local copy lets the is-check smart cast context to Activity, which cannot be done on
        // the inherited getter property.
        val context = context
        // A context that is not an Activity, such as a wrapper, means the back tap sends no key
        // events.
        if (context is Activity) {
            // ACTION_DOWN is sent followed by its matching ACTION_UP, as for a real key press.
            val keyEvent = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
            context.window.decorView.dispatchKeyEvent(keyEvent)
            context.window.decorView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        }
    }
}
