/*
 * Builds the "save this card" bar for a bank card form and keeps track of whether the card should
 * be saved. createView inflates the layout through bindSaveCardView. With a first-order discount,
 * that method shows the certification tip and forces saving on. Otherwise it shows a tappable row
 * whose toggle flips the check icon, updates saveCardChecked and logs an action. Callers read the
 * result through getSaveCardChecked, which starts at the model's defaultSaveCard. No edit model is
 * made, and setArguments ignores its input.
 */
package ctrip.android.pay.bankcard.savecard

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.bankcard.billaddress.BankCardTextHelper
import ctrip.android.pay.business.bankcard.field.EditableInfoBarController
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.bankcard.viewmodel.SaveCardViewModel
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.getColor
import ctrip.foundation.FoundationContextHolder

class SaveCardView(context: Context, uBTViewModel: LogTraceViewModel?, saveCardViewModel: SaveCardViewModel?)
    : EditableInfoBarController(context, uBTViewModel) {

    private val saveCardModel = saveCardViewModel
    private var saveCardView: View? = null
    private var saveBtnSvg: SVGImageView? = null
    /**
     * The starting value is false when there is no model, and bindSaveCardView may later force it
     * to true.
     */
    private var saveCardChecked: Boolean = saveCardModel?.defaultSaveCard ?: false

    /**
     * Before createView runs, this returns the default; the first-order override has not been
     * applied yet.
     */
    fun getSaveCardChecked() : Boolean {
        return saveCardChecked
    }

    override fun createEditModel(): PayEditableInfoModel? {
        return null
    }

    /**
     * Returns null when there is no model, because bindSaveCardView then inflates nothing.
     */
    override fun createView(): View? {
        bindSaveCardView()
        return saveCardView
    }


    override fun getView(): View? {
        return saveCardView
    }

    private fun bindSaveCardView() {
        if (saveCardModel == null) {
            return
        }

        // The row is hidden in this case further down, so the user cannot clear this forced
        // choice.
        if (saveCardModel.isFirstOrderDiscount) {
            // 首次下单有优惠的情况下，保存银行卡是选中状态.
            saveCardChecked = true
        }

        // The layout is inflated with no parent, so layout_ attributes on its root are not applied
        // here.
        saveCardView = LayoutInflater.from(context).inflate(R.layout.pay_save_card_layout, null)
        val gradientBar = saveCardView!!.findViewById<RelativeLayout>(R.id.llSaveBtnContainer)
        gradientBar.visibility = View.VISIBLE

        val agreementTV: TextView? = saveCardView!!.findViewById(R.id.tvCardAgreement)
        saveBtnSvg = saveCardView!!.findViewById(R.id.svgSaveBtn)

        val ll: LinearLayout? = saveCardView!!.findViewById(R.id.pay_save_card_ll)
        val pay_tv_certification = saveCardView!!.findViewById<TextView>(R.id.pay_tv_certification)

        setAgreementText(agreementTV)

        if (saveCardModel.isFirstOrderDiscount) {
            ll?.visibility = View.GONE
            pay_tv_certification?.visibility = View.VISIBLE

            // A blank tip leaves the layout's own text in place.
            if (!saveCardModel.realNameTips.isNullOrBlank()) {
                pay_tv_certification.text = saveCardModel.realNameTips
            }

        } else {
            ll?.visibility = View.VISIBLE
            pay_tv_certification?.visibility = View.GONE

            bindCheckBoxClick(ll)
            // The icon's selected state is seeded from saveCardChecked, because toggleSaveCard
            // reads the icon rather than the field.
            saveBtnSvg?.isSelected = saveCardChecked
            updateCheckBoxIcon()
        }
    }

    private fun setAgreementText(agreementTV: TextView?) {
        agreementTV?.movementMethod = LinkMovementMethod.getInstance()
        // The helper is called with the current activity, a bustype that defaults to 0, and
        // requestid asserted with !!, so a null requestid throws here. LinkMovementMethod lets the
        // links in the built text respond to taps.
        agreementTV?.text =
            BankCardTextHelper.buildAgreementText(
                FoundationContextHolder.getCurrentActivity(),
                saveCardModel?.ctripQuickPayAgreementTitle, saveCardModel?.bankQuickPayAgreementTitle, saveCardModel?.bustype ?: 0,
            saveCardModel?.requestid!!, saveCardModel!!.orderid, saveCardModel!!.bankAgreementID, "c_pay_show_fill_in_bankcard_agreement", "c_pay_show_fill_in_bankcard_special_agreement")
    }

    private fun bindCheckBoxClick(ll: LinearLayout?) {
        ll?.setOnClickListener {
            toggleSaveCard()
        }
    }

    /**
     * The new state is read from the icon. For example, selected false becomes true, so
     * saveCardChecked becomes true and the savecard event is logged; a second tap reverses both
     * and logs the cancel event.
     */
    private fun toggleSaveCard() {
        val selected = saveBtnSvg?.isSelected ?: false
        saveBtnSvg?.isSelected = !selected
        saveCardChecked = saveBtnSvg?.isSelected ?: false
        if (saveBtnSvg?.isSelected ?: false) {
            logAction("c_pay_show_fill_in_bankcard_savecard")
        } else {
            logAction("c_pay_show_fill_in_bankcard_savecard_cancel")
        }
        updateCheckBoxIcon()
    }

    /**
     * When checked, the icon uses the themed colour and the select SVG; when unchecked, it uses
     * grey 999999 and the unselect SVG. Any exception is logged as a dev trace, and the icon is
     * left as it was.
     */
    private fun updateCheckBoxIcon() {
        try {
            val color = getColor(CodeBasedThemeHelper.getResId(5))
            saveBtnSvg?.setSvgPaintColor(if (!saveCardChecked) getColor(ctrip.android.pay.foundation.R.color.pay_color_999999) else color)
            saveBtnSvg?.setSvgSrc(if (saveCardChecked) ctrip.android.pay.fastpay.R.raw.pay_icon_checkout_select_svg else ctrip.android.pay.fastpay.R.raw.pay_icon_checkbox_unselect_svg, FoundationContextHolder.getCurrentActivity())

        } catch (e: Exception) {
            PayLogUtil.payLogDevTrace("o_pay_svg_saveBtn_error", e.message)
        }

    }

    override fun setArguments(vararg args: Any?) {}

}
