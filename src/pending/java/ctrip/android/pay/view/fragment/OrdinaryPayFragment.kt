/*
 * Builds the ordinary payment screen. onCreateView inflates the layout, gives its container and
 * scroll view to an OrdinaryPayManager, sets up a summary holder and appends the manager's info
 * view. While the fragment is up, the keyboard is forced hidden and the activity's first
 * soft-input mode is remembered. A back-stack listener then picks a mode for whichever fragment is
 * on top. onActivityCreated may ask the presenter for extra order data, whose response refreshes
 * the manager's content and footer, and scrolling flips summaryIsShown to recolor the summary and
 * toggle the divider.
 */
package ctrip.android.pay.view.fragment

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.business.R
import ctrip.android.pay.business.bankcard.fragment.PayBankHelpHalfFragment
import ctrip.android.pay.business.bankcard.fragment.PayBillAddressFragment
import ctrip.android.pay.business.bankcard.fragment.PayCardHalfFragment
import ctrip.android.pay.business.bankcard.fragment.PayCertificationSelectFragemnt
import ctrip.android.pay.business.fragment.DescriptionFragment
import ctrip.android.pay.business.risk.verify.pwd.PayPasswordFragment
import ctrip.android.pay.business.risk.verify.sms.RichVerifyHalfFragment
import ctrip.android.pay.presenter.PayOrdinaryPresenter
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.foundation.util.PayUbtLogUtil
import ctrip.android.pay.manager.OrdinaryPayManager
import ctrip.android.pay.view.listener.OrderExtendListener
import ctrip.android.pay.view.PayViewHelper
import ctrip.android.pay.view.CmbPayStatus
import ctrip.android.pay.view.orderdetail.PayTypeContentScrollView
import ctrip.android.pay.view.viewholder.PaySummaryViewHolder
import ctrip.android.pay.widget.PayLinearLayout
import ctrip.business.CtripBusinessBean
import ctrip.foundation.imm.CtripInputMethodManager

class OrdinaryPayFragment : PayBaseFragment(), IOnKeyBackEvent, OrderExtendListener {

    private var summaryHolder: PaySummaryViewHolder? = null
    private var ordinaryPayManager: OrdinaryPayManager? = null
    private var payPresenter: PayOrdinaryPresenter? = null
    private var titleDivider : View? = null
    private var scrollView: PayTypeContentScrollView? = null
    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null
    /**
     * Null until the first initSoftInputMode call, then kept for the fragment's life so it always
     * holds the mode from before this fragment changed it.
     */
    private var originalSoftInputMode: Int? = null

    /**
     * The setter applies the visual change before storing the value; the divider is shown only
     * while the summary is not.
     */
    var summaryIsShown: Boolean = true
        set(summaryIsShown) {
            summaryHolder?.view?.setBackgroundColor(PayResourcesUtil.getColor(if (summaryIsShown) R.color.pay_color_f2f4f6 else 1476919502))
            titleDivider?.visibility = if (summaryIsShown) View.GONE else View.VISIBLE
            field = summaryIsShown
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to 0 when the cache bean or any link in the chain is null.
        val orderId = mCacheBean?.orderInfoModel?.payOrderCommModel?.orderId ?: 0L
        val requestId = mCacheBean?.orderInfoModel?.payOrderCommModel?.requestId
        PayLogUtil.logPage("pay_main_newedition", PayLogUtil.getTraceExt(orderId, requestId, (mCacheBean?.busType).toString(), ""));
        // The log call above tolerates a null mCacheBean, so this check only guards what
        // follows it.
        if (null == mCacheBean || mCacheBean.isInvalid) {
            PayUbtLogUtil.payLogPage("widget_pay_main", "mCacheBean is null");
            return;
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initPresenter()
        if (null == mCacheBean) {
            return
        }
        // Stops when there is no order or its orderId is 0, so no extend request is made for an
        // empty order.
        if(mCacheBean.orderInfoModel == null || mCacheBean.orderInfoModel.payOrderCommModel.orderId == 0L){
            return
        }
        // Branch order sets precedence: a payment result wins, then non-empty extendInfo, then a
        // description title; with none of these nothing is requested.
        if (null != mCacheBean.payResultModel) {
            payPresenter?.sendOrderExtend(mCacheBean, this)
        } else if (!TextUtils.isEmpty(mCacheBean.extendInfo)) {
            // onOrderExtendResponse never reads its argument, so an empty bean is enough to
            // trigger the refresh right away.
            onOrderExtendResponse(CtripBusinessBean())
        } else if (!TextUtils.isEmpty(mCacheBean?.additionalInfoModel?.descriptionTitle)) {
            payPresenter?.sendDescriptionExtend(mCacheBean, this)
        }
    }

    private fun initPresenter() {
        payPresenter = PayOrdinaryPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs before inflation so the keyboard is already hidden when the views appear.
        initSoftInputMode()
        val ordinaryRoot = inflater.inflate(R.layout.pay_ordinary_layout, null) as PayLinearLayout
        ordinaryPayManager = OrdinaryPayManager(mCacheBean, activity, ordinaryRoot.findViewById(R.id.pay_ordinary_container) as LinearLayout, ordinaryRoot.findViewById(R.id.creditcard_scroll_new) as PayTypeContentScrollView)
        initSummaryView(ordinaryRoot)
        // Appended after the summary setup, as the root's last child; skipped if the holder or its
        // view is null.
        ordinaryPayManager?.getInfoHolder()?.view?.let { ordinaryRoot.addView(it) }
        return ordinaryRoot
    }

    private fun initSoftInputMode() {
        if (activity != null) {
            // Reuses the stored mode on later calls. For example, the first call reads mode X and
            // sets ALWAYS_HIDDEN; a second onCreateView would otherwise read ALWAYS_HIDDEN as the
            // original, but it keeps X.
            val softInputMode = originalSoftInputMode ?: activity!!.window.attributes.softInputMode
            originalSoftInputMode = softInputMode
            activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            // Drops any listener from an earlier onCreateView so only one listener stays
            // registered.
            backStackListener?.let { fragmentManager?.removeOnBackStackChangedListener(it) }
            // The listener captures the original mode as the fallback that updateSoftInputMode
            // restores.
            val listener = FragmentManager.OnBackStackChangedListener { updateCurrFragment(softInputMode) }
            backStackListener = listener
            fragmentManager!!.addOnBackStackChangedListener(listener)
        }
    }

    /**
     * Scenario collection，根据场景修改软键盘
     */
    private fun updateSoftInputMode(currFragment: Fragment?, inputModel: Int) {
        // Three cases: the listed fragments hide the keyboard and keep it hidden, GiftCardFragment
        // and CardBinFragment resize the window for input, and any other fragment gets the
        // original mode back.
        if (currFragment is OrdinaryPayFragment || currFragment is PayPasswordFragment
                || currFragment is PayPhoneSetAndVerifyFragment || currFragment is RichVerifyHalfFragment
                || currFragment is DescriptionFragment || currFragment is PayCardHalfFragment
                || currFragment is PayBillAddressFragment || currFragment is PayBankHelpHalfFragment
                || currFragment is PayCertificationSelectFragemnt) {
            CtripInputMethodManager.hideSoftInput(activity as Activity?)
            activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        } else if (currFragment is GiftCardFragment || currFragment is CardBinFragment) {
            activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        } else {
            activity!!.window.setSoftInputMode(inputModel)
        }
    }

    /**
     * 根据当前显示的Fragment更新软键盘
     */
    private fun updateCurrFragment(inputModel: Int) {

        if (activity == null || null == fragmentManager) {
            return
        }
        // The entry count comes from the activity's support manager, while the tag lookup below
        // uses this fragment's fragmentManager.
        val backStackEntryCount = (activity as CtripBaseActivity?)!!.supportFragmentManager.backStackEntryCount
        // An empty back stack leaves the current mode unchanged.
        if (backStackEntryCount < 1) {
            return
        }

        val backStackEntryAt = (activity as CtripBaseActivity?)!!.supportFragmentManager.getBackStackEntryAt(backStackEntryCount - 1)
        // The top entry's name is used as a tag; if no fragment has that tag, null falls to the
        // last branch and the original mode is restored.
        updateSoftInputMode(fragmentManager!!.findFragmentByTag(backStackEntryAt.name), inputModel)
    }

    private fun initSummaryView(view: View?) {
        val context = this.context
        val rect = Rect()
        val lifecycle = this.lifecycle
        val accountType = mCacheBean?.accountType ?: 0
        val titleTextStub = view?.findViewById<ViewStub>(R.id.pay_type_title)

        val showTitleText = CmbPayStatus.isSupportBusType(mCacheBean.busType) && mCacheBean.isIntegrationPay

        val textList = mCacheBean.textList

        summaryHolder = PaySummaryViewHolder(context, lifecycle, accountType, true, titleTextStub, showTitleText, textList)
        titleDivider = view?.findViewById(R.id.pay_title_divider)

        scrollView = view?.findViewById(R.id.creditcard_scroll_new)
        // Keeps summaryIsShown equal to whether the content layout has any part visible on screen.
        scrollView?.setOnScrollListener { _ ->
            val isShown = summaryIsShown
            val logoGray = ordinaryPayManager?.getContentHolder()?.getContentLayout()
            // Returns when the flag already matches visibility. If the content holder or its
            // layout is null, the check fails and the flag flips on every scroll event.
            if (logoGray != null && isShown == logoGray.getGlobalVisibleRect(rect)) {
                return@setOnScrollListener
            }
            // Assigning through the property runs the setter, which updates the background and
            // divider.
            summaryIsShown = !summaryIsShown
        }
    }



    override fun getTagName(): String {
        return "OrdinaryPayFragment"
    }

    override fun onNewIntent() {
        super.onNewIntent()
    }

    override fun onResume() {
        super.onResume()
        ordinaryPayManager?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nulling the manager makes later onResume and onOrderExtendResponse calls do nothing.
        ordinaryPayManager?.onDestroy()
        ordinaryPayManager = null
        PayViewHelper.release()
        // Unregisters the listener so it is not called after this fragment is gone.
        backStackListener?.let { fragmentManager?.removeOnBackStackChangedListener(it) }
        backStackListener = null
        scrollView?.setOnScrollListener(null)
    }

    /**
     * Always reports the back key as consumed; the summary holder decides what happens next.
     */
    override fun consumeKeyBackEvent(): Boolean {
        summaryHolder?.onKeyBack(mCacheBean, this)
        return true
    }

    /**
     * The response is ignored; both holders refresh from their own state.
     */
    override fun onOrderExtendResponse(response: CtripBusinessBean) {
        ordinaryPayManager?.getContentHolder()?.refresh()
        ordinaryPayManager?.getFooterHolder()?.refresh()
    }

}
