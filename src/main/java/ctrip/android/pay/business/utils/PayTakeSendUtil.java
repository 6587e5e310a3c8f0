/*
 * Evaluates the take-spend payment way: builds the unusable notice when the order fee exceeds its
 * usable balance, and tests single bits of its status field for maintenance, activation, temporary
 * raise and usability, plus a check for the NEMO channel key.
 */
package ctrip.android.pay.business.utils;

import ctrip.android.pay.business.R;
import ctrip.android.pay.business.viewmodel.PayTakeSpendUnUseInfo;
import ctrip.android.pay.foundation.server.model.FinanceExtendPayWayInformationModel;
import ctrip.android.pay.foundation.util.PayResourcesUtil;
import ctrip.foundation.util.StringUtil;

public class PayTakeSendUtil {

    /**
     * 构建提示信息
     * @param currentPayFee
     * @param currOrderPriceValue
     * @param takeSpendPayWay
     * @return
     */
    public static PayTakeSpendUnUseInfo buildTakeSpendViewModel(long currentPayFee, long currOrderPriceValue, FinanceExtendPayWayInformationModel takeSpendPayWay) {
        PayTakeSpendUnUseInfo takeSpendViewModel = new PayTakeSpendUnUseInfo();
        // A positive currentPayFee wins; otherwise the order price is used, e.g. fee 0 and price
        // 5000 compare 5000 against the balance.
        long currentOrderFee = currentPayFee > 0 ? currentPayFee : currOrderPriceValue;
        long takeSendBalance = takeSpendPayWay.canUsedBalance.priceValue;
        String contentStr = PayResourcesUtil.INSTANCE.getString(R.string.pay_take_spend_lack_remind);
        // Only a strictly greater fee marks it unusable; a fee equal to the balance leaves the
        // model as constructed.
        if (currentOrderFee > takeSendBalance) {
            takeSpendViewModel.unUseType = 13; // 余额不足
            takeSpendViewModel.isCanUse = false;
            takeSpendViewModel.unUseContent = contentStr;
            takeSpendViewModel.unUseToast = PayResourcesUtil.INSTANCE.getString(R.string.pay_take_spend_lack);
        }
        return takeSpendViewModel;
    }

    /**
     * 是否在维护期
     * @param takeSpendPayWay
     * @return
     */
    public static boolean isTakeSpendMaintenance(FinanceExtendPayWayInformationModel takeSpendPayWay) {
        // Bit test on status; takeSpendPayWay must be non-null here and in isCanActiveTakeSpend,
        // unlike the last two checks. E.g. status 0x15 has bits 0x1, 0x4 and 0x10 set.
        return (takeSpendPayWay.status & 0x00000004) == 0x00000004;
    }

    /**
     * 是否能够激活
     * @param takeSpendPayWay
     * @return
     */
    public static boolean isCanActiveTakeSpend(FinanceExtendPayWayInformationModel takeSpendPayWay) {
        return (takeSpendPayWay.status & 0x00000010) == 0x00000010;
    }

    /**
     * 是否是NEMO渠道
     * @param businessUrlKey
     * @return
     */
    public static boolean isTakeSpendNemo(String businessUrlKey) {
        // True only for the exact key NEMO; null or empty keys give false.
        return !StringUtil.emptyOrNull(businessUrlKey) && StringUtil.equals("NEMO", businessUrlKey);
    }

    /**
     * 是否能临时提升额度
     * @param takeSpendPayWay
     * @return
     */
    public static boolean isTakeSpendCanTemporyRaise(FinanceExtendPayWayInformationModel takeSpendPayWay) {
        return takeSpendPayWay != null && (takeSpendPayWay.status & 0x00000020) == 0x00000020;
    }

    /**
     * 是否能使用
     * @param takeSpendPayWay
     * @return
     */
    public static boolean isTakeSpendCanUse(FinanceExtendPayWayInformationModel takeSpendPayWay){
        return takeSpendPayWay != null && (takeSpendPayWay.status & 0x00000001) == 0x00000001;
    }
}
