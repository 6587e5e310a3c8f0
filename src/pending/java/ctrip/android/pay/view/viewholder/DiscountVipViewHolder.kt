/*
 * Builds the discount area for a payment item: a styled recommend holder gives the main view, and
 * a vip layout is bound to the first discount item. createMainView always creates the recommend
 * holder. When the payment's brand equals the specified recommend brand it hides both vip layouts;
 * otherwise it posts to the UI thread to find or inflate the vip layout and bind it. That
 * UI-thread work sets layoutReady under lock and notifies, and createBackupView waits on the same
 * lock before looking the layout up, so createMainView has to run first.
 */
package ctrip.android.pay.view.viewholder

import android.text.Html
import android.view.View
import android.view.ViewStub
import ctrip.android.pay.discount.DiscountActionHelper
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.CreditCardUtil
import ctrip.android.pay.foundation.util.dip2Pixel
import ctrip.android.pay.foundation.util.setBottomMargin
import ctrip.android.pay.foundation.util.setTopMargin
import ctrip.android.pay.sender.cache.PaymentState as PaymentCacheBean
import ctrip.android.pay.view.callback.DiscountPayTypeCallback
import ctrip.android.pay.view.commonview.PayDiscountVipLayout
import ctrip.android.pay.view.commonview.PayTypeDiscountItemView
import ctrip.android.pay.view.utils.PayDiscountViewUtil
import ctrip.android.pay.view.viewmodel.DiscountCacheModel
import ctrip.android.pay.view.viewmodel.DiscountSupportBrand
import ctrip.android.pay.view.viewmodel.PayDiscountDisplay
import ctrip.android.pay.view.viewmodel.PayDiscountItemModelAdapter
import ctrip.android.pay.view.viewmodel.RecommendViewModel
import ctrip.base.component.CtripServiceFragment
import ctrip.foundation.util.threadUtils.ThreadUtils

class DiscountVipViewHolder(
    private val enableDiscount: Boolean,
    private val mPayTypeCallback: DiscountPayTypeCallback,
    private val serviceFragment: CtripServiceFragment?,
    val cacheBean: PaymentCacheBean,
    val discountPresenter: DiscountActionHelper,
    private val data: DiscountCacheModel,
    val discountItems: List<PayDiscountItemModelAdapter>?,
    val rootView: View
) : BaseViewHolder(serviceFragment, data) {
    /**
     * Holder made by createRecommendHolder, and the fallback when createBackupView finds no vip
     * layout.
     */
    private var currentHolder: BaseViewHolder? = null
    /**
     * lock guards layoutReady, which is set only to true, so once the layout is found every later
     * wait returns at once.
     */
    private val lock = Object()
    private var layoutReady = false
    private var recommendHolder: BaseViewHolder? = null

    override fun createMainView(): View? {
        // Both branches build the same recommend holder and differ only in hiding the vip layouts
        // or binding one.
        if (cacheBean.payInfo?.brandId == data.specifyRecommendBrand) {
            // recommend views
            currentHolder = createRecommendHolder()
            setVipVisibility(false)
            return currentHolder?.createMainView()
        } else {
            currentHolder = createRecommendHolder()
            // The lookup may inflate a stub and bind views, so it runs on the UI thread.
            ThreadUtils.runOnUiThread {
                val vip = findVipLayout()
                bindVipLayout(vip)
            }
            return currentHolder?.createMainView()
        }
    }

    private fun createRecommendHolder(): DiscountViewHolder? {
        val container =
            PayDiscountViewUtil.getShowItemCount(cacheBean.payInfo.selectPayType == 0, data)
        // For example, a count of 2 gives a styled DiscountViewHolder, while 0 or 1 gives null and
        // createMainView then returns null.
        return if (container > 1) {
            DiscountViewHolder(
                enableDiscount,
                mPayTypeCallback,
                serviceFragment,
                cacheBean,
                discountPresenter,
                data
            ).apply {
                this.isStyled = true
            }
        } else {
            null
        }
    }

    private fun bindVipLayout(vipView: PayDiscountVipLayout?) {
        if (vipView == null) return
        // The vip layout only shows the first discount item; a null or empty list hides both vip layouts.
        val data = discountItems?.firstOrNull() ?: run {
            setVipVisibility(false)
            return
        }
        setVipVisibility(true)
        vipView.setViewStyle(4)
        // 設置標題
        when (data) {
            is RecommendViewModel -> {
                // A null recommend text becomes an empty HTML title.
                vipView.setTitle(
                    Html.fromHtml(this.data.specifyRecommendText ?: ""))
            }

            is DiscountSupportBrand -> {
                // The bold-markup title is turned into a plain string with every newline removed.
                vipView.setTitle(CreditCardUtil.replaceString(PayDiscountViewUtil.parseBoldMarkup(
                    data.pDiscountInformationModel?.discountTitle
                ).toString(), "\n", ""))
            }
        }

        // 繫結點選事件
        vipView.setUseClickListener {
            discountPresenter.createSimpleClickListener(cacheBean)
                .showDiscountFragment(fragment, vipView, data as PayDiscountDisplay)
        }
    }

    private fun findVipLayout(): PayDiscountVipLayout? {
        // selectPayType 0 picks the new-user vip layout; any other value, or null payInfo, picks
        // the regular one.
        val id = if (cacheBean.payInfo?.selectPayType == 0) {
            R.id.pay_vip_new_user_layout
        } else {
            R.id.pay_vip_layout
        }
        val newUser = rootView.findViewById<PayDiscountVipLayout>(id)
        // A layout already in the tree is reused; only when it is absent is the stub inflated.
        val layout = newUser ?: inflateVipLayout()
        // Set even when the layout is null, so a waiting createBackupView wakes and gets a null
        // lookup instead of staying blocked.
        synchronized(lock) {
            layoutReady = true
            lock.notifyAll()
        }
        return layout
    }

    private fun waitForVipLayout(): PayDiscountVipLayout? {
        val thread = Thread.currentThread()
        // The same brand check as createMainView: in that branch findVipLayout never runs, so
        // waiting would never end.
        if (!thread.isAlive|| cacheBean.payInfo?.brandId == data.specifyRecommendBrand) {
            return null
        }
        synchronized(lock) {
            // Blocks until findVipLayout sets layoutReady under the same lock; the loop guards
            // against spurious wakeups.
            while (!layoutReady) {
                val thread = Thread.currentThread()
                if(!thread.isAlive) {
                    break
                }
                try {
                    // An interrupt is swallowed and the loop rechecks layoutReady, so the wait
                    // goes on.
                    lock.wait()
                } catch (ignored: InterruptedException) {
                }
            }
        }
        // Same id choice as findVipLayout, so this looks up the layout found or inflated there.
        val id = if (cacheBean.payInfo?.selectPayType == 0) {
            R.id.pay_vip_new_user_layout
        } else {
            R.id.pay_vip_layout
        }
        return rootView.findViewById<PayDiscountVipLayout>(id)
    }

    private fun inflateVipLayout(): PayDiscountVipLayout? {
        val callback: (PayDiscountVipLayout) -> Unit = { layout ->
            discountItems?.firstOrNull()?.let {
                // The inflated layout is given a one-element list holding only the first discount
                // item.
                layout.setShowDiscountList(mutableListOf(it))
            }
            synchronized(lock) {
                layoutReady = true
                lock.notifyAll()
            }
        }

        return if (cacheBean.payInfo?.selectPayType == 0) {
            val stub =
                rootView.findViewById<ViewStub>(R.id.pay_stub_discount_vip_new_user)
            (stub?.inflate() as? PayDiscountVipLayout)?.also { view ->
                callback(view)
            }
        } else {
            val stub = rootView.findViewById<ViewStub>(R.id.pay_stub_discount_vip)
            (stub?.inflate() as? PayDiscountVipLayout)?.also { view ->
                setTopMargin(view, dip2Pixel(20))
                // The regular layout gets 20 dp above it and a negative 18 dp below, which pulls
                // the following view up over its bottom edge.
                setBottomMargin(view, -dip2Pixel(18))
                callback(view)
            }
        }
    }

    private fun setVipVisibility(isVisible: Boolean) {
        // Called from createMainView, which may be off the main thread.
        MainThreadRunner.invoke {
            val friendly =
                rootView.findViewById<PayDiscountVipLayout>(R.id.pay_vip_layout)
            val newUser =
                rootView.findViewById<PayDiscountVipLayout>(R.id.pay_vip_new_user_layout)
            // Hiding affects both layouts whatever the pay type.
            if (!isVisible) {
                friendly?.visibility = View.GONE
                newUser?.visibility = View.GONE
                return@invoke
            }

            // Showing makes exactly one visible: the new-user layout for selectPayType 0, the
            // regular one otherwise.
            if (cacheBean.payInfo?.selectPayType == 0) {
                friendly?.visibility = View.GONE
                newUser?.visibility = View.VISIBLE
            } else {
                friendly?.visibility = View.VISIBLE
                newUser?.visibility = View.GONE
            }
        }
    }

    /**
     * Supplies no single item view; only main and backup views come from this holder.
     */
    override fun createItemView(): PayTypeDiscountItemView? = null

    /**
     * A null vip layout falls back to recommendHolder's backup view, or to currentHolder's when
     * recommendHolder is null.
     */
    override fun createBackupView(): View? {
        // May block the calling thread until the vip layout is found or inflated on the UI thread.
        return waitForVipLayout()
            ?: recommendHolder.let { holder ->
                if (holder != null) holder.createBackupView() else currentHolder?.createBackupView()
            }
    }
}
