/*
 * Aggregates the choices made when submitting an order payment: business type, discount,
 * travel-money and wallet amounts and passwords, foreign-card fee, cash, TakeSpend, third-party
 * pay, credit card, bill number, integral guarantee and points. It also holds the order info and a
 * pay result. clone deep-copies orderInfoModel and cardViewPageModel through their own clone
 * methods, which give fresh price, ID and card objects. The other reference fields keep whatever
 * super.clone gives them.
 */
package ctrip.android.pay.business.viewmodel;

import ctrip.android.pay.business.takespand.TakeSpendStageViewPageModel;
import ctrip.android.pay.foundation.server.enumModel.BasicBusinessTypeEnum;
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;
import ctrip.android.pay.foundation.server.model.ThirdPartyInformationModel;
import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;
import ctrip.foundation.util.LogUtil;

public class OrderSubmitPaymentModel extends ViewModel implements Cloneable {
	private static final long serialVersionUID = -5597748409059856769L;

	@Override
	public OrderSubmitPaymentModel clone() {
		OrderSubmitPaymentModel clone = null;
		try {
			clone = (OrderSubmitPaymentModel) super.clone();
			// A null sub-model is left as super.clone set it, so a null original stays null in the
			// copy.
			if (this.orderInfoModel != null) {
				clone.orderInfoModel = this.orderInfoModel.clone();
			}
			if (this.cardViewPageModel != null) {
				clone.cardViewPageModel = this.cardViewPageModel.clone();
			}
		} catch (Exception e) {
			// If super.clone fails, null is returned; a later failure returns the partly copied
			// clone.
			LogUtil.d("Exception", e);
		}
		return clone;
	}

	/*=============== 业务类型 ================*/
	public int businessTypeEnum = BasicBusinessTypeEnum.NULL.getValue();
	public boolean isNotNeedDelivery;
	/**
	 * isNotNeedDelivery and discount have no initializer, so they start as false and null.
	 */
	public PDiscountInformationModel discount;
	/*=============== 差旅钱包金额 ================*/
	//是否使用差旅钱包
	public boolean isUseTravelMoney = false;
	//差旅钱包准备使用的价格
	public PriceType travelMoneyOfUsed = new PriceType();
	//差旅钱包的支付密码
	public String travelMoneyOfPassword = "";
	// TakeSpend的支付密码
	public String takeSpendOfPassword = "";
	//差旅钱包的优惠活动ID
	public String travelMoneyOfPaymentWayID = "";

	/*=============== 钱包金额 ================*/
	//是否使用钱包
	public boolean isUseWallet = false;
	//钱包准备使用的价格
	public PriceType walletMoneyOfUsed = new PriceType();
	/* ============外卡手续费============ */
	public PriceType foreignCardFee = new PriceType();
	/*================现金支付=================*/
	public boolean isUseCash = false;	//是否使用现金支付
	public boolean isUseTakeSpend = false; //是否使用TakeSpend

	/**
	 * The TakeSpend page model, like the price objects and sub-models here, is created eagerly and
	 * so is non-null on a new instance.
	 */
	public TakeSpendStageViewPageModel takeSpendStageViewPageModel = new TakeSpendStageViewPageModel();

	/*================存储预付信息=================*/
	public PayOrderInfoViewModel orderInfoModel = new PayOrderInfoViewModel();
	/*================第三方支付=================*/
	public boolean isUseThirdPay = false; //是否使用第三方支付
	public int selectThirdPayType = 0;  //记录当前选中的第三方支付类型
	public ThirdPartyInformationModel thirdPayInfo = new ThirdPartyInformationModel();
	/*================信用卡支付=================*/
	public boolean isUseCreditCard = false; //是否使用信用卡支付
	public CreditCardViewPageModel cardViewPageModel = new CreditCardViewPageModel(); //选卡页面
	public String billNO = "";//账单号
	/*===============钱包管理中使用==============*/
	public int opAdapterBitMap = 0;

	// 是否使用积分担保
	public boolean isUseIntegralGuarantee = false;
	/**
	 * A new PayResult starts with payStatusBitMap set to 0x01.
	 */
	public PayResult payResult = new PayResult();

	/**
	 * The point count is a long, so it is not limited to int range.
	 */
	public long usedPointAmount = 0; // 使用的积分数量
}
