/*
 * Hosts a secondary verification input view in a half-screen fragment, shows its keyboard and
 * reflects loading states driven by the presenter. The presenter is set only through newInstance,
 * attached to this fragment in onViewCreated and detached in onDestroyView. Each loading method
 * goes through applyLoading, which stores the flag, toggles the root view's loading state and
 * disables the input keyboard while loading. The stored flag is applied again when the fragment
 * resumes or is shown again. Close and back clicks report result 1 to the optional callback, while
 * remove dismisses without reporting.
 */
package ctrip.android.pay.view.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View

import ctrip.android.pay.business.anim.FullRotateActor
import ctrip.android.pay.business.common.CommonPresenter
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.view.SecondaryVerifyInputView
import ctrip.android.pay.view.commonview.PayHalfScreenView
import ctrip.android.pay.view.iview.SecondaryVerifyView
import ctrip.android.pay.view.iview.VerifyResultCallback

class RichVerifyHalfFragment() : PayBaseHalfScreenFragment(), SecondaryVerifyView {
    private lateinit var contentView: SecondaryVerifyInputView
    private var resultCallback: VerifyResultCallback? = null
    private var presenter: CommonPresenter<SecondaryVerifyView>? = null
    /**
     * Last value passed to applyLoading, read again on resume and unhide so the keyboard stays
     * disabled while a request is still running.
     */
    private var loading = false

    /**
     * Each area has its own spinner, so the SMS and modify-phone spinners start and end
     * independently.
     */
    private val smsActor = FullRotateActor()
    private val modifyPhoneActor = FullRotateActor()

    override fun initContentView(): View {
        contentView = SecondaryVerifyInputView(requireContext())
        return contentView
    }

    override fun initPresenter() {

    }

    override fun initData(bundle: Bundle?) {

    }

    override fun initView() {
        mRootView?.bottomView?.visibility = View.GONE
        // Posted so showKeyboard runs on a later main-thread pass instead of during initView
        // itself.
        contentView.post {
            contentView.showKeyboard()
        }
        smsActor.setRotateSvg(R.raw.pay_take_spend_stage_loading, Color.parseColor("#FF999999"))
        smsActor.attach(contentView.flSmsView)

        modifyPhoneActor.setRotateSvg(R.raw.pay_take_spend_stage_loading, Color.parseColor("#FF999999"))
        modifyPhoneActor.attach(contentView.flModifyPhone)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.attachView(this)
    }

    override fun getContentView(): SecondaryVerifyInputView {
        return contentView
    }

    override fun getRootView(): PayHalfScreenView? {
        return mRootView
    }

    override fun getFragment(): RichVerifyHalfFragment {
        return this
    }

    fun getPresenter(): CommonPresenter<*>? {
        return presenter
    }

    fun setCallback(callback: VerifyResultCallback?) {
        this.resultCallback = callback
    }

    override fun smsLoading(value: Boolean) {
        applyLoading(value)
        if (value){
            smsActor.start()
            contentView.tvRemind.text = getString(ctrip.android.pay.light.R.string.pay_foundation_fetching)
        }else{
            smsActor.end()
            contentView.tvRemind.text = ""
        }
    }

    override fun modifyPhoneLoading(value: Boolean) {
        applyLoading(value)
        if (value) {
            modifyPhoneActor.start()
        }else{
            modifyPhoneActor.end()
        }
    }

    override fun commonLoading(value: Boolean) {
        applyLoading(value)
        // The remind text and the SMS area change together: while verifying, the text shows the
        // verifying string and the SMS area is hidden, and both reset when loading ends.
        contentView.tvRemind.text = if (value) {
            getString(ctrip.android.pay.light.R.string.pay_foundation_verifying)
        }else ""
        contentView.flSmsView.visibility = if (value) View.GONE else View.VISIBLE
    }

    private fun applyLoading(value: Boolean) {
        loading = value
        mRootView?.setLoading(value)
        // Reads the field just set, so the keyboard is off exactly while loading is true.
        contentView.inputAgency?.keyBoardEnable = !loading
    }

    override fun callback(): VerifyResultCallback? {
        return resultCallback
    }

    override fun clickCloseIcon() {
        super.clickCloseIcon()
        resultCallback?.onResult(1)
    }

    override fun clickKeyBack() {
        super.clickKeyBack()
        resultCallback?.onResult(1)
    }

    /**
     * true dismisses through the base back-key path, false hides the keyboard and then uses the
     * base close path; calling super directly skips the onResult(1) sent by this class's
     * overrides.
     */
    override fun remove(value: Boolean) {
        if (value) {
            super.clickKeyBack()
        }else{
            contentView.hideKeyboard()
            super.clickCloseIcon()
        }
    }

    override fun onResume() {
        super.onResume()
        contentView.post {
            // The posted block can run after the fragment has been hidden, so the hidden state is
            // checked again before the keyboard is shown.
            if (!isHidden) {
                contentView.showKeyboard()
                contentView.inputAgency?.keyBoardEnable = !loading
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            contentView.showKeyboard()
            contentView.inputAgency?.keyBoardEnable = !loading
        }else{
            contentView.hideKeyboard()
        }
    }

    override fun onDestroyView() {
        contentView.hideKeyboard()
        super.onDestroyView()
        // The presenter is detached after the base teardown runs.
        presenter?.detachView()
    }

    companion object{
        @JvmStatic
        fun newInstance(presenter: CommonPresenter<SecondaryVerifyView>?): RichVerifyHalfFragment {
            val fragment = RichVerifyHalfFragment()
            // The presenter is only assigned here; a fragment built with the bare constructor has
            // a null presenter, so attachView and detachView do nothing.
            fragment.presenter = presenter
            return fragment
        }
    }

}
