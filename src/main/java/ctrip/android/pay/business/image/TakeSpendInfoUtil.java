/*
 * Checks a take-spend credit payment way against the amount to pay and reads flags from its status
 * bit field. getTakeSpendUnUseInfo marks the way unusable when the amount exceeds the usable
 * balance; each of the other methods tests one bit of status.
 */
package ctrip.android.pay.business.image;

import ctrip.android.pay.business.R;
import ctrip.android.pay.business.viewmodel.PayTakeSpendUnUseInfo;
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWayInformationModel;
import ctrip.android.pay.foundation.util.PayAmountUtilsKt;
import ctrip.android.pay.foundation.util.PayResourcesUtilKt;

public class TakeSpendInfoUtil {
    public static PayTakeSpendUnUseInfo getTakeSpendUnUseInfo(long payableAmount, long originalPayableAmount, FinanceExtendPayWayInformationModel takeSpendModel) {
        PayTakeSpendUnUseInfo takeSpendUnUseInfo = new PayTakeSpendUnUseInfo();
        // The payable amount is used when positive, else the original payable amount. For example,
        // with payable 0, original 5000 and balance 3000, 5000 exceeds 3000, so unUseType becomes
        // 13 and isCanUse false.
        long priceToUse = 0;
        if (payableAmount > 0) {
            priceToUse = payableAmount;
        } else {
            priceToUse = originalPayableAmount;
        }
        String unUseToast = "";
        String unUseContent = "";

        // takeSpendModel and its canUsedBalance are read without checks, so both must be non-null.
        long availableAmount = takeSpendModel.canUsedBalance.priceValue;
        unUseContent = PayResourcesUtilKt.getString(R.string.pay_take_spend_lack_money) + PayAmountUtilsKt.toDecimalString(takeSpendModel.canUsedBalance.priceValue);
        // When the amount fits in the balance, the info object is returned with its default field
        // values, and the content text built above is not stored.
        if (priceToUse > availableAmount) {
            unUseToast = PayResourcesUtilKt.getString(R.string.pay_take_spend_lack);
            takeSpendUnUseInfo.unUseType = 13;
            takeSpendUnUseInfo.isCanUse = false;
            takeSpendUnUseInfo.unUseToast = unUseToast;
            takeSpendUnUseInfo.unUseContent = unUseContent;
        }
        return takeSpendUnUseInfo;
    }

    public static boolean isStatusBit4(FinanceExtendPayWayInformationModel takeSpendModel) {
        int status = takeSpendModel.status;
        return (status & 0x4) == 0x4;
    }

    public static boolean isStatusBit16(FinanceExtendPayWayInformationModel takeSpendModel) {
        int status = takeSpendModel.status;
        return (status & 0x10) == 0x10;
    }

    public static boolean isStatusBit32(FinanceExtendPayWayInformationModel takeSpendModel) {
        // A null model counts as the bit being clear.
        if (takeSpendModel == null) {
            return false;
        }
        int status = takeSpendModel.status;
        return (status & 0x20) == 0x20;
    }
}
