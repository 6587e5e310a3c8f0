/*
 * Carries optional extensions to a payment order: receiving site codes, discount and guarantee
 * settings, loan stage settings, product and traveler lists, and account and invoice details.
 * String fields start empty and int fields start at zero. BigDecimal amounts, myAccountinfo and
 * invoiceInfo stay null until assigned, while productList and travelerList start as empty lists
 * that callers can add to without a null check.
 */
package ctrip.android.pay.view.sdk.ordinarypay.model;

import ctrip.android.pay.business.auth.model.AccountInfo;
import ctrip.business.ViewModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PayExtend extends ViewModel {

	public int cashReceiveSite;

	public int cashReceiverRanch;

	public boolean disableDiscount;

	public String isIntegralGurantee = "";

	public String lastGuranteeDay="";

	public BigDecimal integralGuranteeAmount;

	public int activityMaxCount;

	public String activityKey = "";

	public String loanPayStageCount = "";

	public String loanPayBusType = "";

	/**
	 * Used for discount
	 */
	public String supportedDiscountIds = "";

	/**
	 * goods type
	 */
	public String goodstag = "";

	/**
	 * Used for coupon discount
	 */
	public String couponId = "";


    /**
     * 訂單產品信息
     */
	public List<ProductInfo> productList = new ArrayList<>();

	public List<AccountInfo> travelerList = new ArrayList<>();

	/**
	 * 用戶帳戶信息model
	 */
	public AccountInfo myAccountinfo;

	/**
	 * 發票信息
	 */
	public InvoiceInfo invoiceInfo;


	/**
	 *參與優惠的訂單金額
	 */
	public BigDecimal participateDiscAmount;

	/**
	 * 附加参数
	 */
	public String attach ="";


	/**
	 * 支付提示内容
	 */
	public String payRemind ="";
	/**
	 * 支付排序
	 */
	public String paySort ="";

}
