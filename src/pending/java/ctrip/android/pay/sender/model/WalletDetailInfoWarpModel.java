/*
 * Wraps one server wallet-detail record and, in its constructor, copies the record's sub-status
 * bit flags and balance into plain fields; the wrapped model must be non-null, since the
 * constructor reads it at once.
 */
package ctrip.android.pay.sender.model;

import ctrip.android.pay.foundation.server.model.WalletDetailInformationModel;
import ctrip.business.ViewModel;

public class WalletDetailInfoWarpModel extends ViewModel {

    public WalletDetailInformationModel mWalletDetailInformationModel;

    public boolean mIsAvailable = false;//是否可用

    public boolean mIsChecked = false;//是否选中

    /**
     * Not set here; it stays 0 until other code writes it.
     */
    public long mUseMoney = 0;//用此账户支付金额

    public long mAvailableMoney = 0;//可用余额

    public static final int WALLET_TYPE_Y = 1;//钱包账户类型

    public static final int WALLET_TYPE_X = 2;//钱包账户类型

    public static final int WALLET_TYPE_Z = 3;//钱包账户类型

    public static final int WALLET_TYPE_W = 4;//钱包账户类型

    public static final int WALLET_STATUS_AVAILABLE = 1;

    public static final int WALLET_STATUS_CHECK = 4;

    public WalletDetailInfoWarpModel(WalletDetailInformationModel mWalletDetailInformationModel) {
        this.mWalletDetailInformationModel = mWalletDetailInformationModel;
        loadWalletStatus();
    }

    private void loadWalletStatus(){
        // Bit 1 marks the account usable and bit 4 marks it checked, e.g. walletSubStatus 5 sets
        // both, 4 sets only mIsChecked.
        this.mIsAvailable = (mWalletDetailInformationModel.walletSubStatus & WALLET_STATUS_AVAILABLE) == WALLET_STATUS_AVAILABLE;
        this.mIsChecked = (mWalletDetailInformationModel.walletSubStatus & WALLET_STATUS_CHECK) == WALLET_STATUS_CHECK;
        mAvailableMoney = mWalletDetailInformationModel.walletSubAmount.priceValue;
    }


}
