/*
 * Wraps a WalletDetailInformationModel to supply the display strings for one quick pay wallet row:
 * the price, the name and the balance. Strings are resolved through the application context taken
 * at construction. The availability flag, the used amount and the wrapped model come from
 * WalletDetailInfoWarpModel.
 */
package ctrip.android.pay.view.sdk.quickpay;

import android.content.Context;

import ctrip.android.pay.R;

import ctrip.android.pay.foundation.server.model.WalletDetailInformationModel;
import ctrip.android.pay.view.PayViewUtils;
import ctrip.base.component.CtripBaseApplication;
import ctrip.business.handle.PriceType;

/**
 * 快速支付的钱包详情
 */
public class QuickPayWalletDetailWarpModel extends WalletDetailInfoWarpModel{
    /**
     * Public flag, false by default; nothing in this class reads it.
     */
    public boolean mIsSelectable = false;
    private Context context = null;
    public QuickPayWalletDetailWarpModel(WalletDetailInformationModel walletDetailInformationModel){
        super(walletDetailInformationModel);
        // Uses the application context rather than a view context, so the wrapper can be built
        // without any screen.
        context = CtripBaseApplication.getInstance().getApplicationContext();
    }

    public String getPriceText(){
        // An unavailable wallet shows the no-available string. Otherwise mUseMoney is wrapped in
        // PriceType and formatted for display.
        return mIsAvailable ? PayViewUtils.formatPrice(new PriceType(mUseMoney).getPriceValueForDisplay()) : context.getString(R.string.pay_quick_wallet_no_available);
    }

    public String getNameText(){
        String ret;
        // Subtypes 1 to 4 each map to a specific string. Any other value, including 0, falls back
        // to the generic gift card string.
        switch (mWalletDetailInformationModel.walletSubPayType){
            case 1:
                ret = context.getString(R.string.pay_quick_you_gift_card);
                break;
            case 2:
                ret = context.getString(R.string.pay_quick_xing_gift_card);
                break;
            case 3:
                ret = context.getString(R.string.pay_quick_zhu_gift_card);
                break;
            case 4:
                ret = context.getString(R.string.pay_cash);
                break;
            default:
                ret = context.getString(R.string.pay_gift_card);
                break;
        }
        return ret;
    }


    public String getBalanceText(){
        StringBuffer sb = new StringBuffer();
        // Builds the total balance label, then the currency sign, then walletSubAmount formatted
        // the same way as the price.
        sb.append(context.getString(R.string.trip_all_balance)).append(context.getString(R.string.pay_rmb)).append(PayViewUtils.formatPrice(mWalletDetailInformationModel.walletSubAmount.getPriceValueForDisplay()));
        return sb.toString();
    }
}
