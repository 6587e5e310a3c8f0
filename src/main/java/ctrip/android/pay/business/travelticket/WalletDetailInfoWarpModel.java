/*
 * Wraps a WalletDetailInformationModel and derives availability, checked state and available
 * amount from it once, at construction. mUseMoney starts at 0 and is never set here.
 */
package ctrip.android.pay.business.travelticket;

import ctrip.android.pay.foundation.server.model.WalletDetailInformationModel;
import ctrip.business.ViewModel;

public class WalletDetailInfoWarpModel extends ViewModel {
    /**
     * 钱包状态可用
     */
    public static final int WALLET_STATUS_AVAILABLE = 0x01;
    /**
     * Bit masks tested against walletSubStatus: 0x01 means available and 0x04 means checked. The
     * WALLET_TYPE constants are not read in this class.
     */
    public static final int WALLET_STATUS_CHECK = 0x04;
    public static final int WALLET_TYPE_Y = 0x01;
    public static final int WALLET_TYPE_X = 0x02;
    public static final int WALLET_TYPE_Z = 0x03;
    public static final int WALLET_TYPE_W = 0x04;
    /**
     * 该组旅游券是否可用
     */
    public boolean mIsAvailable = false;
    /**
     * 是否选中
     */
    public boolean mIsChecked = false;
    /**
     * 本次使用金额
     */
    public long mUseMoney = 0;
    /**
     * 可用金额
     */
    public long mAvailableMoney = 0;
    /**
     * 实体
     */
    public WalletDetailInformationModel mWalletDetailInformationModel;

    /**
     * model must not be null, because updateStatus dereferences it at once. Later changes to the
     * model are not reflected, since updateStatus runs only here.
     */
    public WalletDetailInfoWarpModel(WalletDetailInformationModel model) {
        mWalletDetailInformationModel = model;
        updateStatus();
    }

    private void updateStatus() {
        // For example, walletSubStatus 5 sets both flags, while 4 sets only mIsChecked.
        mIsAvailable = (mWalletDetailInformationModel.walletSubStatus & WALLET_STATUS_AVAILABLE) == WALLET_STATUS_AVAILABLE;
        mIsChecked = (mWalletDetailInformationModel.walletSubStatus & WALLET_STATUS_CHECK) == WALLET_STATUS_CHECK;
        mAvailableMoney = mWalletDetailInformationModel.walletSubAmount.priceValue;
    }

}
