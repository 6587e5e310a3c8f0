/*
 * Manages a wallet toggle row that is inflated lazily from a ViewStub and keeps WalletData in step
 * with the switch. updateView inflates the stub only when the wallet is supported and decides
 * visibility from pageTag and the single-wallet flags. It then pushes holderData.selected into the
 * switch and notifies checkedChangeListener. After inflation, user toggles write back to
 * holderData.selected before reaching the same listener, so holderData is the state shared between
 * the view and callers.
 */
package ctrip.android.pay.fastpay.widget

import android.view.View
import android.view.ViewStub
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.ToggleButton
import ctrip.android.pay.business.notice.StubViewHolder
import ctrip.android.pay.fastpay.R
import ctrip.android.pay.foundation.util.getString

class WalletViewHolder(
    private val holderData: WalletViewHolder.WalletData,
    viewStub: ViewStub,
    private val pageTag: String,
    val checkedChangeListener: CompoundButton.OnCheckedChangeListener?
) :
    StubViewHolder(viewStub) {
    private var switchButton: ToggleButton? = null
    private var titleView: TextView? = null

    /**
     * Runs when the stub inflates. The title is the use-wallet hint followed directly by
     * walletName, with no separator added here.
     */
    override fun onViewInflated(view: View?) {
        switchButton = view?.findViewById(R.id.pay_fast_pay_wallet_switch)
        titleView = view?.findViewById(R.id.pay_fast_pay_wallet_title)
        val titleText = getString(R.string.pay_fast_pay_use_wallet_hint) + holderData.walletName
        titleView?.text = titleText
        switchButton?.setOnCheckedChangeListener { buttonView, isChecked ->
            holderData.selected = isChecked
            checkedChangeListener?.onCheckedChanged(buttonView, isChecked)
        }
    }

    fun updateView() {
        // If the wallet is unsupported the stub is not inflated, so switchButton stays null and
        // the checked update below is skipped. checkedChangeListener is still called, with a null
        // button.
        if (!isInflated() && holderData.supportWallet) {
            inflate()
        }
        // On pay_main_quickpay the row hides when single-wallet mode is supported. On pay_quickpay
        // it hides when single-wallet mode is active. Otherwise it shows only if supportWallet is
        // set, and other page tags leave visibility unchanged.
        if (pageTag == "pay_main_quickpay") {
            if (holderData.supportOnlySelect) {
                view?.visibility = View.GONE
            } else {
                if (holderData.supportWallet) {
                    view?.visibility = View.VISIBLE
                } else {
                    view?.visibility = View.GONE
                }
            }
        }
        if (pageTag == "pay_quickpay") {
            if (holderData.onlySelect) {
                view?.visibility = View.GONE
            } else {
                if (holderData.supportWallet) {
                    view?.visibility = View.VISIBLE
                } else {
                    view?.visibility = View.GONE
                }
            }
        }
        // Setting isChecked fires the inflated switch's listener only when the state changes, so
        // the explicit call after it makes sure the listener hears the current state. That call
        // reports true in single-wallet mode even when selected is false.
        switchButton?.isChecked = holderData.selected
        checkedChangeListener?.onCheckedChanged(switchButton, holderData.selected || holderData.onlySelect)
    }

    fun getRemindText(): String {
        // The reminder depends only on onlySelect, whether or not the row is inflated or visible.
        return if (holderData.onlySelect) {
            getString(R.string.pay_fast_pay_wallet_remind_single_wallet)
        } else {
            getString(R.string.pay_fast_pay_wallet_remind)
        }
    }

    /**
     * The mutable selected and onlySelect take part in equals and hashCode, so an instance's hash
     * changes when the switch is toggled.
     */
    class WalletData(
        val walletName: String,
        var selected: Boolean,
        var onlySelect: Boolean,//是否为单钱包模式
        val supportOnlySelect: Boolean,//是否支持单钱包模式
        val supportWallet: Boolean//是否支持钱包提示
    ) {
        override fun toString(): String {
            return "WalletData(walletName=$walletName, isSelectedWallet=$selected, isOnlySelectWallet=$onlySelect, isSupportOnlySelectWallet=$supportOnlySelect, isSupportWallet=$supportWallet)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WalletData) return false

            if (walletName != other.walletName) return false
            if (selected != other.selected) return false
            if (onlySelect != other.onlySelect) return false
            if (supportOnlySelect != other.supportOnlySelect) return false
            if (supportWallet != other.supportWallet) return false

            return true
        }

        override fun hashCode(): Int {
            var result = walletName.hashCode()
            result = 31 * result + (if (selected) 1 else 0)
            result = 31 * result + (if (onlySelect) 1 else 0)
            result = 31 * result + (if (supportOnlySelect) 1 else 0)
            result = 31 * result + (if (supportWallet) 1 else 0)
            return result
        }

    }
}
