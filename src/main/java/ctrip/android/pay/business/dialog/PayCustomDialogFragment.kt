/*
 * Hosts a pluggable dialog: onCreate reads the argument Bundle, picks a frame-less style, sets
 * cancelability and builds a DialogPresenter by reflection from the "className" key. The presenter
 * gets the nested "data" Bundle through setBundleData during onCreate. It then fills the
 * fragment's RelativeLayout in buildView when onCreateView runs, so setBundleData always comes
 * before buildView. The argument keys "className", "isCancelable" and "data" are the contract with
 * the code that builds these Bundles.
 */
package ctrip.android.pay.business.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import ctrip.android.pay.business.R
import ctrip.android.pay.business.dialog.content.DialogPresenter

class PayCustomDialogFragment : DialogFragment() {

    companion object {
        const val TAG_DIALOG_PAY_CUSTOM = "TAG_DIALOG_PAY_CUSTOM"

        fun newInstance(bundle: Bundle): PayCustomDialogFragment {
            return newInstanceWithTheme(bundle, true)
        }

        fun newInstanceWithTheme(bundle: Bundle, isTheme: Boolean): PayCustomDialogFragment {
            val fragment = PayCustomDialogFragment()
            fragment.arguments = bundle
            // Kept in a field, not in the arguments; in onCreate, true selects ThemeHolo and false
            // selects ThemeTransparent.
            fragment.defaultTheme = isTheme
            return fragment
        }
    }

    var mCustomPresenter: DialogPresenter? = null
    var defaultTheme = true

    private val mCustomView: RelativeLayout by lazy {
        RelativeLayout(context)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (defaultTheme) {
            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ThemeHolo)
        } else {
            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ThemeTransparent)
        }
        arguments?.run {
            // A missing key leaves the dialog cancelable.
            isCancelable = this.getBoolean("isCancelable", true)
            initPresenter(this)
        }
    }

    fun initPresenter(bundle: Bundle) {
        // An empty or missing className skips presenter creation, so mCustomPresenter stays null
        // and the view stays empty.
        val className = bundle.getString("className", "")
        if (className.isNotEmpty()) {
            val presenterBundle = bundle.getBundle("data")
            // 根据类名反射创建presenter
            val presenterInstance = Class.forName(className).newInstance()
            // A class that is not a DialogPresenter leaves mCustomPresenter null, so no data is
            // delivered and onCreateView returns an empty layout.
            if (presenterInstance is DialogPresenter) {
                mCustomPresenter = presenterInstance
            }
            presenterBundle?.let {
                mCustomPresenter?.setBundleData(it)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        getCustomView().layoutParams?.height = RelativeLayout.LayoutParams.MATCH_PARENT
        getCustomView().layoutParams?.width = RelativeLayout.LayoutParams.MATCH_PARENT
        mCustomPresenter?.buildView(getCustomView())
        return getCustomView()
    }

    private fun getCustomView(): RelativeLayout {
        return mCustomView
    }
}
