/*
 * Holds the instalment choice a payment page works with: brand, channel and payment-way ids,
 * usable balance, currency, charge mode, coupon list and the selected stage information. clone
 * returns a copy whose balance and stage amounts are new PriceType objects. Editing those amounts
 * on the copy therefore leaves the source unchanged. Every other field is whatever super.clone
 * returns.
 */
package ctrip.android.pay.business.takespand;

import ctrip.android.pay.foundation.server.model.FncCouponInfoModel;
import ctrip.android.pay.foundation.server.model.StageInformationModel;
import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;

/**
 * 分期信息
 */
public class TakeSpendStageViewPageModel extends ViewModel implements Cloneable {

    /**
     * 品牌ID
     */
    public String brandId = "";

    /**
     * 品牌类型
     */
    public String brandType = "";

    /**
     * 渠道ID
     */
    public String channelId = "";

    /**
     * 支付方式ID
     */
    public String paymentWayID = "";

    /**
     * 可用钱包余额
     */
    public PriceType canUsedBalance = new PriceType();

    public String payCurrency = "";

    /**
     * 当前使用的的金融分期信息
     */
    public StageInformationModel selectStageInfoModel = new StageInformationModel();
    /**
     * 收费模式
     */
    public int chargeMode = 0;
    public ArrayList<FncCouponInfoModel> coupons;

    @Override
    public TakeSpendStageViewPageModel clone() {
        TakeSpendStageViewPageModel stageViewPageModel = null;
        try {
            // The catch only logs. If super.clone fails the method returns null; a later failure
            // returns the copy with only the fields replaced so far.
            stageViewPageModel = (TakeSpendStageViewPageModel) super.clone();
            if (this.canUsedBalance != null) {
                // A new PriceType built from priceValue replaces the reference super.clone left,
                // so the two models don't share the balance object.
                stageViewPageModel.canUsedBalance = new PriceType(this.canUsedBalance.priceValue);
            }
            // When the source has no selected stage, the copy still gets an empty
            // StageInformationModel rather than null.
            StageInformationModel stageModel = new StageInformationModel();
            if (this.selectStageInfoModel != null) {
                stageModel = this.selectStageInfoModel.clone();
                // After StageInformationModel.clone, stageFee and stageRepaymentAmount are rebuilt
                // from their priceValue, so the copy doesn't share these amount objects with the
                // source.
                if (this.selectStageInfoModel.stageFee != null) {
                    stageModel.stageFee = new PriceType(this.selectStageInfoModel.stageFee.priceValue);
                }
                if (this.selectStageInfoModel.stageRepaymentAmount != null) {
                    stageModel.stageRepaymentAmount = new PriceType(this.selectStageInfoModel.stageRepaymentAmount.priceValue);
                }
            }
            stageViewPageModel.selectStageInfoModel = stageModel;
        } catch (Exception e) {
            LogUtil.d("Exception", e);
        }
        return stageViewPageModel;
    }
}
