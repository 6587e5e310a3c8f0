/*
 * Plain data holder pairing a discount key with its status and a best flag, inheriting from
 * ViewModel.
 */
package ctrip.android.pay.foundation.viewmodel;

import ctrip.business.ViewModel;

/**
 * 不满足或满足优惠字段信息
 */
public class DiscountKeysStatusInfo extends ViewModel {

    /**
     * 优惠方式key值
     */
    public String key;


    /**
     * 优惠状态
     */
    public String status;

    public boolean best;
}
