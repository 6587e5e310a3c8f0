/*
 * Shows a half-screen dialog whose content comes from a DialogPresenter chosen at runtime. The
 * fragment arguments carry the presenter's class name under "className" and an optional "data"
 * bundle. onCreate builds the presenter by reflection and passes it that data. Later,
 * initContentView lets it fill a RelativeLayout, while initView hides the title. The height comes
 * from the half-screen maximum given by PayUIUtils.
 */
package ctrip.android.pay.business.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import ctrip.android.pay.business.dialog.content.DialogPresenter
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.business.utils.PayUIUtils
import ctrip.android.pay.foundation.util.PayLogUtil

/**
 * 自定义半屏弹窗
 */
class PayCustomHalfFragment : PayBaseHalfScreenFragment() {

    companion object {
        const val TAG_DIALOG_PAY_CUSTOM = "TAG_DIALOG_PAY_CUSTOM"
        fun newInstance(bundle: Bundle): PayCustomHalfFragment {
            return createWithTheme(bundle, true)
        }

        /**
         * The arguments must be set before the fragment is created by the system, so that onCreate
         * can read them; defaultTheme is only stored here.
         */
        fun createWithTheme(bundle: Bundle, defaultTheme: Boolean): PayCustomHalfFragment {
            val customHalfFragment = PayCustomHalfFragment()
            customHalfFragment.arguments = bundle
            customHalfFragment.defaultTheme = defaultTheme
            return customHalfFragment
        }
    }

    /**
     * Lazy, so the layout is built after a context exists, and every access returns the same
     * instance.
     */
    private val mCustomView: RelativeLayout by lazy { RelativeLayout(context) }
    var mCustomPresenter: DialogPresenter? = null
    var defaultTheme = true

    private fun getCustomView(): RelativeLayout {
        return mCustomView
    }

    override fun initContentView(): View {
        getCustomView().layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        getCustomView().layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        mCustomPresenter?.buildView(getCustomView())
        return getCustomView()
    }

    override fun initView() {
        mRootView?.titleView?.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            initPresenter(it)
        }
    }

    fun initPresenter(bundle: Bundle) {
        // A missing key yields the empty default, which skips presenter creation entirely.
        val className: String = bundle.getString("className", "")

        if (className.isNotEmpty()) {
            try {
                val data = bundle.getBundle("data");
                // Needs a public no-argument constructor; a class that is not a DialogPresenter
                // is silently discarded.
                val aClass = Class.forName(className).newInstance()
                if (aClass is DialogPresenter) {
                    mCustomPresenter = aClass
                }
                if (data != null) {
                    mCustomPresenter?.setBundleData(data)
                }
            } catch (e: Throwable) {
                // Any failure, such as an unknown class or a missing public no-argument
                // constructor, is only logged with the class name, and the fragment carries on.
                PayLogUtil.logDevTrace("o_pay_class_parse_error", mutableMapOf("className" to className))
            }
        }
    }

    override fun getContentHeight(): Int {
        // The height comes from the activity-based maximum, not from the size of the presenter's
        // content.
        val maxHeight = PayUIUtils.getHalfScreenContentViewMaxHeight(activity)
        return PayUIUtils.calculateHalfScreenViewHeight(maxHeight)
    }
}
