/*
 * Builds a country row that is tapped, not typed into. The bar intercepts touches and shows an
 * arrow, and a click opens ListChoiceForCountryFragment. Choosing an entry writes its CountryName
 * into the editor. The list must be supplied through setArguments before the click; while it is
 * null, a click only hides the keyboard. The context must be a CtripBaseActivity and fromHeight
 * must be set, because both are forced when the list opens.
 */
package ctrip.android.pay.business.bankcard.field

import android.content.Context
import android.view.View
import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.fragment.ListChoiceForCountryFragment
import ctrip.android.pay.business.bankcard.fragment.ListChoiceHalfScreenFragment
import ctrip.android.pay.business.bankcard.viewmodel.CountryViewModel
import ctrip.android.pay.business.bankcard.viewmodel.PayEditableInfoModel
import ctrip.android.pay.business.component.PayEditableInfoBar
import ctrip.android.pay.business.fragment.isHalfScreenShowing
import ctrip.android.pay.business.fragment.gotoHalfFragment
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.business.util.CheckDoubleClick

class CountryItem(context: Context, viewModel : LogTraceViewModel?) : EditableInfoBarController(context, viewModel) {

    override fun createView() : View? {
        if (context == null) {
            return null
        }
        createCountryBar()
        applyModelStyle(infoBar)

        return infoBar
    }

    override fun createEditModel(): PayEditableInfoModel? {
        val orderPayWay = PayEditableInfoModel()
        orderPayWay.editHintStringResId = R.string.pay_card_bank_country_hint
        orderPayWay.titleStringResId = R.string.pay_card_bank_country
        return orderPayWay
    }

    override fun setArguments(vararg args: Any?) {
        // Reads args[0], so at least one argument is needed. A value that is not a List becomes
        // null and disables the picker.
        mCountryList = args[0] as? List<CountryViewModel>
    }

    private fun createCountryBar() {
        infoBar = PayEditableInfoBar(context)
        infoBar?.let {
            it.setOnClickListener{ onCountryClick() }
            it.setHasArrow(true)
            it.setMoreLine()
            it.clearEditFource()
            it.setIsNeedIntercept(true)
            it.setEnabled(true)
            it.setMaxLength(-1)
        }
    }

    private fun onCountryClick() {
        // Repeated fast clicks are ignored so the picker is not opened twice.
        if (!CheckDoubleClick.isFastDoubleClick()) {
            hideKeyboard()
            showCountryList()
        }
    }

    private fun showCountryList() {
        mCountryList?.let {
            // The list opens as a half screen only when no half-screen fragment is already
            // showing.
            val isHalf = !isHalfScreenShowing((context as CtripBaseActivity).supportFragmentManager)
            val countryListFragment = ListChoiceForCountryFragment.newInstance(it as MutableList<CountryViewModel>, isHalf)
            countryListFragment.setOnChoiceListener(object : ListChoiceHalfScreenFragment.ChoiceListener<CountryViewModel> {
                override fun onChoose(model: CountryViewModel) {
                    infoBar?.setEditorText(model.CountryName)
                }
            })

            // fromHeight is unwrapped with !!, so it must be set before the first click that has a
            // list.
            countryListFragment.setFromHeight( fromHeight!!)
            val fragmentManager = (context as CtripBaseActivity).supportFragmentManager
            gotoHalfFragment(fragmentManager, countryListFragment)
        }
    }

    private var mCountryList : List<CountryViewModel>? = null
}
