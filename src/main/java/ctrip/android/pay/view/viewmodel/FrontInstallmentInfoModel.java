/*
 * Carries one installment choice: the rate, the protocol link, the coupon, the stage count, the
 * repayment amount and the fee. isLoadComplete reports whether a real stage count has replaced the
 * default marker.
 */
package ctrip.android.pay.view.viewmodel;

import com.hotfix.patchdispatcher.ASMUtils;

import ctrip.android.pay.foundation.server.model.FncCouponInfoModel;
import ctrip.business.ViewModel;

/**
 * 前端分期model
 */
public class FrontInstallmentInfoModel extends ViewModel {

    /**
     * Marker stage count meaning no installment data has been loaded; stageCount starts at this
     * value.
     */
    public static final String NORMAL_STAGE_COUNT = "-1";

    public String yearRate = "";
    public IProtocolInfo protocolInfo = null;                       //分期协议链接
    public FncCouponInfoModel couponInfo = null;                    //分期优惠券信息
    public String stageCount = NORMAL_STAGE_COUNT;                  //分期数
    public String stageRepaymentAmount = "";
    public String stageFee = "";
    public String showInfoPro = "";                                 //分期优惠类型信息

    public class IProtocolInfo extends ViewModel{
        public String title = "";
        public String link = "";

    }

    public boolean isLoadComplete(){
        if (ASMUtils.getInterface("2b8eeb7e21043b470781d6d9a4558dc9", 1) != null) {
            return (boolean) ASMUtils.getInterface("2b8eeb7e21043b470781d6d9a4558dc9", 1).accessFunc(1, new Object[0], this);
        }
        // Example: stageCount "-1" gives false and "6" gives true. A null stageCount also gives
        // true, because equals is called on the constant.
        return !NORMAL_STAGE_COUNT.equals(stageCount);
    }

}
