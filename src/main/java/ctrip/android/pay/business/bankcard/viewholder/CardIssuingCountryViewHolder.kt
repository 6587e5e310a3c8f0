/*
 * Builds a tappable info bar for choosing a card's issuing country, and opens a half-screen
 * country list when it is tapped. setDatas must store the country list before a tap, because
 * go2CountryList does nothing while the list is null. initView creates the bar, registers it
 * through setPayEditableInfoBar and returns it. A tap passes the double-click guard, hides the
 * keyboard and then pushes ListChoiceForCountryFragment. The chosen country's name is written back
 * into the same bar, so the bar's text holds the current selection.
 */
package ctrip.android.pay.business.bankcard.viewholder

import android.content.Context
import android.view.View

import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.fragment.ListChoiceForCountryFragment
import ctrip.android.pay.business.bankcard.fragment.ListChoiceHalfScreenFragment
import ctrip.android.pay.business.bankcard.viewmodel.CountryViewModel
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.business.fragment.PayHalfFragmentUtil
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.business.util.CheckDoubleClick

class CardIssuingCountryViewHolder(context: Context,logTraceViewModel: LogTraceViewModel?) : CardBaseViewHolder(context,logTraceViewModel) {

    /**
     * Kept until a tap; while it is null, taps open nothing.
     */
    private var mCountryList:List<CountryViewModel>? = null

    override fun initView(): View? {
        // No bar can be built without a context, so the holder returns no view.
        context ?: return null
        initCardIssuingCountry()
        setPayEditableInfoBar(mPayEditableInfoBar)
        return mPayEditableInfoBar
    }

    override fun setDatas(vararg args: Any) {
        // Only the first argument is read, and a value that is not a List becomes null, which
        // turns the picker off.
        mCountryList = args[0] as? List<CountryViewModel>
    }

    private fun initCardIssuingCountry() {
        val issuingCountry = PayEditableInfoBar(context)
        mPayEditableInfoBar = issuingCountry
        issuingCountry.setOnClickListener { onClick() }
        issuingCountry.setHasArrow(true)
        issuingCountry.setMoreLine()
        issuingCountry.clearEditFource()
        issuingCountry.setIsNeedIntercept(true)
        issuingCountry.setEnabled(true)
        issuingCountry.setMaxLength(-1)
    }

    private fun onClick() {
        // Rapid repeat taps are dropped so the list fragment is not pushed twice.
        if (CheckDoubleClick.isFastDoubleClick()) {
            return
        }
        hideSoftInput()
        go2CountryList()
    }

    private fun go2CountryList() {
        if (mCountryList != null) {
            // The orientation is kept only when no half-screen home is already showing. The
            // context must be a CtripBaseActivity for this cast to succeed.
            val isStaySameScreenOrientation = !PayHalfFragmentUtil.isHalfHomeShowing(((context) as CtripBaseActivity).supportFragmentManager)
            val f = ListChoiceForCountryFragment.newInstance(mCountryList as MutableList<CountryViewModel>,
                    isStaySameScreenOrientation)
            f.setOnChoiceListener(object : ListChoiceHalfScreenFragment.ChoiceListener<CountryViewModel> {
                override fun onChoose(model: CountryViewModel) {
                    mPayEditableInfoBar?.setEditorText(model.CountryName)
                }
            })
            // mCurrrentHeight must be set before a tap, because the !! throws if it is null.
            f.setFromHeight(mCurrrentHeight!!)
            PayHalfFragmentUtil.go2HalfFragment(((context)as CtripBaseActivity).supportFragmentManager,f)
        }
    }

    /**
     * Only the hint and title are set; no length or input type is given, since the bar is filled
     * by picking from the list.
     */
    override fun getDefaultPayEditableInfoModel(): PayEditableInfoModel? {
        val model = PayEditableInfoModel()
        model.editHintStringResId = R.string.pay_card_bank_country_hint
        model.titleStringResId = R.string.pay_card_bank_country
        return model
    }
}
