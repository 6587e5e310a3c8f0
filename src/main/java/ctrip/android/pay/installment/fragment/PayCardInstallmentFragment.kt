/*
 * Lists card installment plans. Picking a plan either opens a half-screen list of the user's
 * credit cards that support it, or hands the bank name to a card-binding callback. newInstance
 * stores the plans, bank image key, payment state, card selector and binding callback in fields.
 * onCreateView then sets up the title and list, builds the presenter and adapter, and wires the
 * back button last. The presenter filters the state's credit cards by the plan's supported card
 * ids.
 */
package ctrip.android.pay.installment.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ctrip.android.pay.business.fragment.view.PayCustomTitleView
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.server.model.CardInstallmentModel
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel
import ctrip.android.pay.installment.InstallmentCallbacks
import ctrip.android.pay.installment.adapter.InstallmentAdapter
import ctrip.android.pay.installment.listener.CardInstallmentListener
import ctrip.android.pay.installment.presenter.CardFilterPresenter
import ctrip.android.pay.business.bankcard.listener.TextCallback
import ctrip.android.pay.sender.cache.PaymentState
import ctrip.android.pay.view.BankSelectListener
import ctrip.android.pay.view.PayUtil
import ctrip.android.pay.view.utils.showHalfFragment
import ctrip.base.component.CtripBaseFragment
import ctrip.base.component.dialog.CtripDialogHandleEvent

/**
 * Shows the card installment options; picking one opens the matching credit cards in a half screen.
 */
class PayCardInstallmentFragment : CtripBaseFragment(), InstallmentCallbacks.CardFilterView {
    private var titleView: PayCustomTitleView? = null
    private var installmentList: RecyclerView? = null
    /**
     * Assigned in loadInstallments before the adapter listener is attached, so the listener can
     * always read it.
     */
    private lateinit var presenter: CardFilterPresenter
    private var mCardInstallments: List<CardInstallmentModel>? = null
    private var mBankUrl: String? = null
    private var cacheBean: PaymentState? = null
    private var cardSelector: BankSelectListener? = null
    private var go2CardBinCallback: TextCallback? = null

    companion object {
        fun newInstance(
            list: List<CardInstallmentModel>?, bankUrl: String?, bean: PaymentState?,
            cardSelectListener: BankSelectListener?, callback: TextCallback?
        ) =
            PayCardInstallmentFragment().apply {
                mCardInstallments = list
                mBankUrl = bankUrl
                cacheBean = bean
                cardSelector = cardSelectListener
                go2CardBinCallback = callback
            }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.pay_cardinstallment_select_layout, null)
        // initViews must run first, because it finds the list and sets its layout manager before
        // loadInstallments attaches the adapter.
        initViews(rootView)
        loadInstallments()
        initListeners()
        return rootView
    }

    private fun initPresenter() {
        presenter = CardFilterPresenter()
        presenter.attachView(this)
    }

    @SuppressLint("WrongConstant")
    private fun initViews(view: View) {
        titleView = view.findViewById(R.id.pay_installment_title_view)
        installmentList = view.findViewById(R.id.pay_installment_pay_types)
        titleView?.setTitle(getString(ctrip.android.pay.light.R.string.pay_credit_card_installment))
        titleView?.setBackSvgShow(View.VISIBLE)
        titleView?.setCloseSvgVisibility(View.GONE)

        // A vertical linear layout stacks the plans one per row.
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        installmentList?.layoutManager = layoutManager
    }

    private fun loadInstallments() {
        initPresenter()
        // With no plans no adapter is created, and the list stays empty.
        val adapter = mCardInstallments?.let { InstallmentAdapter(it, context) }
        adapter?.setImageKey(mBankUrl)
        // The amount shown is the main order amount less the travel money used without service
        // fee, with each null taken as 0; for example, 10000 - 2500 gives 7500.
        adapter?.setOrderAmount((cacheBean?.orderInfo?.mainOrderAmount?.priceValue ?: 0L) - (cacheBean?.giftCardPage?.travelMoneyOfUsedWithoutServiceFee ?: 0L))

        adapter?.setListener(object : CardInstallmentListener {
            override fun onCardInstallmentSelected(model: CardInstallmentModel?) {
                val cards: List<CreditCardViewItemModel>? =
                    presenter.filterSupportCards(model?.supportCardInfoIds ?: "", cacheBean?.creditCardItems)
                // A null result and an empty result both count as zero cards and take the binding
                // branch.
                if ((cards?.size ?: 0) > 0) {
                    val halfFragment = PayCardInstallmentHalfFragment.newInstance(cards, cacheBean, model,
                        cardSelector, object : CtripDialogHandleEvent {
                            override fun callBack() {
                                PayUtil.simulateBackKey(activity)
                            }
                        }, go2CardBinCallback)

                    showHalfFragment(fragmentManager, halfFragment)
                } else {
                    // No matching card: hand the bank name to the card binding callback
                    go2CardBinCallback?.onText(model?.bankName ?: "")
                }
            }
        })
        installmentList?.adapter = adapter
    }
    private fun initListeners() {
        // The title back icon simulates a hardware back press rather than popping a specific
        // fragment.
        titleView?.setBackSvgClickListener {
            PayUtil.simulateBackKey(activity)
        }
    }
}
