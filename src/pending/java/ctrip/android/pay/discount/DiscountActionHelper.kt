package ctrip.android.pay.discount

import android.view.View
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.payLogAction
import ctrip.android.pay.foundation.util.payLogPage
import ctrip.android.pay.foundation.util.payLogTrace
import ctrip.android.pay.light.R
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.callback.DiscountFragmentLauncher
import ctrip.android.pay.view.fragment.PayTypeDiscountHalfFragment
import ctrip.android.pay.view.utils.showHalfFragment
import ctrip.android.pay.view.viewmodel.PayDiscountDisplay
import ctrip.android.pay.view.viewmodel.PayDiscountItemModelAdapter
import ctrip.base.component.CtripServiceFragment
import ctrip.foundation.util.threadUtils.ThreadUtils

class DiscountActionHelper {

    /**
     * Forwards any click to the launcher with the fragment, anchor and display fixed at
     * construction. The clicked view passed to onClick is ignored.
     */
    class RuleClickListener(private val launcher: DiscountFragmentLauncher, private val serviceFragment: CtripServiceFragment, private val anchorView: View, private val display: PayDiscountDisplay) : View.OnClickListener {
        override fun onClick(v: View?) {
            launcher.showDiscountFragment(serviceFragment, anchorView, display)
        }
    }

    /**
     * Runs off the UI thread: it loads the list, then hands it to DiscountListShowTask on the UI
     * thread. If the list is null, nothing is shown and nothing is logged.
     */
    class DiscountListLoadTask(val discountActionHelper: DiscountActionHelper, val itemId: Long, val includeSelected: Boolean,
                               val paymentState: PaymentState,
                               val discountCount: Int, val fragment: CtripServiceFragment) : Runnable {
        override fun run() {
            val list = discountActionHelper.getDiscountItemList(itemId, includeSelected, paymentState)
            list?.apply {
                //show the discount list on the UI thread
                ThreadUtils.runOnUiThread(DiscountListShowTask(list, this@DiscountListLoadTask))
            }
        }

        class DiscountListShowTask(val discountList: MutableList<PayDiscountItemModelAdapter>, val loadTask: DiscountListLoadTask) : Runnable {
            override fun run() {
                // The title count is the discountCount passed in, not discountList.size, so the
                // title and the rows shown can differ.
                val title = String.format(getString(R.string.pay_discount_list_title), loadTask.discountCount)
                val discountListFragment = PayTypeDiscountHalfFragment.newInstance(title, discountList)
                // Picking an item from this list goes through the same click listener as the main
                // discount view, built from the same paymentState.
                discountListFragment.itemClickListener = loadTask.discountActionHelper.createDiscountClickListener(loadTask.paymentState, false)
                discountListFragment.ruleClickListener = object : DiscountFragmentLauncher {
                    override fun showDiscountFragment(fragment: CtripServiceFragment?, anchorView: View?, display: PayDiscountDisplay?) {
                        // A rule tap opens the notice with a listener built using three false
                        // flags, unlike the single false used for item clicks.
                        loadTask.discountActionHelper.showDiscountNotice(fragment,
                                loadTask.paymentState,
                                anchorView,
                                display,
                                loadTask.discountActionHelper.createDiscountClickListener(loadTask.paymentState, false, false, false)
                                ,false)

                        payLogAction("c_pay_campaign_detail", loadTask.paymentState.orderInfo.orderID.toString(), loadTask.paymentState.pageCode, loadTask.paymentState.businessType.toString())
                    }
                }
                // fragmentManager can be null when the host fragment is no longer attached. In
                // that case the half fragment is not shown and only a trace is logged.
                val fragmentManager = loadTask.fragment.fragmentManager
                if (null != fragmentManager) {
                    fragmentManager.showHalfFragment(discountListFragment)

                    // The page log is sent only after the half fragment has been shown, so it
                    // counts views that were displayed.
                    payLogPage("pay_show_others_campaign", loadTask.paymentState.orderInfo.orderID.toString(), loadTask.paymentState.pageCode, loadTask.paymentState.businessType.toString())
                } else {
                    payLogTrace("o_pay_show_others_campaign_fragmentManager_null", loadTask.paymentState.orderInfo.orderID.toString(), loadTask.paymentState.pageCode, loadTask.paymentState.businessType.toString())
                }
            }
        }

    }

    /**
     * Variant for the BU-selected discounts. Nothing is loaded here; it reads
     * buSelectedDiscountShowList from the cache on paymentState, and a null cached list means
     * nothing is shown.
     */
    class BuDiscountListLoadTask(val discountActionHelper: DiscountActionHelper, val paymentState: PaymentState, val fragment: CtripServiceFragment?) : Runnable {
        override fun run() {
            val list = paymentState.discountCache.buSelectedDiscountShowList
            list?.apply {
                //show the discount list on the UI thread
                ThreadUtils.runOnUiThread(DiscountListShowTask(list, this@BuDiscountListLoadTask))
            }
        }

        class DiscountListShowTask(val discountList: MutableList<PayDiscountItemModelAdapter>, val loadTask: BuDiscountListLoadTask) : Runnable {
            override fun run() {
                // The count here is the list size, so the title always matches the number of rows.
                val title = String.format(getString(R.string.pay_discount_list_title), discountList.size)
                val discountListFragment = PayTypeDiscountHalfFragment.newInstance(title, discountList)
                discountListFragment.itemClickListener = loadTask.discountActionHelper.createDiscountClickListener(loadTask.paymentState, false)
                discountListFragment.ruleClickListener = object : DiscountFragmentLauncher {
                    override fun showDiscountFragment(fragment: CtripServiceFragment?, anchorView: View?, display: PayDiscountDisplay?) {
                        loadTask.discountActionHelper.showDiscountNotice(fragment,
                                loadTask.paymentState,
                                anchorView,
                                display,
                                loadTask.discountActionHelper.createDiscountClickListener(loadTask.paymentState, false, false, false),
                                false)
                        payLogAction("c_pay_campaign_detail", loadTask.paymentState.orderInfo.orderID.toString(), loadTask.paymentState.pageCode, loadTask.paymentState.businessType.toString())
                    }
                }
                // fragment itself may be null here, so the fragment manager is reached through a
                // safe call and a null fragment takes the trace-only branch.
                val fragmentManager = loadTask.fragment?.fragmentManager
                if (null != fragmentManager) {
                    fragmentManager.showHalfFragment(discountListFragment)

                    payLogPage("pay_show_others_campaign", loadTask.paymentState.orderInfo.orderID.toString(), loadTask.paymentState.pageCode, loadTask.paymentState.businessType.toString())
                } else {
                    payLogTrace("o_pay_show_others_campaign_fragmentManager_null", loadTask.paymentState.orderInfo.orderID.toString(), loadTask.paymentState.pageCode, loadTask.paymentState.businessType.toString())
                }
            }
        }

    }
}
