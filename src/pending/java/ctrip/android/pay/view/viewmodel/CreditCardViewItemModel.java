/*
 * Holds one bank card's data for the payment screens, with helpers that build display labels from
 * cardTypeName, cardTypeCategory and the card number. The card number and the expiry are private
 * and normalised on set: spaces are removed from the number, and the expiry goes through
 * PayUtil.formatExpireDate. The label helpers build on each other: the last two digits from
 * getLast2CardNum are appended in brackets to a category label. Categories CCY and CCD read as
 * credit card, and every other category as debit card. clone also clones the four input-control
 * models.
 */
package ctrip.android.pay.view.viewmodel;

import android.text.TextUtils;

import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum;
import ctrip.android.pay.view.PayUtil;
import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

/**
 * 信用卡（充值卡）卡信息 对象实体
 */
public class CreditCardViewItemModel extends ViewModel implements Cloneable{
	private static final long serialVersionUID = -1918329400498179298L;

	/**
	 * 卡过期状态枚举
	 */
	public enum CreditCardExpiredEnum {
		/**
		 * 已过期
		 */
		EXPIRED,
		/**
		 * 快过期
		 */
		GOINGEXPIRED,
		/**
		 * 正常
		 */
		NORMAL
	}

	/**
	 * 银行类型（对应服务器信息）
	 */
	public int cardTypeId = 0;

	/**
	 * 银行卡信息类型 register - 注册信息 balance - 余额信息 deposit - 储值项
	 */
	public int cardTypeMain = 0;

	/**
	 * 信用卡名称
	 */
	public String cardTypeName = "";

	/**
	 * 银行原始名称
	 */
	public String cardTypeNameOrgin = "";

	/**
	 * 支付方式分类id
	 */
	public String paymentWayID = "";

	/**
	 * 信用卡号后4位
	 */
	public String last4Code = "";

	/**
	 * 卡本身对应的消费位图
	 */
	public int cardStatusBitMap = 0;

	/**
	 * 是否支持海外 false：不支持（普通国内卡） true: 支持（国际卡）
	 */
	public boolean isOverSea = false;

	/**
	 * 是否国际组织卡 false：仅支持普通国内卡 true: 是国际组织卡
	 */
	public boolean isCardOrganization = false;

	/**
	 * 该卡是否有手机号不能修改的限制，true表示不能修改，false表示可以修改
	 */
	public boolean isPhoneUnModify = false;

	/**
	 * 是否支持退款预授权
	 */
	public boolean isSupportPreAuth = false;

	/**
	 * 是否收取国际卡手续费
	 */
	public boolean isHaveForeignCardCharge = false;

	/** 是否支持DCC */
	public boolean isSupportDCC = false;

	/**
	 * DCC 币种
	 */
	public String dccCurrency = "";

	/**
	 * DCC金额
	 */
	public PriceType dccAmount = new PriceType();

	/**
	 * dcc 汇率
	 */
	public String dccExchange = "";

	/**
	 * 新卡id（后台生成，唯一值）--即证件读取的银行卡RefID
	 */
	public int cardInfoId = 0;

	/**
	 * 原卡id
	 */
	public int origCardInfoId = 0;

	/**
	 * 信用卡是否过期标志
	 */
	public CreditCardExpiredEnum expiredStatus = CreditCardExpiredEnum.NORMAL;

	/**
	 * 卡面二级view调用接口时需要用的交易字段
	 */
	public PayWayViewModel payWayViewModel = new PayWayViewModel();

	/**
	 * B2Cbank_binding_seq字段取值,DC卡（国内借记卡）专用字段
	 */
	public String bindID = "";

	/**
	 * 卡前几位
	 */
	public String debitCardCode = "";

	/**
	 * 此次添加卡的类型
	 */
	public PaymentCardTypeCategoryEnum cardTypeCategory = PaymentCardTypeCategoryEnum.NULL;
	/**
	 * 卡原有绑定手机号
	 */
	public String phoneNO = "";
	/**
	 * 卡最新输入的手机号
	 */
	public String PhoneNONew = "";

	/**
	 * 是否需要风控
	 */
	public boolean isNeedRiskCtrl = false;

	/**
	 * 卡控制显示Add
	 */
	public PayCardInputCtrlViewModel inputCtrl_Add = new PayCardInputCtrlViewModel();

	/**
	 * 卡控制显示check
	 */
	public PayCardInputCtrlViewModel inputCtrl_Check = new PayCardInputCtrlViewModel();

	/**
	 * 卡控制显示update
	 */
	public PayCardInputCtrlViewModel inputCtrl_Update = new PayCardInputCtrlViewModel();

	/**
	 * 卡控制显示updatephone
	 */
	public PayCardInputCtrlViewModel inputCtrl_UpdatePhone = new PayCardInputCtrlViewModel();

	/**
	 * 交易id
	 */
	public String referenceID = "";

	/**
	 * 表述该卡支付相关的营销活动信息
	 */
	public String activityDesc = "";
	/**
	 * 卡有效期（eg:20111011）
	 */
	private String expireDate = "";
	/**
	 * 信用卡号
	 */
	private String cardNum = "";

	/**
	 * 卡最大支付金额
	 */
	public PriceType maxPayLimitAmount = new PriceType();

	/**
	 * 银行卡支持的证件类型列表
	 */
	public String mIdCardTypeList = null;

	/**
	 * 银行卡证件列表，用于账单地址使用
	 */
	public String mIdCardTypeListForBillAddr = null;

	public String mAvailableIdCardTypeList = null;

	/**
	 * 卡号加密索引
	 */
	public long mCardNoRefID = 0L;

	/**
	 * 是否显示国内卡国际卡切换： true 显示 false 不显示
	 */
	public boolean isCardSwitch = false;

	/**
	 * 国内卡国际卡切换文案
	 */
	public String cardSwitchTxt = "";

	/**
	 * 快捷支付银行协议名
	 */
	public String bankQuickPayAgreementTitle = "";
	/**
	 * 快捷银行使用的快捷银行协议号
	 */
	public String bankAgreementID = "";

	/**
	 * 此卡支持的需要输入的优惠类型
	 */
	public String supportedDiscountKeys = "";

	/**
	 * Returns the value already formatted by the setter.
	 */
	public String getExpireDate() {
		return expireDate;
	}

	/**
	 * The stored value is the formatted one, so getExpireDateFormatToShow works on PayUtil's
	 * output, not the raw input.
	 */
	public void setExpireDate(String expireDate) {
		this.expireDate = PayUtil.formatExpireDate(expireDate);
	}

	/**
	 * 将yyyyMMdd格式的有效期转为MM/yy显示，其他格式原样返回
	 */
	public String getExpireDateFormatToShow() {
		// Only an 8-character value is reformatted. For example, "20111011" gives month "10" and
		// year "11", so it becomes "10/11". Any other length, and an empty or null value, is
		// returned as it is.
		String date = this.expireDate;
		if (!StringUtil.emptyOrNull(date) && date.length() == 8)
			return date.substring(4, 6) + "/" + date.substring(2, 4);
		return date;
	}

	/**
	 * Returns the number without spaces, as stored by setCardNum.
	 */
	public String getCardNum() {
		return cardNum;
	}

	/**
	 * cardNum must not be null, because replace is called on it. For example, "6222 0200 1234" is
	 * stored as "622202001234".
	 */
	public void setCardNum(String cardNum) {
		// 将传过来的cardNum中包含空格替换为空
		this.cardNum = cardNum.replace(" ", "");
	}

	/**
	 * 获取用于显示的卡号
	 */
	public String getCardNumToShow(boolean isAll) {
		// An empty or null number returns "" without calling PayUtil. isAll is passed straight
		// through.
		if (TextUtils.isEmpty(cardNum))
			return "";
		return PayUtil.formatCardNumToShow(cardNum, isAll);
	}

	/**
	 * 返回卡名称和卡号后两位(银行作A银行(20))
	 */
	public String getNameAndLast2CardNum() {
		// getShowCardName always appends a category label, so the name is never empty and only the
		// digits decide the suffix. For example, cardTypeName "A" with category CCD and a number
		// ending in 20 gives "A 信用卡(20)".
		String name = getShowCardName();
		if (!TextUtils.isEmpty(name)) {
			String last2Code = getLast2CardNum();
			if (!TextUtils.isEmpty(last2Code)) {
				name = name + "(" + last2Code + ")";
			}
		}
		return name;
	}

	/**
	 * 返回卡类型名称和卡号后两位 无尾号( 信用卡(20))
	 */
	public String getCardTypeNameAndLast2CardNum() {
		return getCardTypeNameAndLast2CardNum(false);
	}

	/**
	 * 返回卡类型名称和卡号后两位 有无尾号可选( 信用卡( 尾号20))
	 */
	public String getCardTypeNameAndLast2CardNum(boolean hasTailNo) {
		// The label starts with a space. For example, with hasTailNo true and digits "20", a
		// credit card gives " 信用卡( 尾号20)".
		String cardTypeLabel = getCardTypeLabel();
		if (!TextUtils.isEmpty(cardTypeLabel)) {
			String last2Code = getLast2CardNum();
			if (!TextUtils.isEmpty(last2Code)) {
				cardTypeLabel = cardTypeLabel + "(" + (hasTailNo ? " 尾号" : "")
						+ last2Code + ")";
			}
		}
		return cardTypeLabel;
	}

	/**
	 * 根据卡类型返回银行卡类型名称
	 */
	private String getCardTypeLabel() {
		// Any category other than CCY or CCD, including NULL, keeps the debit card label.
		String label = " 储蓄卡";
		if (cardTypeCategory == PaymentCardTypeCategoryEnum.CCY ||
				cardTypeCategory == PaymentCardTypeCategoryEnum.CCD) {
			label = " 信用卡";
		}
		return label;
	}

	/**
	 * 返回显示的银行名称(银行作 储蓄卡)
	 */
	public String getShowCardName() {
		String label = "储蓄卡";
		if (cardTypeCategory == PaymentCardTypeCategoryEnum.CCY ||
				cardTypeCategory == PaymentCardTypeCategoryEnum.CCD) {
			label = "信用卡";
		}
		return cardTypeName + " " + label;
	}

	/**
	 * 返回卡号后两位(20)
	 */
	public String getLast2CardNum() {
		// A number of two or fewer characters returns "", so "12" yields "" rather than "12".
		if (TextUtils.isEmpty(cardNum)
				|| cardNum.length() <= 2)
			return "";
		// For example, "622202001234" yields "34".
		return cardNum.substring(cardNum.length() - 2);
	}

	@Override
	public CreditCardViewItemModel clone() {
		// Stays null if super.clone throws; in that case the exception is only logged.
		CreditCardViewItemModel m = null;
		try {
			m = (CreditCardViewItemModel) super.clone();
			// Each control is cloned only when present, so a null control stays null in the copy.
			if (this.inputCtrl_Add != null) {
				m.inputCtrl_Add = this.inputCtrl_Add.clone();
			}
			if (this.inputCtrl_Check != null) {
				m.inputCtrl_Check = this.inputCtrl_Check.clone();
			}
			if (this.inputCtrl_Update != null) {
				m.inputCtrl_Update = this.inputCtrl_Update.clone();
			}
			if (this.inputCtrl_UpdatePhone != null) {
				m.inputCtrl_UpdatePhone = this.inputCtrl_UpdatePhone.clone();
			}
		} catch (Exception e) {
			LogUtil.d("Exception", e);
		}
		return m;
	}
}
