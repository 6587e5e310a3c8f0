/*
 * Reads a title and content from the bundle, then builds two stacked text views centered in the
 * root. A tap on them removes the custom pay dialog fragment. setBundleData must run before
 * buildView, or both views show no text.
 */
package ctrip.android.pay.view.fragment.dialog.presenter

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.business.dialog.PayCustomDialogFragment
import ctrip.android.pay.business.dialog.content.DialogPresenter

/**
 * The points description dialog that PayBundleUtil.showPayPointDialog opens: the title and the
 * text it is given ("payPointTitle", "payPointContent"); a tap closes it.
 */
class PayPointDescriptionPresenter : DialogPresenter {

    private var title: CharSequence? = null
    private var content: CharSequence? = null

    override fun setBundleData(data: Bundle) {
        // A missing key leaves the field null instead of failing.
        title = data.getCharSequence("payPointTitle")
        content = data.getCharSequence("payPointContent")
    }

    override fun buildView(rootView: RelativeLayout) {
        val context = rootView.context
        val layout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(TextView(context).apply { text = title })
        layout.addView(TextView(context).apply { text = content })
        layout.setOnClickListener(View.OnClickListener {
            (context as? FragmentActivity)?.let {
                CtripFragmentExchangeController.removeFragment(it.supportFragmentManager, PayCustomDialogFragment.TAG_DIALOG_PAY_CUSTOM)
            }
        })
        // Full width, wrap height and centered, so the text block sits in the middle of the dialog
        // root.
        rootView.addView(layout, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        })
    }
}
