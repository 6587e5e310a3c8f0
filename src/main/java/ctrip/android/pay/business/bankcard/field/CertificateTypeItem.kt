/*
 * Drives the certificate-type row of the bank card page and keeps the paired IdCardNumberItem in
 * step with it. setArguments must run before createView, because createView parses the stored
 * string into the first selection and enables the arrow only when that string contains '|'.
 * Tapping the bar opens PayCertificationSelectFragemnt on a half screen, but only when cardList
 * has at least two entries. A pick then goes either through onIdCardSelected or to the outside
 * callback. bindIdCard shows the card name and sets the number field's keyboard, spacing watcher
 * and max length by type.
 */
package ctrip.android.pay.business.bankcard.field

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentManager
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.callback.BankCardView
import ctrip.android.pay.business.bankcard.fragment.PayCertificationSelectFragemnt
import ctrip.android.pay.business.bankcard.listener.IdCardSelectListener
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.business.component.SpacingTextWatcher
import ctrip.android.pay.business.fragment.gotoHalfFragmentWithBackground
import ctrip.android.pay.business.fragment.removeFragmentFromHalfScreen
import ctrip.android.pay.business.image.IDCardUtil
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.business.ViewModel
import ctrip.business.util.CheckDoubleClick
import ctrip.foundation.imm.CtripInputMethodManager

class CertificateTypeItem(context: Context?, model: LogTraceViewModel?, private val idCardItem: IdCardNumberItem?, private val rootView: View) : EditableInfoBarController(context, model), BankCardView {

    /**
     * The choices offered by the picker, filled by setCardData; the picker opens only when this
     * list has two or more entries.
     */
    private var cardList: List<IDCardChildModel>? = null
    /**
     * The current certificate: first parsed from cardNumber in initCard, then rewritten by
     * bindIdCard and by a pick whose iDCardType differs.
     */
    private var selectedCard: IDCardChildModel? = null

    private var certSelectFragment: PayCertificationSelectFragemnt? = null

    /**
     * Used only to remove the picker; showing it goes through the activity's own
     * supportFragmentManager.
     */
    private var fragmentManager: FragmentManager? = null

    private var cardSelectCallback: IdCardSelectListener? = null

    /**
     * The raw value from setArguments; the arrow and the tap are enabled only when it contains
     * '|'.
     */
    private var cardNumber: String? = ""

    override fun createView(): View? {
        infoBar = PayEditableInfoBar(context)
        infoBar?.run {
            setTextViewVisible(true)
            setValueGravity(Gravity.LEFT or Gravity.CENTER_VERTICAL)
            setTextViewStyle(R.style.pay_15_333333)
            getmEditText()?.isEnabled = false
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Quick repeated taps are dropped, so the picker is not opened twice.
                    if (!CheckDoubleClick.isFastDoubleClick()) {
                        logAction("c_pay_show_fill_in_bankcard_idtype")
                        showCardSelectDialog()
                    }
                }
            })
        }
        applyModelStyle(infoBar)
        initCard()

        infoBar!!.setEditTextClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                logAction("c_pay_show_fill_in_bankcard_idcard_number")
            }
        })
        return infoBar
    }

    fun setCardSelectCallback(cardSelectListener: IdCardSelectListener?) {
        cardSelectCallback = cardSelectListener
    }

    private fun initCard() {
        selectedCard = IDCardUtil.parseIdCardChild(cardNumber)
        bindIdCard(selectedCard)

        updateArrowState()

    }

    private fun showCardSelectDialog() {
        // 把已选择的证件类型传入证件类型填写fragment
        if (cardList != null && cardList!!.size >= 2) {
            certSelectFragment = PayCertificationSelectFragemnt.newInstance(cardList!!, selectedCard, object : IdCardSelectListener {
                override fun onIdCardSelected(idCard: IDCardChildModel?, requestCode: Int?) {
                    certSelectFragment?.setSelectCard(idCard)
                    // Without an outside callback the row handles the pick itself. With one, only
                    // a change of type goes out, and picking the same type again is handled
                    // locally.
                    if (cardSelectCallback == null) {
                        this@CertificateTypeItem.onIdCardSelected(idCard)
                    } else {
                        if (selectedCard?.iDCardType != idCard?.iDCardType) {
                            cardSelectCallback?.onIdCardSelected(idCard, requestCode)
                        } else {
                            this@CertificateTypeItem.onIdCardSelected(idCard)
                        }
                    }
                }

            })

            // Assumes the row was built with a CtripBaseActivity context; any other context makes
            // this cast throw ClassCastException.
            val activity = context as CtripBaseActivity
            // Hides the soft keyboard before the half-screen picker appears over the page.
            CtripInputMethodManager.hideSoftInput(activity)
            val fragmentManager = activity.supportFragmentManager
            gotoHalfFragmentWithBackground(fragmentManager, certSelectFragment!!)
        }
    }

    override fun setArguments(vararg any: Any?) {
        // Uses only the first argument; a value that is not a String becomes null.
        cardNumber = any[0] as? String
    }

    fun bindIdCard(idCard: IDCardChildModel?) {
        // A null argument keeps the current selection, so bindIdCard(null) re-applies
        // selectedCard.
        val card = idCard ?: selectedCard
        selectedCard = card
        if (infoBar == null) return
        infoBar?.setTextViewValue(card!!.idCardName)
        idCardItem?.run {
            val editableInfoBar = this.getView() as? PayEditableInfoBar
            val watcher = SpacingTextWatcher(editableInfoBar)
            editableInfoBar?.getmEditText()?.removeTextChangedListener(watcher)
            val maxlength: Int
            // Type 1 gets the custom Ctrip keyboard, a 20-character limit and the spacing watcher.
            // Every other type gets the system keyboard, opened at once, and a 40-character limit.
            if (1 == card!!.iDCardType) {
                editableInfoBar?.setCtripKeyboard(true, rootView)
                maxlength = 20
                editableInfoBar?.getmEditText()?.addTextChangedListener(watcher)
            } else {
                editableInfoBar?.setCtripKeyboard(false)
                // 非身份证时，自动跳出普通键盘
                CtripInputMethodManager.showSoftInput(editableInfoBar?.getmEditText())
                maxlength = 40
            }
            editableInfoBar?.setMaxLength(maxlength)
            // The limit is also stored on IdCardNumberItem, which reports it through
            // getEditMaxLength.
            this.setMaxLength(maxlength)
        }
    }

    fun getSelectedCard(): IDCardChildModel? {
        return selectedCard
    }

    private fun updateArrowState() {
        // For example, "A|B" enables the bar and its arrow. Null, empty or "AB" disables them, and
        // the picker then cannot be opened by tapping.
        if (!TextUtils.isEmpty(cardNumber) && cardNumber!!.contains("|")) {
            setBarEnabled(true)
        } else {
            setBarEnabled(false)
        }
    }

    private fun setBarEnabled(enabled: Boolean) {
        infoBar?.setHasArrowWithCenterVertical(enabled)
        infoBar?.isEnabled = enabled
    }

    override fun createEditModel(): PayEditableInfoModel? {
        val editModel = PayEditableInfoModel()
        editModel.backgroundResId = R.drawable.pay_payment_method_item_selector
        editModel.titleStringResId = R.string.pay_card_list_title
        return editModel
    }

    fun setCardData(idCardList: ArrayList<IDCardChildModel>?, fm: FragmentManager?) {
        cardList = idCardList
        fragmentManager = fm
    }

    /**
     * Brings the picker's highlighted card back in line with selectedCard; it does nothing if no
     * picker has been created.
     */
    override fun updateView() {
        certSelectFragment?.setSelectCard(selectedCard)
    }

    /**
     * Removes the picker from the half screen.
     */
    private fun removeCertSelectFragment() {
        // Both must be present: fragmentManager comes only from setCardData, and the picker exists
        // only after it has been shown.
        if (certSelectFragment != null && fragmentManager != null) {
            removeFragmentFromHalfScreen(fragmentManager!!, certSelectFragment!!)
        }
    }

    override fun onIdCardSelected(idCard: IDCardChildModel?) {
        removeCertSelectFragment()
        // When the type is unchanged, the existing object is kept rather than replaced by the
        // newly picked one.
        if (selectedCard?.iDCardType != idCard?.iDCardType) {
            selectedCard = idCard
        }
        bindIdCard(selectedCard)
    }

    override fun clearView() {
        // Clearing this row clears the typed certificate number in the paired item.
        idCardItem?.clearEditorText()
    }

    override fun setViewModel(baseModel: ViewModel?) {
        // Passes the model straight on to notifyViewModelChanged.
        notifyViewModelChanged(baseModel)
    }
}
