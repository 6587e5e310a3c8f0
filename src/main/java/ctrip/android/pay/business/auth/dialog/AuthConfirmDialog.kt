/*
 * Shows a dialog that asks the user to type the last four digits of their identity card for a
 * named user, then saves that choice on the server. The hosting code passes in a save request and
 * a callback binder through setBundleData, and then buildView builds the layout and wires its
 * listeners. Typed digits are copied one per box into four text views. Submit is enabled only once
 * four are present. On a successful save the dialog signals the binder and removes its own
 * fragment; a server rejection clears the input for another try.
 */
package ctrip.android.pay.business.auth.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.basebusiness.ui.keyboard.CtripKeyboardEditText
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.R
import ctrip.android.pay.business.anim.RotateActor
import ctrip.android.pay.business.anim.ViewActor
import ctrip.android.pay.business.dialog.content.DialogPresenter
import ctrip.android.pay.business.server.PayBusinessSOTPClient
import ctrip.android.pay.foundation.callback2.ProgressDisplay
import ctrip.android.pay.foundation.server.service.CommonSaveUserInfoRequest
import ctrip.android.pay.foundation.server.service.SaveUserInfoServiceResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.getColor
import ctrip.business.CtripBusinessBean
import ctrip.business.comm.SOTPClient
import ctrip.foundation.FoundationContextHolder

/**
 * 类描述：身份证后4位验证弹窗
 */
class AuthConfirmDialog : DialogPresenter, ProgressDisplay {
    /**
     * Replaced by setBundleData when the bundle holds a CommonSaveUserInfoRequest under
     * REQUEST_KEY. Its userName feeds the title and the tip, and submitUserInfo writes last4Num
     * into it just before sending.
     */
    private var request = CommonSaveUserInfoRequest()
    /**
     * The spinner is attached to submitContainer on the first showProgress, so buildView must have
     * run before progress is shown.
     */
    private val progressActor: ViewActor = RotateActor()
    /**
     * Read from the bundle's "callback" entry. After a successful save it receives a one-way
     * transact with code 0 and an empty parcel.
     */
    var callbackBinder: IBinder? = null
        private set
    var keyboardEditText: CtripKeyboardEditText? = null
        private set
    var rootLayout: RelativeLayout? = null
        private set
    var submitContainer: CardView? = null
        private set
    /**
     * Holds the typed digits only while exactly four are entered. Otherwise it is reset to "", so
     * submitUserInfo sends either four characters or an empty string.
     */
    var last4Num: String = ""

    override fun dismissProgress() {
        progressActor.end()
    }

    override fun showProgress() {
        // The attach happens once; later calls only restart the animation on the same container.
        if (!progressActor.isAttached) {
            progressActor.attach(submitContainer)
        }
        progressActor.start()
    }


    override fun setBundleData(data: Bundle) {
        // The type check keeps the existing request when the key is missing or maps to another
        // type.
        if (data.getSerializable(REQUEST_KEY) is CommonSaveUserInfoRequest) {
            request = data.getSerializable(REQUEST_KEY) as CommonSaveUserInfoRequest
        }

        callbackBinder = data.getBinder("callback")

    }

    override fun buildView(rootView: RelativeLayout) {
        rootLayout = rootView
        val view = LayoutInflater.from(rootView.context).inflate(R.layout.pay_auth_confirm_dialog, null)
        rootView.addView(view)
        submitContainer = view.findViewById<View>(R.id.pay_btn_auth_confirm_submit_container) as CardView

        val cancelView = view.findViewById<View>(R.id.pay_btn_auth_confirm_cancel) as TextView
        val tipView = view.findViewById<View>(R.id.pay_auth_tip) as TextView
        val titleView = view.findViewById<View>(R.id.pay_auth_confirm_title) as TextView
        keyboardEditText = view.findViewById<View>(R.id.pay_fake_edit_text) as CtripKeyboardEditText
        val inputContainer = view.findViewById<View>(R.id.pay_auth_input_container) as LinearLayout
        val firstText = view.findViewById<View>(R.id.pay_auth_first_text) as TextView
        val secondText = view.findViewById<View>(R.id.pay_auth_second_text) as TextView
        val thirdText = view.findViewById<View>(R.id.pay_auth_third_text) as TextView
        val fourthText = view.findViewById<View>(R.id.pay_auth_fourth_text) as TextView

        // bindAuthTexts reads request.userName, so setBundleData has to run before buildView for
        // the supplied name to appear.
        bindAuthTexts(titleView, tipView)

        //cancel Listener
        cancelView.setOnClickListener(CancelClickListener(rootView))

        //submit Listener
        submitContainer?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                submitUserInfo()
            }

        })

        // Tapping the row of boxes focuses the hidden edit text and opens the custom keyboard,
        // since the boxes themselves take no input.
        inputContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                requestInputFocus(this@AuthConfirmDialog)
            }
        })

        // Capping input at four characters means each of the four boxes shows at most one
        // character.
        keyboardEditText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(4))

        keyboardEditText?.addTextChangedListener(object : TextWatcher {
            // Each box shows the character at its own index, or is blank when the text is shorter.
            // For example, "12" fills the first and second boxes and clears the third and fourth,
            // so deleting characters also clears boxes.
            override fun afterTextChanged(s: Editable?) {
                val last4Num = s.toString()

                if (last4Num.isNotEmpty()) {
                    firstText.text = last4Num.subSequence(0, 1)
                } else {
                    firstText.text = ""
                }

                if (last4Num.length > 1) {
                    secondText.text = last4Num.subSequence(1, 2)
                } else {
                    secondText.text = ""
                }

                if (last4Num.length > 2) {
                    thirdText.text = last4Num.subSequence(2, 3)
                } else {
                    thirdText.text = ""
                }

                if (last4Num.length > 3) {
                    fourthText.text = last4Num.subSequence(3, 4)
                } else {
                    fourthText.text = ""
                }

                // Only exactly four characters store the value and make the submit card clickable
                // with the first colour. Any shorter text clears last4Num and switches the card to
                // the second colour, non-clickable.
                if (last4Num.length == 4) {
                    this@AuthConfirmDialog.last4Num = last4Num
                    submitContainer?.isClickable = true
                    submitContainer?.setCardBackgroundColor(getColor(R.color.color_pay_FFA52D))
                } else {
                    this@AuthConfirmDialog.last4Num = ""
                    submitContainer?.isClickable = false
                    submitContainer?.setCardBackgroundColor(getColor(R.color.color_pay_99FEB14A))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun bindAuthTexts(titleView: TextView, tipView: TextView) {
        var userName = request.userName

        // Names longer than four characters are cut to four plus "...", so "ABCDEF" becomes
        // "ABCD...". The check below is made on the cut name: four or more characters pick the 18
        // style, while three or fewer keep the 20 style.
        if (userName.length > 4) {
            userName = StringBuilder().append(userName.substring(0, 4)).append("...").toString()
        }
        val outStr = "请输入“{0}”的身份证末4位".replace("{0}", userName)
        val isLongText = userName.length > 3
        val spannable = SpannableStringBuilder(outStr)
        spannable.setSpan(
                if (isLongText) {
                    TextAppearanceSpan(
                            FoundationContextHolder.context,
                            R.style.text_18_333333
                    )
                } else {
                    TextAppearanceSpan(
                            FoundationContextHolder.context,
                            R.style.text_20_333333
                    )
                }, 0, outStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        titleView.text = spannable

        // The tip uses the full, uncut name, unlike the title.
        userName = request.userName
        val tipStr = "身份验证后，当前星帆账户将以“{0}”作为实名信息，且实名成功后不可更改！".replace("{0}", userName)
        val tipSpannable = SpannableStringBuilder(tipStr)
        // The bold span covers the first occurrence of the full name inside the tip text.
        val indexUserName = tipStr.indexOf(request.userName)
        val lastIndex = indexUserName + request.userName.length
        tipSpannable.setSpan(
                TextAppearanceSpan(
                        FoundationContextHolder.context,
                        R.style.text_14_333333
                ), 0, outStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tipSpannable.setSpan(StyleSpan(Typeface.BOLD), indexUserName, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        tipView.text = tipSpannable
    }

    /**
     * Copies the current last4Num into the request and sends it, passing this dialog as the
     * ProgressDisplay argument.
     */
    fun submitUserInfo() {
        val callback = object : PaySOTPCallback<SaveUserInfoServiceResponse> {
            override fun onSucceed(bean: SaveUserInfoServiceResponse) {
                handleSaveResult(bean)
            }

            fun handleSaveResult(response: SaveUserInfoServiceResponse) {
                // A non-zero result shows the server's message and clears the edit text. Through
                // the watcher, clearing also blanks the boxes and disables submit. The keyboard is
                // then reopened for another attempt.
                if (response.result != 0) {
                    CommonUtil.showToast(response.resultMessage)
                    keyboardEditText?.setText("")
                    requestInputFocus(this@AuthConfirmDialog)
                } else {
                    // notify the caller through the callback binder
                    callbackBinder?.transact(0, Parcel.obtain(), null, IBinder.FLAG_ONEWAY)
                    // Closes the dialog by removing the fragment tagged "TAG_DIALOG_PAY_CUSTOM".
                    // The cast requires rootLayout's context to be a FragmentActivity.
                    CtripFragmentExchangeController.removeFragment((rootLayout?.context as FragmentActivity).supportFragmentManager, "TAG_DIALOG_PAY_CUSTOM")

                }
            }

            // A network failure only shows a toast; the typed digits and the dialog stay as they
            // are, so the user can submit again.
            override fun onFailed(error: SOTPClient.SOTPError?) {
                CommonUtil.showToast(FoundationContextHolder.context.resources.getString(R.string.pay_auth_no_network))
            }
        }

        request.last4Num = last4Num
        PayBusinessSOTPClient.saveUserInfo(request, callback, null, this)
    }

    companion object {
        private val REQUEST_KEY = "CommonSaveUserInfoRequest"

        /**
         * Exposes the bundle key so the hosting code can put the request where setBundleData looks
         * for it.
         */
        fun getKey(): String {
            return REQUEST_KEY
        }

        private fun requestInputFocus(dialog: AuthConfirmDialog) {
            dialog.showInputKeyboard()
        }
    }

    /**
     * Focus is taken first, then the custom keyboard is bound to rootLayout and shown, so
     * rootLayout must already be set by buildView.
     */
    private fun showInputKeyboard() {
        keyboardEditText?.requestFocus()
        keyboardEditText?.setCtripKeyboard(true, rootLayout)
        keyboardEditText?.showCtripKeyboard()
    }

    /**
     * Cancelling removes the same fragment as a successful save, but leaves callbackBinder
     * unsignalled.
     */
    private class CancelClickListener(private val layout: RelativeLayout) : View.OnClickListener {
        override fun onClick(v: View) {
            CtripFragmentExchangeController.removeFragment((layout.context as FragmentActivity).supportFragmentManager, "TAG_DIALOG_PAY_CUSTOM")
        }
    }
}
