/*
 * Mutable data holder for one discount entry: its key, description and status, plus a coupon
 * model, and flags for availability, selection and best choice. The coupon model is created when
 * the object is built, so it is never null at construction.
 */
package ctrip.android.pay.foundation.viewmodel;

import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;
import ctrip.business.ViewModel;

/**
 * 返回优惠信息
 */
public class PayDiscountItemModel extends ViewModel {

    /**
     * 优惠方式key值
     */
    public String key;

    /**
     * 优惠内容描述
     */
    public String statusDesc;

    /**
     * 优惠状态
     */
    public String status;

    /**
     * 优惠券信息
     */
    public PDiscountInformationModel pDiscountInformationModel = new PDiscountInformationModel();

    public boolean available;

    public boolean isSelected;

    /**
     * Set to false explicitly, which is the same value an unset boolean field gets.
     */
    public boolean best = false;

}
