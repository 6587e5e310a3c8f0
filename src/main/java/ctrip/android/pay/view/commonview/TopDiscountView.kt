/*
 * Builds a vertical list of PayTypeDiscountItemView rows, one per discount, with a divider between
 * rows but none after the last. Each row starts unchecked and is enabled according to its model. A
 * click opens the discount fragment, and a rule click hands the row to the binder. The row whose
 * brandId is "LoanPay" gets takeSpeendPrice as its subtitle. itemList keeps the rows in
 * discountList order, so an index into either list refers to the same discount.
 */
package ctrip.android.pay.view.commonview

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import ctrip.android.pay.fastpay.R
import ctrip.android.pay.view.card.DiscountListProvider
import ctrip.android.pay.view.callback.DiscountFragmentLauncher
import ctrip.android.pay.view.callback.DiscountItemBinder
import ctrip.android.pay.view.utils.PayDiscountViewUtil
import ctrip.android.pay.view.viewmodel.PayDiscountDisplay
import ctrip.android.pay.view.viewmodel.PayDiscountItemModelAdapter
import ctrip.base.component.CtripServiceFragment

public class TopDiscountView(fragment: CtripServiceFragment, discountList: List<PayDiscountItemModelAdapter>, iPayDiscountFragment: DiscountFragmentLauncher?, iDiscountViewBinder: DiscountItemBinder, takeSpeendPrice :String) : LinearLayout(fragment.context), DiscountListProvider {
    var itemList : ArrayList<PayTypeDiscountItemView>? = null
    val discountList: List<PayDiscountItemModelAdapter>
    init {
        orientation = VERTICAL
        itemList = arrayListOf()
        this.discountList = discountList
        for (index  in discountList.indices){
            // Every element must be a PayDiscountDisplay or this cast throws. fragment.context!!
            // throws if the fragment has no context.
            val payDiscountItemModel = discountList[index] as PayDiscountDisplay
            val payDiscountItemView = PayTypeDiscountItemView(fragment.context!!, payDiscountItemModel)
            payDiscountItemView.setBackgroundResource(R.drawable.pay_type_discount_item_selector)
            payDiscountItemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            this.addView(payDiscountItemView)
            if (index < discountList.size - 1) //最后一项后面不添加divider
                PayDiscountViewUtil.addDivider(this)
            if(discountList[index].brandId == "LoanPay"){
                payDiscountItemView.setSubTitle(takeSpeendPrice)
            }
            payDiscountItemView.setCheck(0)
            payDiscountItemView.setEnabled(discountList[index].enabled)
            payDiscountItemView.setTakeSpendTemporaryRaise(payDiscountItemModel)
            payDiscountItemView.setOnClickListener(View.OnClickListener {
                iPayDiscountFragment?.showDiscountFragment(fragment, it, payDiscountItemModel)
            })
            payDiscountItemView.setRuleClickListener (View.OnClickListener {
                iDiscountViewBinder.bindItem(payDiscountItemView, payDiscountItemModel)
            })
            itemList!!.add(payDiscountItemView)
        }
    }

    /**
     * A divider is added first because the last row is built without one.
     */
    public fun addBottomView(bottomView :View){
        PayDiscountViewUtil.addDivider(this)
        this.addView(bottomView)
    }

    fun refreshView ( index: Int){
        getViewByIndex(index)
    }

    /**
     * An index outside 0 until itemList.size throws instead of returning null; null comes back
     * only if itemList is null.
     */
    public fun getViewByIndex (index : Int): PayTypeDiscountItemView ?{
        return itemList?.get(index)
    }
    /**
     * Returns the same list given to the constructor, in row order.
     */
    override fun getShowDiscountList(): List<PayDiscountItemModelAdapter> {
        return this.discountList
    }
}
