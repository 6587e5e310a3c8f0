/*
 * Formats and validates a phone number typed into a shared verify input and opens the phone
 * set-and-verify sheet with a shared resend countdown. bindVerifyInputLayout and bindBottomView
 * store the views that the text watcher later reads, and they keep the bottom button disabled
 * until the field has text. onVerifyReset starts or reuses the 60-second timer and passes its
 * remaining seconds to the new fragment.
 */
package ctrip.android.pay.discount

import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import androidx.fragment.app.Fragment
import ctrip.android.pay.business.fragment.view.PayBottomView
import ctrip.android.pay.light.R
import ctrip.android.pay.view.commonview.VerifyInputLayout
import ctrip.android.pay.view.component.SecondsCountDownTimer
import ctrip.android.pay.view.fragment.PayPhoneSetAndVerifyFragment
import ctrip.android.pay.view.utils.showHalfFragment

class PhoneNumberController(
    private val mContext: Fragment
) : BottomVerifyCallback {
    private var inputLayout: VerifyInputLayout? = null
    /**
     * Counts down 60 seconds in 1-second ticks; remainingSeconds of 0 is read as "no countdown
     * running".
     */
    private val timer = SecondsCountDownTimer(60 * 1000.toLong(), 1000.toLong())
    private val watcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Group the digits as "xxx xxxx xxxx"
            val sb = StringBuilder(s.toString().replace(" ", ""))
            var text = sb.toString()
            // Eleven digits "13812345678" get a space at index 3, then at index 8 (past the first
            // space), giving "138 1234 5678"; four to seven digits get only the first space.
            if (sb.length > 7) {
                sb.insert(3, " ")
                sb.insert(8, " ")
                text = sb.toString()
            } else if (sb.length > 3) {
                sb.insert(3, " ")
                text = sb.toString()
            }
            if (inputLayout?.getInputEdit() != null) {
                // Empty text skips the rewrite, so clearing the field does not call setText again.
                if (!TextUtils.isEmpty(text)) {
                    // Detach while rewriting the text so this watcher is not re-triggered
                    inputLayout?.getInputEdit()?.removeTextChangedListener(this)
                    inputLayout?.getInputEdit()?.setText(text)
                    // Moves the cursor to the end, because setText would otherwise leave it at the
                    // start.
                    inputLayout?.getInputEdit()?.setSelection(inputLayout?.getInputEdit()?.text!!.length)
                    inputLayout?.getInputEdit()?.addTextChangedListener(this)
                }
            }
        }

        override fun afterTextChanged(s: Editable) {
            // The bottom button is enabled only while the field holds at least one character.
            bottomView?.setEnabled(s.isNotEmpty())
        }
    }
    private var bottomView: PayBottomView? = null
    override fun onVerifyReset() {
        var leftTime = 0
        // The timer starts only when idle, and the fragment then gets 0; a running timer passes
        // its seconds left instead.
        if (timer.remainingSeconds == 0) {
            timer.start()
        } else {
            leftTime = timer.remainingSeconds
        }
        val fragment = PayPhoneSetAndVerifyFragment.newInstant(PayPhoneSetAndVerifyFragment.VERIFY_PHONT, "", null, leftTime)
        showHalfFragment(mContext.fragmentManager, fragment)
    }

    override fun bindVerifyInputLayout(view: VerifyInputLayout) {
        view.hideSmsLayout()
        val s = mContext.getString(R.string.pay_set_phone_des)
        view.setStatement(s)
        view.setInputHint(mContext.getString(R.string.pay_phone_name))
        // Limits input to 13 characters, which fits 11 digits plus the two spaces the watcher
        // inserts.
        view.getInputEdit().setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(13)))
        view.setError("")
        view.getInputEdit().addTextChangedListener(watcher)
        inputLayout = view
    }

    override fun bindBottomView(bottomView: PayBottomView?) {
        // The button starts disabled until afterTextChanged sees input.
        bottomView?.setEnabled(false)
        this.bottomView = bottomView
    }
}
