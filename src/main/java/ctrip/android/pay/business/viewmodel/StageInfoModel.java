/*
 * Holds the installment state for one payment: the server's plan list, the display rows built from
 * it, the coupon chosen for the current plan, and the SMS and contract details used when
 * installment payment needs verifying. createWrapList rebuilds stageInfoWarpModelList from
 * stageInformationList, so it has to be called again after that list changes. assignCoupons and
 * fetchSelectedCoupon share the coupons list, which assignCoupons leaves with at most one entry.
 */
package ctrip.android.pay.business.viewmodel;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.pay.foundation.server.model.FncCouponInfoModel;
import ctrip.android.pay.foundation.server.model.StageInformationModel;
import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;

import java.util.ArrayList;
import java.util.List;

/**
 * StageInfoModel
 *
 * @ClassDesc: 分期信息数据模型
 */
public class StageInfoModel extends ViewModel {
    public String payCurrency = "";//支付币种
    public PriceType payBalance = new PriceType();
    public int currentStatus = 0;//当前分期选择状态
    public boolean isFirstLoad = false;//分期接口是否加载出数据
    public ArrayList<StageInformationModel> stageInformationList = new ArrayList<StageInformationModel>();//所有分期方案List
    public List<StageInfoWarpModel> stageInfoWarpModelList = new ArrayList<StageInfoWarpModel>();
    public ArrayList<FncCouponInfoModel> coupons = new ArrayList<>();
    public ArrayList<FncCouponInfoModel> allCoupons = new ArrayList<>();
    public FncCouponInfoModel recommendCouponInfoModel = null;
    public boolean hasLoadedStageAgo = false;//分期是否曾经触发过刷新

    public boolean shouldSMSVerify = false;//是否短信校验
    public String payPhone = "";//分期手机号
    public String referenceID = "";
    public String verifyCode = "";
    public String userName = "";
    public String realSource = "";//卡类型，如借记信用、香港卡等
    public String verifySerialNo = "";//验证码SerialNo
    public String cid = "";
    public String contractMobile = ""; //初次签约手机号
    public String contractIdentityCode = ""; //初次签约证件号
    public String contracUserName = ""; //初次签约持卡人姓名
    public String pID = ""; //分期验证上次签约的时候返回的正式pID
    public String idCardWithMask = ""; //带掩码的脱敏身份证

    /**
     * 将分期方案包装为展示用的数据列表
     */
    public void createWrapList() {
        // Clearing first makes repeated calls replace the rows rather than append to them; a null
        // stageInformationList leaves the row list empty.
        stageInfoWarpModelList.clear();
        if (stageInformationList != null) {
            for (StageInformationModel stageInformation : stageInformationList) {
                StageInfoWarpModel warp = new StageInfoWarpModel(stageInformation);
                stageInfoWarpModelList.add(warp);
            }
        }
    }

    /**
     * 一个分期下只保留1个优惠券
     */
    public void assignCoupons(FncCouponInfoModel coupon) {
        // The list is recreated if null so the clear and add below cannot fail; passing a null
        // coupon leaves no coupon selected.
        if (coupons == null) {
            coupons = new ArrayList<>();
        }
        coupons.clear();
        if (coupon != null) {
            coupons.add(coupon);
        }
    }

    public FncCouponInfoModel fetchSelectedCoupon() {
        FncCouponInfoModel selectedCoupon = null;
        if (!CommonUtil.isListEmpty(coupons)) {
            // Only the first entry is checked, because assignCoupons keeps a single coupon; an
            // unavailable coupon is removed, so later calls also return null until a new one is
            // assigned.
            if (coupons.get(0).isAvailable()) {
                selectedCoupon = coupons.get(0);
            } else {
                coupons.clear();
            }
        }
        return selectedCoupon;
    }
}
