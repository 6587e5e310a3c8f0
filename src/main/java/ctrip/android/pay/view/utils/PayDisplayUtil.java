package ctrip.android.pay.view.utils;

import android.text.TextUtils;

import ctrip.android.pay.sender.cache.PaymentState;

import java.util.List;

/**
 * 对支付专用的产品部通用的展示UI方法
 */
public class PayDisplayUtil {
    /**
     * Returns the value of the second display setting only, so callers get "" when the list has
     * fewer than two entries or that value is empty.
     */
    public static String getSecondPayDisplayValue(PaymentState paymentState) {
        // Checks the list for null and a size of at least two before reading index 1. The code
        // assumes paymentRateInfo is non-null whenever paymentState is.
        if (paymentState != null && paymentState.paymentRateInfo.payDisplaySettingsList != null && paymentState.paymentRateInfo.payDisplaySettingsList.size() > 1) {
            String value = paymentState.paymentRateInfo.payDisplaySettingsList.get(1).itemValue;
            if (!TextUtils.isEmpty(value)) return value;
        }
        return "";
    }
}
