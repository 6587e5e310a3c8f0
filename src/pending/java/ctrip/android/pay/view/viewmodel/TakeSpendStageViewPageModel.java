/*
 * Holds the installment choice for the take-spend payment: brand, channel and payment way IDs,
 * available balance, currency, selected stage and coupons. clone copies the model and gives the
 * copy its own balance, stage, stage fee and repayment amount objects.
 */
package ctrip.android.pay.view.viewmodel;

import ctrip.android.pay.foundation.server.model.FncCouponInfoModel;
import ctrip.android.pay.foundation.server.model.StageInformationModel;
import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;

public class TakeSpendStageViewPageModel extends ViewModel implements
		Cloneable {

	public String brandId = "";
	/**
	 * 人民币接口使用：商户品牌标志
	 */
	public String brandType = "";
	/**
	 * 本系统分配的渠道id标识
	 */
	public String channelId = "";

	/**
	 * 人民币接口使用：支付方式id，标识分期使用的支付渠道
	 */
	public String paymentWayID = "";
	/**
	 * 当前可用余额
	 */
	public PriceType canUsedBalance = new PriceType();
	
	/**
	 * 当前选择币种
	 */
	public String payCurrency = "";
	/**
	 * 分期信息
	 */
	public StageInformationModel selectStageInfoModel = new StageInformationModel();
	/**
	 * 优惠券
	 */
	public ArrayList<FncCouponInfoModel> coupons;

	public TakeSpendStageViewPageModel clone() {
		TakeSpendStageViewPageModel model = null;
		try {
			model = (TakeSpendStageViewPageModel) super.clone();
			if (this.canUsedBalance != null) {
				// A new PriceType built from the raw priceValue keeps the copy's balance apart
				// from the original's.
				model.canUsedBalance = new PriceType(this.canUsedBalance.priceValue);
			}

			// Starting from an empty stage means a null original stage yields an empty stage in
			// the copy rather than null.
			StageInformationModel stage = new StageInformationModel();
			if (this.selectStageInfoModel != null) {
				stage = this.selectStageInfoModel.clone();
				// The stage fee and repayment amount are rebuilt from their values, each only when
				// present.
				if (this.selectStageInfoModel.stageFee != null) {
					stage.stageFee =new PriceType( this.selectStageInfoModel.stageFee.priceValue);
				}
				if (this.selectStageInfoModel.stageRepaymentAmount != null) {
					stage.stageRepaymentAmount = new PriceType(this.selectStageInfoModel.stageRepaymentAmount.priceValue);
				}
			}
			model.selectStageInfoModel = stage;

		} catch (Exception e) {
			// Any exception is only logged, so the result may be null or partly copied.
			LogUtil.d("Exception", e);
		}
		return model;
	}
}
