/*
 * Handles ID document selection on the credit card page and routes the outcome to the view, the
 * dialog or the callback. onIdCardSelected(model, integer) creates a CreditCardHelper on first
 * use, passing this presenter as its PayIdCardView, and asks it to verify the chosen ID. The
 * helper reports back through setIdCardChild, getText, setText and clear. setIdCardChild branches
 * on errorItemType, on isCardEnabled and on cardBinResult. Each branch either forwards a message
 * to the callback, completes the selection through finishSelection, or reloads the card models and
 * shows an error. setIdCardChild throws if it runs before any onIdCardSelected call has created
 * the helper.
 */
package ctrip.android.pay.bankcard.presenter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.bankcard.callback.IdCardResultListener
import ctrip.android.pay.business.bankcard.callback.BankCardView
import ctrip.android.pay.business.bankcard.listener.IdCardSelectListener
import ctrip.android.pay.business.bankcard.presenter.WeakRefPresenter
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel
import ctrip.android.pay.discount.CreditCardHelper
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.CreditCardTransUtil
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.PayIdCardView
import ctrip.base.component.dialog.CtripDialogHandleEvent

/**
 * @description 证件选择 presenter
 */
class CreditCardPresenter2(fragment: Fragment?, private val paymentCache: PaymentState?,
                            private val dialogEvent: CtripDialogHandleEvent?,
                           private val payIDTypeView: BankCardView,
                            private val callback: IdCardResultListener?) : WeakRefPresenter<Fragment>(fragment), IdCardSelectListener, PayIdCardView {

    /**
     * Created once and then reused for every later selection.
     */
    private var paymentHelper: CreditCardHelper? = null

    override fun onIdCardSelected(model: IDCardChildModel?, integer: Int?) {
        // Does nothing at all when there is no payment cache.
        paymentCache?.let {
            if (paymentHelper == null) {
                paymentHelper = CreditCardHelper(this@CreditCardPresenter2)
                // The non-null assertion on context requires the fragment to still be attached the
                // first time this runs.
                paymentHelper?.setFragmentManager(context!!.fragmentManager)
            }
            // 选证件
            paymentHelper?.verifyIdCard(it, model, it.creditCardPage.selectCreditCard)
        }
    }

    /**
     * itemtype 查找到相对应的 value 值
     */
    private fun getItemValue(itemType: Int): String {
        // Stays empty if cardBinMessageList is null or holds no entry for itemType; the first matching
        // entry wins.
        var itemValue = ""
        paymentCache?.cardBinMessageList?.let { itemSettings ->
            for (itemSettingModel in itemSettings) {
                if (itemSettingModel.itemType == itemType) {
                    itemValue = itemSettingModel.itemValue
                    break
                }
            }
        }

        // Any blank result, including the empty default, is replaced by the
        // pay_foundation_network_error string resource.
        return if (itemValue.isBlank()) getString(R.string.pay_foundation_network_error) else itemValue
    }
   /**
    * @param model  证件类型和证件号
    * @param errorItemType  若错误，用于找到相应的提示
    * @param errorCode  提示语
    */
    override fun setIdCardChild(model: IDCardChildModel?, errorItemType: Int, errorCode: String?) {
        // For type 11 the outcome goes only to the callback; the view and the dialog are left
        // untouched.
        if (errorItemType == 11) {
            // Throws if the helper has not been created yet, so onIdCardSelected must run first.
            val helper = paymentHelper ?: throw NullPointerException()
            // When the selected card passes isCardEnabled, the caller's errorCode is forwarded
            // unchanged; otherwise the message is looked up from the cached item settings for type
            // 11.
            if (helper.isCardEnabled(paymentCache?.payInfo?.selectCardModel)) {
                callback?.onIdCardResult(errorCode, this, model)

            } else {
                // Example: settings [(3,"a"), (11,"b")] send "b", while no type-11 entry sends the
                // resource string.
                callback?.onIdCardResult(getItemValue(errorItemType), this, model)

            }
        } else {
            // Built fresh here and filled in only on the cardBinResult 0 branch.
            val creditCardViewItemModel = CreditCardViewItemModel()
            paymentCache?.run {
            // This return leaves setIdCardChild entirely, so nothing is selected and no message is
            // shown.
            if (payInfo?.selectCardModel == null) {
                return
            }
            val helper = paymentHelper ?: throw NullPointerException()

                if (helper.isCardEnabled(payInfo?.selectCardModel)) {

                    // A card passing isCardEnabled keeps the page's currently selected credit card
                    // rather than rebuilding one.
                    finishSelection(model, creditCardPage.selectCreditCard)
                } else {
                    // 0 builds a view model from the first cached card, 4 shows an error dialog,
                    // and any other value reloads the list with a toast.
                    when (cardBinResult) {
                        0 -> {
                            if (creditCardModels == null || creditCardModels?.size == 0) {
                                // clear() only reports failure and reloads the list; nothing is
                                // selected in that case.
                                clear()
                                return
                            }
                            val cardNum = payInfo?.selectCardModel?.cardNum
                            // Only the first cached card model is used, even when the list holds
                            // more than one.
                            val childCard = creditCardModels!![0]
                            // Re-evaluates the same isCardEnabled call as above, so on this branch it
                            // is false.
                            val isHKCard = paymentHelper?.isCardEnabled(paymentCache?.payInfo?.selectCardModel)
                                    ?: throw NullPointerException()

                            CreditCardTransUtil.transFatherToChildClassFor3(creditCardViewItemModel, childCard, isHKCard, false)

                            creditCardViewItemModel.cardNum = cardNum
                            finishSelection(model, creditCardViewItemModel)
                        }
                        4 -> {
                            // The text comes from findSecondItemValue and is shown through
                            // setText, which also reloads the card models.
                            val itemValue = findSecondItemValue()
                            setText(itemValue)
                        }
                        else -> {
                            clear()
                        }
                    }

                }
            }

        }


    }

    private fun finishSelection(idCard: IDCardChildModel?, creditCardViewItemModel: CreditCardViewItemModel) {
        // Asserts that paymentCache is non-null and copies the page's operateEnum, so the view
        // model carries the page's current operation.
        creditCardViewItemModel.operateEnum = paymentCache!!
                .creditCardPage.operateEnum
        // The view is cleared before the new model is set, then the dialog callback fires, then
        // the view is told which ID was selected.
        payIDTypeView.clearView()
        payIDTypeView.setViewModel(creditCardViewItemModel)
        dialogEvent?.callBack()
        onIdCardSelected(idCard)
    }

    override fun clear() {
        payIDTypeView.updateView()
        // The list is replaced with the helper's card models, which is null when no helper exists
        // yet.
        paymentCache?.creditCardModels = paymentHelper?.getCardModels()
        CommonUtil.showToast("网络不给力")
    }

    /**
     * 报错弹窗，用于选择证件类型时的错误
     */
    override fun setText(text: String?) {
        payIDTypeView.updateView()
        paymentCache?.creditCardModels = paymentHelper?.getCardModels()
        // Requires an attached fragment whose activity is a FragmentActivity; "UnSupportIdType" is
        // passed as the dialog's tag argument.
        AlertUtils.showErrorInfo(context!!.activity as FragmentActivity, text, "知道了", "UnSupportIdType")
    }


    override fun onIdCardSelected(model: IDCardChildModel?) {
        payIDTypeView.onIdCardSelected(model)
    }

    override fun getText(): String? {
        // Null when the cache, payInfo or selected card is missing.
        return paymentCache?.payInfo?.selectCardModel?.cardNum
    }


}
