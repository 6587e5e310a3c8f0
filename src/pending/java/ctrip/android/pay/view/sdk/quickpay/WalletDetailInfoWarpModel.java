/*
 * Wraps a WalletDetailInformationModel and, on construction, decodes its walletSubStatus bit flags
 * into the availability and checked booleans and copies the sub-amount's price value.
 */
package ctrip.android.pay.view.sdk.quickpay;

import ctrip.android.pay.foundation.server.model.WalletDetailInformationModel;
import ctrip.business.ViewModel;

public class WalletDetailInfoWarpModel extends ViewModel {
    public WalletDetailInformationModel mWalletDetailInformationModel;
    public boolean mIsAvailable = false;
    public boolean mIsChecked = false;
    public long mUseMoney = 0;
    public long mAvailableMoney = 0;
    
    /**
     * Bit flags tested against walletSubStatus: bit 2 marks the wallet as checked, bit 0 as
     * available.
     */
    public static final int WALLET_STATUS_CHECK = 1 << 2;  // 勾选
    public static final int WALLET_STATUS_AVAILABLE = 1 << 0; // 可用余额
    public static final int WALLET_TYPE_Y = 1 << 0;
    public static final int WALLET_TYPE_X = 1 << 1;
    public static final int WALLET_TYPE_Z = 3;
    public static final int WALLET_TYPE_W = 4;
    
    
    
    
    public WalletDetailInfoWarpModel (WalletDetailInformationModel model){
        mWalletDetailInformationModel = model;
        applyWalletStatus();
    }
    
    private void applyWalletStatus (){
        // Each flag is read with a mask; for example, status 5 (binary 101) sets both flags, while
        // 4 sets only the checked flag. The wrapped model and its walletSubAmount are
        // dereferenced, so neither may be null.
        mIsAvailable = (mWalletDetailInformationModel.walletSubStatus & WALLET_STATUS_AVAILABLE) == WALLET_STATUS_AVAILABLE;
        mIsChecked = (mWalletDetailInformationModel.walletSubStatus & WALLET_STATUS_CHECK) == WALLET_STATUS_CHECK;
        mAvailableMoney = mWalletDetailInformationModel.walletSubAmount.priceValue;
        /** walletSubStatus******
        * 1 << 0 代表 1: 可用. else  0 不可用
        * 1 << 2 代表 1: 已勾选
        ***/
    }
}
