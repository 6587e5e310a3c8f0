/*
 * Wraps a wallet detail item for the travel ticket list and turns it into display strings. These
 * are a name chosen by wallet sub-type, either the amount to use or a notice that the item is
 * unavailable, and a total-balance line. The strings come from the application context, which the
 * constructor fetches once.
 */
package ctrip.android.pay.business.travelticket;

import android.content.Context;

import ctrip.android.pay.business.R;
import ctrip.android.pay.business.utils.PriceFormatUtil;
import ctrip.android.pay.foundation.server.model.WalletDetailInformationModel;
import ctrip.base.component.CtripBaseApplication;
import ctrip.business.handle.PriceType;

/**
 * 旅游券页面 PayWalletDetailWarpModel
 */

public class PayWalletDetailWarpModel extends WalletDetailInfoWarpModel{
    public boolean mIsSelectable = false;
    private Context mContext = null;

    public PayWalletDetailWarpModel(WalletDetailInformationModel detailInfoItem) {
        super(detailInfoItem);
        // Using the application context lets the getters work without an activity being passed in.
        this.mContext = CtripBaseApplication.getInstance().getApplicationContext();
    }

    public String getPriceText() {
        // Unavailable items show a fixed notice instead of an amount; otherwise mUseMoney is
        // wrapped in a PriceType and formatted.
        return (!mIsAvailable) ? mContext.getString(R.string.pay_quick_wallet_no_available) : PriceFormatUtil.formatPrice(new PriceType(mUseMoney).getPriceValueForDisplay());
    }

    public String getNameText() {
        int walletPayType = mWalletDetailInformationModel.walletSubPayType;
        String name = null;
        // Sub-types 1 to 4 get their own labels; any other value, 0 included, falls back to the
        // generic gift card label.
        switch (walletPayType) {
            case 1:
                name = mContext.getString(R.string.pay_quick_you_gift_card);
                break;
            case 2:
                name = mContext.getString(R.string.pay_quick_xing_gift_card);
                break;
            case 3:
                name = mContext.getString(R.string.pay_quick_zhu_gift_card);
                break;
            case 4:
                name = mContext.getString(R.string.pay_cash);
                break;
            default:
                name = mContext.getString(R.string.pay_gift_card);
                break;

        }
        return name;
    }

    public String getBalanceText() {
        StringBuffer sb = new StringBuffer();
        // The line is the balance label, then the currency sign, then the formatted
        // walletSubAmount, which must not be null.
        sb.append(mContext.getString(R.string.trip_all_balance))
                .append(mContext.getString(R.string.pay_rmb))
                .append(PriceFormatUtil.formatPrice(mWalletDetailInformationModel.walletSubAmount.getPriceValueForDisplay()));
        return sb.toString();
    }
}
