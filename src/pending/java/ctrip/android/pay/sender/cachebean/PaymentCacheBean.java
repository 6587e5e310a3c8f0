/*
 * Carries one payment session's data: supported and selected pay types, order and amount models,
 * card lists grouped by key, third-party wallet info, travel-ticket and wallet balances, invoice,
 * fingerprint, guarantee and risk data. The constructor gives most reference fields an empty
 * model, list, map or string so readers can use them without null checks; several fields declared
 * after it are set there too. The methods work only from these fields. They look up display texts
 * by item type, read a merchant flag bit and format a suggested last pay time. They also split a
 * total across selected travel tickets and flatten a debit or credit card group map into one
 * sorted list.
 */
package ctrip.android.pay.sender.cachebean;

import ctrip.android.pay.bus.model.PayOrderAdditionalInfoModel;
import ctrip.android.pay.business.d;
import ctrip.android.pay.foundation.server.model.CardInformationModel;
import ctrip.android.pay.foundation.server.model.CashABInformationModel;
import ctrip.android.pay.foundation.server.model.CreditCardModel;
import ctrip.android.pay.foundation.server.model.GuaranteeInformationModel;
import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel;
import ctrip.android.pay.foundation.server.model.PayRestrictEntityModel;
import ctrip.android.pay.foundation.server.model.ThirdPartyInformationModel;
import ctrip.android.pay.foundation.server.model.TouchPayInfoModel;
import ctrip.android.pay.sender.enumclass.TravelTicketTypeEnum;
import ctrip.android.pay.sender.model.OrderSubmitPaymentModel;
import ctrip.android.pay.sender.model.PayOrderInfoViewModel;
import ctrip.android.pay.sender.model.RiskControlInfo;
import ctrip.android.pay.sender.model.ThirdPayViewModel;
import ctrip.android.pay.sender.model.TravelTicketPaymentModel;
import ctrip.android.pay.view.m;
import ctrip.android.pay.view.sms.a;
import ctrip.android.pay.view.viewmodel.CardTableModel;
import ctrip.android.pay.view.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.view.viewmodel.CreditCardViewPageModel;
import ctrip.business.basicModel.BasicItemSettingModel;
import ctrip.business.enumclass.BasicBusinessTypeEnum;
import ctrip.business.handle.PriceType;
import ctrip.foundation.util.DateUtil;
import ctrip.viewdata.PageCacheBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 *         撮合层和交互层的中转数据
 */
public class PaymentCacheBean extends PageCacheBean {

	public int supportPayType;// 支持的支付方式
	public int selectPayType;// 选中的支付方式
	public int subUseEType;// 尾款支付方式:闲置中发送给restapi
	public int subPayType;// 尾款支付方式:闲置中发送给restapi
	public int useEType;// 本次支付的类型
	public int mBuzTypeEnum;// 业务类型
	public PriceType travelMoneyOfTotal;// 旅游币或消费金总金额
	public PriceType walletMoneyOfTotal;// 钱包帐户
	public String travelMoneyOfPaymentWayID;// 旅游币超过1000无密码，返回ID^Type;type=1000，超过500回带密码，type=500
	public PriceType stillNeedToPay;// 还需支付(还需支付, 可能是预约金/尾款/全款)
	public ArrayList<CreditCardViewItemModel> bankListOfUsed;// 信用卡已用过的信用卡列表
	public CreditCardViewPageModel cardViewPageModel;// 常用卡与其它银行卡的显示界面数据
	public boolean isUseCoupon; // 使用优惠券
	public PriceType couponAmountOfUsed; // 使用的优惠券价格
	public boolean includeInTotalPrice; // 发票费
	public PriceType invoiceDeliveryFee; // 发票邮寄费用
	public int alipay_type; // 支付宝有密或无密得标志
	public ThirdPartyInformationModel alipayInfoModel;
	public ThirdPartyInformationModel weichatInfoModel;
	public ThirdPartyInformationModel baiduInfoModel;// 百度钱包信息
	public CreditCardViewItemModel selectDebitCardForPayment2;// 第三方支付二次请求时的借记卡
	public PayOrderInfoViewModel orderInfoModel;// 订单信息
	public OrderSubmitPaymentModel orderSubmitPaymentModel;// 订单信息
	public int travelMoneyOfUsedThisTime; // 旅游币或消费金本次使用的金额
	public String travelMoneyOfPassword;// 旅游币密码
	public String walletMoneyOfPaymentWayID;// 钱包帐户
	public int walletMoneyOfUsedThisTime; // 帐户余额本次使用的金额
	public CashABInformationModel cashInfoModel;// 账单ID
	public int cashOfReceiveBranch; // 现付取票方式：1取票机；2收银台
	public int cashOfReceiveSite; // 现付取票地点,取票机是1或收银台是0
	public boolean isFlightMobileDisount; // 手机价格折扣
	public boolean isOnDirectCashBack; // 是否是直接返现
	public boolean isNeedInvoice; // 是否需要发票
	public String instruction; // 支付说明
	public boolean isGurantee; // 是否是担保
	public boolean isAboardBooking;// 是否国际机票
	public ThirdPayViewModel thirdPayModel;
	public String paytoSubTitle; // 星期和时间
	public String promotionURL; //常用卡WebView打开H5页面
	public ArrayList<CardTableModel> bankListOfDebit; // 借记卡银行列表
	public HashMap<String, ArrayList<CardTableModel>> bankMapOfDebit; // 借记卡银行列表较分
	public ArrayList<CardTableModel> bankListOfCredit; // 信用卡银行列表
	public HashMap<String, ArrayList<CardTableModel>> bankMapOfCredit; // 信用卡银行列表较分
	public int pageTypeBusiness = 1;//页面业务类型，判断支付宝预授权模式下是底部“暂不支付”还是顶部返回
	public int maxActivityCount;//支付列表活动显示个数
	
	public RiskControlInfo riskCtrlInfo = new RiskControlInfo();//catch risk info;
	public String phoneRegularExpression = ""; 
	//是否弹出卡列表
	public boolean needPopCardList;

	//支持iO输入卡信息
	public boolean isSupportCardIO = true;

	/**
	 * 支持的支付列表
	 */
	public List<Integer> supportPayList = new ArrayList<Integer>();

	/** 
	 * rebate 微信返现 title
	 */
	public String wechatRebateTitle;
	
	/**
	 * rebate 微信返现 label 
	 */
	public String wechatRebateRemark;
	
	/** 
	 * 微信支付渲染支持状态
	 */
	public boolean isWechatSwitch = false;
	public String wechatSwitchText;

	/**
	 * 要显示的支付列表项
	 */
	public ArrayList<BasicItemSettingModel> payDisplaySettingsList;
	
	/**
	 * 支付渠道支持换哪些卡种,返回的值为cardCode
	 */
	public ArrayList<String> acceptableCCardList;

	/**
	 * 支付限制
	 */
	public boolean isPayRestrict = false;
	public PayRestrictEntityModel payRestrictModel;

	/**
	 * 结算汇率和外币支持
	 */
	public String paySort = "";

	public String lastPayForTime = "";

	// 结算汇率
	public String exchange = "";
	
	public int foreignCardCharge = 0;       //外卡因子信息。
	public PriceType foreignCardFee = new PriceType(0); //外卡手续费。
	
	/**
	 * 银行卡信息识别开关
	 */
	public int merchantSupport = 0;
	
	public String cashPayNotice = ""; //结算汇率使用文案
	
	/** 
	 * 订单附加信息
	 */
	public PayOrderAdditionalInfoModel payOrderAdditionalInfoModel = new PayOrderAdditionalInfoModel();
	
	/**
	 * 卡BinList查询结果信息
	 */
	public ArrayList<BasicItemSettingModel> cardBinMessageList;
	public ArrayList<CardInformationModel> cardBinCardInfoList;
	public ArrayList<CreditCardModel> cardBinCreditCardList;
	public int cardBinResult;
	
	/**
	 * 卡bin输入的卡id对应的送pay的卡类型id HashMap<CardId,CreditCardTypeId>
	 */
	public HashMap<String, String> cardTypeId2ResourceIdMap;
	
	/**
	 * The constructor body runs after every field initializer, including those written below it,
	 * so the values set here are the ones a new bean starts with; note alipay_type starts at -1
	 * and cashOfReceiveBranch at 1 rather than 0.
	 */
	public PaymentCacheBean() {
		supportPayType = 0;
		selectPayType = 0;
		subUseEType = 0;
		subPayType = 0;
		useEType = 0;
		// The starting business type is whatever int BasicBusinessTypeEnum.NULL maps to, so a "no
		// business type" check must compare against that value rather than 0.
		mBuzTypeEnum = BasicBusinessTypeEnum.NULL.getValue();
		travelMoneyOfTotal = new PriceType();
		walletMoneyOfTotal = new PriceType();
		travelMoneyOfPaymentWayID = "";
		stillNeedToPay = new PriceType();
		bankListOfUsed = new ArrayList<CreditCardViewItemModel>();
		cardViewPageModel = new CreditCardViewPageModel();
		isUseCoupon = false;
		couponAmountOfUsed = new PriceType();
		includeInTotalPrice = true;
		invoiceDeliveryFee = new PriceType();
		alipay_type = -1;
		alipayInfoModel = new ThirdPartyInformationModel();
		weichatInfoModel = new ThirdPartyInformationModel();
		baiduInfoModel = new ThirdPartyInformationModel();
		selectDebitCardForPayment2 = new CreditCardViewItemModel();
		orderInfoModel = new PayOrderInfoViewModel();
		orderSubmitPaymentModel = new OrderSubmitPaymentModel();
		travelMoneyOfUsedThisTime = 0;
		travelMoneyOfPassword = "";
		walletMoneyOfPaymentWayID = "";
		walletMoneyOfUsedThisTime = 0;
		cashInfoModel = new CashABInformationModel();
		cashOfReceiveBranch = 1;
		cashOfReceiveSite = 0;
		isFlightMobileDisount = false;
		paytoSubTitle = "";
		promotionURL = "";
		isOnDirectCashBack = false;
		isNeedInvoice = false;
		instruction = "";
		isGurantee = false;
		isAboardBooking = false;
		thirdPayModel = new ThirdPayViewModel();
		bankListOfDebit = new ArrayList<CardTableModel>();
		bankMapOfDebit = new HashMap<String, ArrayList<CardTableModel>>();
		bankListOfCredit = new ArrayList<CardTableModel>();
		bankMapOfCredit = new HashMap<String, ArrayList<CardTableModel>>();
		// Fields declared further down are still reset here; travelTicketList in particular must
		// be non-null before calculateUseTravelTicketPrice runs, and this empty list guarantees
		// it.
		verifyCodeReulst = false;
		verifyCodeReulstMessage = "";
		travelTicketList = new ArrayList<TravelTicketPaymentModel>();
		remianTime = 0;
		hasSetTicketPassword = false;
		wechatRebateTitle = "";
		wechatRebateRemark = "";
		isWechatSwitch = false;
		wechatSwitchText = "";
		payDisplaySettingsList = new ArrayList<BasicItemSettingModel>();
		acceptableCCardList = new ArrayList<String>();
		isPayRestrict = false;
		payRestrictModel = new PayRestrictEntityModel();
		foreignCardCharge = 0;
		// foreignCardFee already has an initializer at its declaration; this assignment replaces
		// that instance with a fresh zero price.
		foreignCardFee = new PriceType(0);
		merchantSupport = 0;
		cashPayNotice = "";
		payOrderAdditionalInfoModel = new PayOrderAdditionalInfoModel();
		cardBinMessageList = new ArrayList<BasicItemSettingModel>();
		cardBinCardInfoList = new ArrayList<CardInformationModel>();
		cardBinCreditCardList = new ArrayList<CreditCardModel>();
		cardTypeId2ResourceIdMap = new HashMap<String, String>();
	}
	
	public boolean isNeedCardRisk;
	//客户端使用。缓存支付失败后显示的错误码。
	public int errorCode;	
	//客户端使用。缓存支付失败后显示的错误信息。
	public String errorMessage; 
	//客户端使用。缓存创建订单的创建时间。
	@Deprecated
	public Calendar createOrderTime;
	//客户端使用。缓存订单最晚可支付时间。
	public Calendar lastGuranteeDay;
	/** 信用卡收单行ID使用  **/
	public String requestID = "";
	/** RealTimePay 操作是否是：预授权，非预授权 **/
	public boolean isRealTimePay;
	/** 是否开通  指纹支付 **/
	public boolean hasOpenFingerPay;
	/** lastPay模型 **/
	public ctrip.android.pay.sender.model.a lastPayInfoModel = null;
	/** defaultPay模型 **/
	public ctrip.android.pay.sender.model.a defaultPayInfo = null;
	/** 短信**/
	public a creditVerifyCodeRule = new a();
	/** risk control短信**/
	public a ristControlVerifyCodeRule = new a();
	/** ThirdPayRepeatSubmitContent **/
	public String ThirdPayRepeatSubmitContent = "";
		
	/** 指纹支付密钥 **/
	public String activityKey = "";
	/** 是否使用 指纹支付**/
	public boolean isUseFingerPay;
	/** 是否原生系统支持指纹 **/
	public boolean isNativeSupportFinger;
	/**指纹支付token**/
	public String payToken = "";
	public TouchPayInfoModel touchPayInfoModel = new TouchPayInfoModel();
	/** 设备信息 **/
	public PayDeviceInformationModel deviceInformationModel = new PayDeviceInformationModel();
	
	/** 是否是积分担保 **/
	public boolean isIntegralGuarantee;
	/** 积分担保的NeedIntegralLevel**/
	public int integralGuaranteeAmount;
	public GuaranteeInformationModel guaranteeInfoModel = new GuaranteeInformationModel();
	
	/** ----------------------- 发票是否自动开立 ----------------------- **/
	public boolean isAutoApplyBill;
	
	/** 旅游券列表 **/
	public ArrayList<TravelTicketPaymentModel> travelTicketList;
	/** ----------------------- 活动文案 ----------------------- **/
	public String creditCardActivityTitle = "";
	public String creditCardActivityContent = "";
	public String debitCardActivityTitle = "";
	public String debitCardActivityContent = "";
	public String aliPayActivityTitle = "";
	public String aliPayActivityContent = "";
	public boolean isAliPaySwitch;
	public String aliPaySwitchText = "";
	public boolean isBaiduWalletSwitch;
	public String baiduWalletSwitchText = "";
	public String baiduWalletActivityTitle = "";
	public String baiduWalletActivityContent = "";
	public String baiduWalletDisplayContent = "";

	/**
	 * Number of minutes that suggestLastPayTime adds to createOrderTime.
	 */
	@Deprecated
	public int remianTime;
	public boolean verifyCodeReulst;
	public String verifyCodeReulstMessage;
	public boolean hasSetTicketPassword;
	public int mThirdPayResult = -1;

	// 获取建议的最晚支付时间
	public String suggestLastPayTime() {
		// With no creation time there is nothing to add the minutes to, so an empty string is
		// returned instead of a time.
		if(createOrderTime==null){
			return "";
		}
		// Adds remianTime minutes to createOrderTime and formats the result with DateUtil style
		// 13; e.g. an order created at 10:00 with remianTime 30 gives 10:30 in that format.
		return DateUtil.getCalendarStrBySimpleDateFormat(DateUtil.calculateCalendar(createOrderTime, Calendar.MINUTE, remianTime), 13);
	}
	
	/**
	 * 功能描述：利用itemType查找到适合的Value
	 *
	 * @param itemType tag标识
	 * @return value 精确值
	 */
	public String getStringFromPayDisplaySettings(int itemType){
		// A null or empty list returns the empty string; otherwise the first item whose itemType
		// matches wins, so later duplicates are never read.
		if(payDisplaySettingsList != null && payDisplaySettingsList.size() > 0 ){
			for (BasicItemSettingModel itemSetting : payDisplaySettingsList) {
				if (itemSetting.itemType == itemType) {
					return itemSetting.itemValue;
				}
			}
		}
		return "";		
	}

	/**
	 * 功能描述：返回是否需要精确到角
	 *
	 * @return 返回是否精确到 角
	 */
	public boolean isNeedPrecisedToJiao()
	{
		// Only bit 0 of merchantSupport counts: 1 or 3 give true, 0 or 2 give false, and the
		// default 0 yields false.
		return ((merchantSupport & 1) == 1);
	}
	
	/**
	 * 功能描述：使用旅游券来支付订单，计算各券的使用金额
	 *
	 * @param totalPrice 待支付金额
	 */
	public void calculateUseTravelTicketPrice(int totalPrice){

		// remainPrice tracks what is still unpaid after each ticket; tickets are applied in a
		// fixed order, Y first, then X, then W.
		int remainPrice = totalPrice;
		// 查询Y券、X券、W券三种类型的旅游券信息
		TravelTicketPaymentModel Y_Ticket = null, X_Ticket = null, W_Ticket = null;
		// Bit mask of which ticket types are selected: 1 for Y, 2 for X, 16 for W; e.g. Y and W
		// selected gives 17.
		int statisticBinary = 0;
		// An empty list leaves everything untouched and remainPrice is simply dropped; a null list
		// would throw here.
		if (!travelTicketList.isEmpty()) {
			for (TravelTicketPaymentModel thisTicket : travelTicketList) {
				if (thisTicket.ticketType == TravelTicketTypeEnum.Y) {
					if (thisTicket.isSelected) {
						statisticBinary |= 1;
					} else {
						// An unselected ticket has its amount zeroed so no value from an earlier
						// calculation stays on it.
						thisTicket.usePaymentPrice.priceValue = 0;
					}
					// If several tickets share a type, the last one in the list is the one the
					// steps below use.
					Y_Ticket = thisTicket;
					// Selectable only with a positive available amount and the available flag set;
					// this is recomputed on each call before the steps below may clear it again.
					Y_Ticket.isSelectable = (Y_Ticket.availabAmount.priceValue > 0 && Y_Ticket.isAvailab);
				} else if (thisTicket.ticketType == TravelTicketTypeEnum.X) {
					if (thisTicket.isSelected) {
						statisticBinary |= 2;
					} else {
						thisTicket.usePaymentPrice.priceValue = 0;
					}
					X_Ticket = thisTicket;
					X_Ticket.isSelectable = (X_Ticket.availabAmount.priceValue > 0 && X_Ticket.isAvailab);
				} else if (thisTicket.ticketType == TravelTicketTypeEnum.W) {
					if (thisTicket.isSelected) {
						statisticBinary |= 16;
					} else {
						thisTicket.usePaymentPrice.priceValue = 0;
					}
					W_Ticket = thisTicket;
					W_Ticket.isSelectable = (W_Ticket.availabAmount.priceValue > 0 && W_Ticket.isAvailab);
				}
			}

			// 对旅游券进行计算
			if ((statisticBinary & 1) == 1) {
				// Y alone covers the total: it takes the whole remainder, and X and W are
				// deselected and made unselectable since nothing is left for them; e.g. total 500
				// with Y available 600 makes Y use 500 and remainPrice 0.
				if (Y_Ticket.availabAmount.priceValue >= remainPrice) {
					Y_Ticket.usePaymentPrice.priceValue = remainPrice;
					remainPrice = 0;
					if (X_Ticket != null) {
						X_Ticket.usePaymentPrice.priceValue = 0;
						X_Ticket.isSelected = false;
						X_Ticket.isSelectable = false;
					}
					if (W_Ticket != null) {
						W_Ticket.usePaymentPrice.priceValue = 0;
						W_Ticket.isSelected = false;
						W_Ticket.isSelectable = false;
					}
				} else {
					// Y falls short, so its whole available amount is used and the rest moves on;
					// e.g. total 500 with Y available 300 leaves 200 for X.
					Y_Ticket.usePaymentPrice.priceValue = Y_Ticket.availabAmount.priceValue;
					remainPrice = remainPrice - Y_Ticket.usePaymentPrice.priceValue;
				}
				// The stored amount goes through m.a with the jiao flag only after remainPrice was
				// reduced, so later tickets work from the value before that call.
				Y_Ticket.usePaymentPrice.priceValue = m.a(Y_Ticket.usePaymentPrice.priceValue,isNeedPrecisedToJiao());
			}

			// X is reached only while something is still unpaid and X is selected; continuing the
			// example, X available 400 covers the 200 left and W is cleared.
			if (remainPrice > 0 && (statisticBinary & 2) == 2) {
				if (X_Ticket.availabAmount.priceValue >= remainPrice) {
					X_Ticket.usePaymentPrice.priceValue = remainPrice;
					remainPrice = 0;
					if (W_Ticket != null) {
						W_Ticket.usePaymentPrice.priceValue = 0;
						W_Ticket.isSelected = false;
						W_Ticket.isSelectable = false;
					}
				} else {
					X_Ticket.usePaymentPrice.priceValue = X_Ticket.availabAmount.priceValue;
					remainPrice = remainPrice - X_Ticket.usePaymentPrice.priceValue;
				}

				X_Ticket.usePaymentPrice.priceValue = m.a(X_Ticket.usePaymentPrice.priceValue,isNeedPrecisedToJiao());
			}

			// W comes last, so any part it cannot cover stays in remainPrice, which this method
			// neither returns nor stores.
			if (remainPrice > 0 && (statisticBinary & 16) == 16) {
				if (W_Ticket.availabAmount.priceValue >= remainPrice) {
					W_Ticket.usePaymentPrice.priceValue = remainPrice;
					remainPrice = 0;
				} else {
					W_Ticket.usePaymentPrice.priceValue = W_Ticket.availabAmount.priceValue;
					remainPrice = remainPrice - W_Ticket.usePaymentPrice.priceValue;
				}

				W_Ticket.usePaymentPrice.priceValue = m.a(W_Ticket.usePaymentPrice.priceValue,isNeedPrecisedToJiao());
			}
		}
	}

	/**
	 * 功能描述：银行卡分组集合转成排序后的列表，忽略key为"-1"的分组
	 *
	 * @param cardMap 分组集合
	 * @return 列表
	 */
	public ArrayList<CardTableModel> changeCardMapToList(HashMap<String, ArrayList<CardTableModel>> cardMap) {
		// A new list is always returned; a null or empty map yields it empty and skips the sort.
		ArrayList<CardTableModel> cardList = new ArrayList<CardTableModel>();
		if (cardMap != null && cardMap.size() > 0) {
			for (String cardSort : cardMap.keySet()) {
				// Groups under the key "-1" and under a null key are skipped; every other group is
				// appended whole.
				if (cardSort != null
						&& !cardSort.equals("-1")) {
					cardList.addAll(cardMap.get(cardSort));
				}
			}
			// Ordering comes from comparator d; Collections.sort is stable, so items that compare
			// equal keep the map's iteration order, which HashMap does not fix.
			Collections.sort(cardList, new d());
		}
		return cardList;
	}
}
