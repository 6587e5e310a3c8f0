/*
 * Shows a half-screen prompt that offers to turn on either password payment or fingerprint
 * payment. newInstance stores the type and an OperationCallback. initContentView builds a
 * PayForChioceView whose description image follows that type, and initView titles the sheet to
 * match and hides its back and close icons. The presenter is given through setPresenter and is
 * bound to the view in onStart, when the stored callback also goes to the view, so both must be
 * set before the fragment starts. As a ProgressDisplay, the fragment spins a rotating animation
 * beside the positive button while the root view is marked as loading.
 */
package ctrip.android.pay.business.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ctrip.android.pay.business.R
import ctrip.android.pay.business.anim.RotateActor
import ctrip.android.pay.business.anim.ViewActor
import ctrip.android.pay.business.finger.FingerOpenView
import ctrip.android.pay.business.view.PayForChioceView
import ctrip.android.pay.foundation.callback2.ProgressDisplay
import ctrip.foundation.imm.CtripInputMethodManager

@SuppressLint("ValidFragment")
class PayForChoiceFragment : PayBaseHalfScreenFragment(), ProgressDisplay {

    private var choiceView: PayForChioceView? = null
    private var presenter: FingerOpenView? = null
    /**
     * Only the value 1 (passwordType) picks the password title; any other value picks the
     * fingerprint title. Any nonzero value also turns on the delayed keyboard hiding in onResume.
     */
    private var type = 0
    private var operationCallback: OperationCallback? = null
    /**
     * Attached to a view only on the first showProgress and reused on later calls.
     */
    private val actor: ViewActor = RotateActor()

    fun setPresenter(presenter: FingerOpenView) {
        this.presenter = presenter
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initParams() {
        mIsHaveBottom = false
    }

    override fun initView() {
        val title = if (this.type == passwordType) getString(R.string.pay_open_password_for_payment) else getString(R.string.pay_open_fingerprint_to_payment)
        val halfScreenView = mRootView
        if (halfScreenView != null) {
            halfScreenView.titleView?.setTitle(title)
            halfScreenView.titleView?.setBackSvgShow(View.INVISIBLE)
            halfScreenView.titleView?.setCloseSvgVisibility(View.INVISIBLE)
        }
    }

    override fun initContentView(): View {
        // Needs a host context; context!! throws if the fragment is not attached.
        val view = PayForChioceView(context!!)
        this.choiceView = view
        view.setDsecriptionImg(this.type)
        return view
    }

    override fun clickCloseIcon() {
        super.clickCloseIcon()
        presenter?.onDismiss()
    }

    override fun onStart() {
        super.onStart()
        // The local copy allows a smart cast. The view is rebound on every onStart, so the
        // presenter and callback reach it again each time the fragment starts.
        val choiceView = choiceView
        if (choiceView != null) {
            presenter?.bindView(choiceView)
            choiceView.operationCallback = operationCallback
        }
    }

    override fun dismissProgress() {
        actor.end()
        mRootView?.setLoading(false)
    }

    override fun showProgress() {
        if (!actor.isAttached()) {
            // The actor is attached to the parent of the positive button, so the rotation is drawn
            // in the button's container.
            actor.attach(choiceView?.getPositiveButton()?.parent as ViewGroup)
        }
        actor.start()
        mRootView?.setLoading(true)
    }

    override fun onResume() {
        super.onResume()
        presenter?.onGuideShown()
        // For example, type 1 passes this check while type 0 skips it. 300 ms later the root view
        // takes focus and the soft keyboard is hidden.
        if (isVisible && this.type != 0) {
            val halfScreenView = mRootView
            halfScreenView?.postDelayed({
                mRootView?.requestFocus()
                activity?.let { CtripInputMethodManager.hideSoftInput(it) }
            }, 300L)
        }
    }

    interface OperationCallback {
        fun onConfirm(currentFragment: Fragment)
        fun onBack(currentFragment: Fragment)
    }

    companion object {
        private const val passwordType = 1
        /**
         * Exposes the password type so callers can pass it to newInstance without knowing the
         * number.
         */
        fun getType(): Int {
            return passwordType
        }

        fun newInstance(type: Int, operationCallback: OperationCallback): PayForChoiceFragment {
            val fragment = PayForChoiceFragment()
            fragment.type = type
            fragment.operationCallback = operationCallback
            return fragment
        }
    }
}
