/*
 * Hosts a frameless dialog whose content comes from a presenter class named in the fragment
 * arguments. onCreate reads the arguments, sets cancelability and creates the presenter by
 * reflection, handing it the nested "data" bundle. onCreateView then lets that presenter fill one
 * RelativeLayout, which becomes the dialog's view.
 */
package ctrip.android.pay.view.fragment.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import ctrip.android.pay.R

import ctrip.android.pay.view.fragment.dialog.presenter.ICustomDialogPresenter

/*************************通用dialog**********************/
class PayCustomDialogFragment : DialogFragment() {

    companion object {
        const val TAG_DIALOG_PAY_CUSTOM = "TAG_DIALOG_PAY_CUSTOM"
        /**
         * The arguments must carry "className" and may carry "isCancelable" (default true) and a
         * "data" bundle.
         */
        fun getInstance(bundle: Bundle): PayCustomDialogFragment {
            val dialog: PayCustomDialogFragment = PayCustomDialogFragment()
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
        *用于存放自定义View
        */
    val mCustomView: RelativeLayout by lazy { RelativeLayout(context) }
    var mCustomPresenter: ICustomDialogPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.ThemeHolo)
        arguments?.let {
            isCancelable = it.getBoolean("isCancelable", true)
            initPresenter(it)
        }
    }

    /**
        * presenter每次都要反射初始化
        */
    fun initPresenter(bundle: Bundle) {
        // An empty or absent name leaves no presenter, so the dialog shows an empty layout.
        val className: String = bundle.getString("className", "")
        if (!className.isEmpty()) {
            val saveNewCardData = bundle.getBundle("data")
            // The class needs a public no-argument constructor. A class that does not implement
            // ICustomDialogPresenter is dropped, and the data step below is then skipped.
            val presenter: Any = Class.forName(className).newInstance()
            if (presenter is ICustomDialogPresenter) {
                mCustomPresenter = presenter
            }

            mCustomPresenter?.setBundleData(saveNewCardData)
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mCustomView.layoutParams?.height = RelativeLayout.LayoutParams.MATCH_PARENT
        mCustomView.layoutParams?.width = RelativeLayout.LayoutParams.MATCH_PARENT
        mCustomPresenter?.buildView(mCustomView)
        return mCustomView
    }

}
