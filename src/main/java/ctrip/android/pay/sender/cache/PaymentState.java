/*
 * Holds the mutable state of one payment flow as public fields that pages read and write directly,
 * on top of what PayPageCache already keeps (orderInfo, orderId, businessType, payResult,
 * insuranceList and getItemValue). The constructor and the inline initializers supply defaults,
 * and fields that neither touches start as Java's null, 0 or false. Three lookups scan the
 * settings, card-bin and third-party lists by key. Many accessors only rename fields, and several
 * share one field, so a write through any setter or field shows through every getter mapped to it.
 * Nothing is synchronized.
 */
package ctrip.android.pay.sender.cache;

import android.util.ArrayMap;

import ctrip.android.pay.business.auth.model.AccountInfo;
import ctrip.android.pay.business.auth.model.PayGetShowUserInfo;
import ctrip.android.pay.business.bankcard.viewmodel.CountryViewModel;
import ctrip.android.pay.business.cache.PayPageCache;
import ctrip.android.pay.business.common.model.PayUserVerifyInfoModel;
import ctrip.android.pay.business.filter.FilterRule;
import ctrip.android.pay.business.initpay.PayResultModel;
import ctrip.android.pay.business.takespand.TakeSpendStageViewPageModel;
import ctrip.android.pay.business.viewmodel.CreditCardViewPageModel;
import ctrip.android.pay.business.viewmodel.OrderSubmitPaymentModel;
import ctrip.android.pay.business.viewmodel.PayOrderInfoViewModel;
import ctrip.android.pay.business.viewmodel.PayCardInstallemtModel;
import ctrip.android.pay.business.viewmodel.PayInfoModel;
import ctrip.android.pay.business.viewmodel.RiskControlInfo;
import ctrip.android.pay.business.viewmodel.StageInfoModel;
import ctrip.android.pay.business.viewmodel.ThirdPayRequestViewModel;
import ctrip.android.pay.foundation.server.basicModel.BasicItemSettingModel;
import ctrip.android.pay.foundation.server.model.AuthenticationUserInformationModel;
import ctrip.android.pay.foundation.server.model.CardInstallmentModel;
import ctrip.android.pay.foundation.server.model.CashABInformationModel;
import ctrip.android.pay.foundation.server.model.CreditCardModel;
import ctrip.android.pay.foundation.server.model.FncCouponResultInformationModel;
import ctrip.android.pay.foundation.server.model.GuaranteeInformationModel;
import ctrip.android.pay.foundation.server.model.MyAccountInformationModel;
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;
import ctrip.android.pay.foundation.server.model.PayRestrictEntityModel;
import ctrip.android.pay.foundation.server.model.TravelerInfoModel;
import ctrip.android.pay.foundation.server.service.CommonGetAliInfoResponse;
import ctrip.android.pay.foundation.text.IntegerSplitter;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum;
import ctrip.android.pay.sender.model.PaymentRateInfoModel;
import ctrip.android.pay.view.giftcard.GiftCardViewPageModel;
import ctrip.android.pay.view.sdk.ordinarypay.model.ABTestInfo;
import ctrip.android.pay.view.sdk.ordinarypay.model.CreatePayOrderTemp;
import ctrip.android.pay.view.viewmodel.DiscountCacheModel;
import ctrip.android.pay.view.viewmodel.RecommendViewModel;
import ctrip.android.pay.view.viewmodel.TakeSpendViewModel;
import ctrip.android.pay.view.viewmodel.thirdpay.ThirdPayViewModel;
import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;
import ctrip.business.pay.bus.model.InsuranceInfoModel;
import ctrip.business.pay.bus.model.PayOrderAdditionalInfoModel;
import ctrip.business.pay.bus.model.PayRemindModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Mutable state shared by the payment pages. Most references are created in the constructor so
 * readers can skip null checks, except curPayInfo, prePayInfo and discountCache, which start
 * null.
 */
public class PaymentState extends PayPageCache {
    /**
     * Not set by the constructor, so it stays null until a page assigns it.
     */
    public ThirdPayRequestViewModel thirdPayRequest;
    public boolean mIsFirstEnter;
    public int maxActivityCount;
    public long authAmount;
    public int tempPosition;
    public String appid;
    /**
     * Used as the item type to match in findSecondItemValue; it starts at 0.
     */
    public int cardBinResult;
    public String channelName;
    public int vCodeStatus;
    public String firstNumber;
    public long pDeduction;
    public int cashSwitch;
    public int mPayWay;
    public int point;
    public int sourceId;
    public String payType;
    public String realCardNo;
    /**
     * Starts null, like fncCouponResult, authUserInfo and cardOperateEnum, because the constructor
     * creates none of them.
     */
    public MyAccountInformationModel myAccountInfo;
    public String shopUserName;
    public String pAuthCode;
    public String pCouponName;
    public FncCouponResultInformationModel fncCouponResult;
    public int targetId;
    public String pCouponTitle;
    /**
     * Starts null; getViewModels and setViewModels read and write this list under another name.
     */
    public ArrayList<ViewModel> customTitleModels;
    /**
     * Starts null, unlike most lists here, so readers must check it before iterating.
     */
    public ArrayList<PayRemindModel> payRemindList;
    public String pRequestID;
    public boolean supportMultiDiscount;
    public String pCurrencyType;
    /**
     * getCardOperateType returns this as is, so it gives null until a card operation is stored.
     */
    public PayCardOperateEnum cardOperateEnum;
    /**
     * getAuthenticationUserInfo returns this as is, including the starting null.
     */
    public AuthenticationUserInformationModel authUserInfo;
    public CreatePayOrderTemp createOrderTemp;
    public ABTestInfo abTestInfo;
    public String orderNo;
    public boolean isNeedInvoice;
    public boolean includeInTotalPrice;
    public PriceType invoiceDeliveryFee;
    public int supportPayType;
    public int selectPayType;
    public int payStep;
    public int subPayType;
    public String travelMoneyOfPaymentWayID;
    public String couponId;
    public boolean hasChanged;
    public String inputText;
    /**
     * getCardInfosViewModel returns this object.
     */
    public TakeSpendViewModel takeSpendViewModel;
    /**
     * getStageInfoModel returns this object.
     */
    public StageInfoModel stageInfo;
    /**
     * Returned by both getBankListOfUsed and getCreditCardViewItemModelList, so both give this
     * same list object.
     */
    public ArrayList<CreditCardViewItemModel> creditCardItems;
    public CreditCardViewPageModel creditCardPage;
    /**
     * Returned by both getGiftCardViewPageModel and getGiftCardModel.
     */
    public GiftCardViewPageModel giftCardPage;
    public boolean needVerify;
    public PriceType totalPrice;
    public OrderSubmitPaymentModel submitPaymentModel;
    public long orderAmount;
    public String productName;
    public String walletMoneyOfPaymentWayID;
    public CashABInformationModel cashAbInfo;
    public int cashOfReceiveBranch;
    public int cashOfReceiveSite;
    public boolean isCashPay;
    public String contactName;
    public String contactPhone;
    public boolean isGuarantee;
    public String instruction;
    public boolean isAboardBooking;
    public boolean needAntiSpam;
    public ThirdPayViewModel thirdPayViewModel;
    /**
     * Searched by findThirdPayByTag and findThirdPayByType. The constructor creates it empty, so
     * until entries are added those searches find nothing rather than failing.
     */
    public ArrayList<ThirdPayViewModel> thirdPayList;
    public ArrayList<CreditCardViewItemModel> cardItemsCache;
    public ArrayList<CreditCardViewItemModel> cardItemsFiltered;
    public boolean isNeedPhone;
    public boolean isCheckedAgree;
    public boolean isFirstPay;
    public boolean isShowBank;
    public boolean isAuthed;
    public PayUserVerifyInfoModel userVerifyInfo;
    /**
     * Searched by findItemValue and getPromptText with an int item type.
     */
    public ArrayList<BasicItemSettingModel> basicItemSettings;
    public ArrayList<String> tokenList;
    public boolean isSupportCoupon;
    public boolean isRestricted;
    public PayRestrictEntityModel restrictInfo;
    public int foreignCardCharge;
    public PriceType foreignCardFee;
    /**
     * Read as bits; hasPayFlag tests only bit 0.
     */
    public int merchantSupport;
    public String payTip;
    /**
     * getAdditionalInfoModel returns this object.
     */
    public PayOrderAdditionalInfoModel additionalInfo;
    /**
     * Searched by findSecondItemValue for the entry whose item type equals cardBinResult.
     */
    public ArrayList<BasicItemSettingModel> cardBinMessageList;
    public ArrayList<CreditCardModel> creditCardModels;
    public PayInfoModel curPayInfo;
    public PayInfoModel prePayInfo;
    /**
     * Created up front, unlike curPayInfo and prePayInfo; getSelectPayInfo and getPayInfoModel
     * both return it.
     */
    public PayInfoModel payInfo;
    public boolean isNeedCardRisk;
    public RiskControlInfo riskControlInfo;
    public String riskToken;
    public boolean isIntegralGuarantee;
    public GuaranteeInformationModel guaranteeInfo;
    public RecommendViewModel recommendViewModel;
    /**
     * getDiscountCacheModel returns this directly, so that getter gives null until a page stores a
     * cache.
     */
    public DiscountCacheModel discountCache;
    public TakeSpendStageViewPageModel stageViewPage;
    public String cardHolder;
    public String idCardNumber;
    public String passport;
    public String phoneAreaCode;
    /**
     * getPhoneNumber returns this field, not phone or sendPhone.
     */
    public String riskCode;
    public FilterRule filterRule;
    public FilterRule extraFilterRule;
    public String cardExpireDate;
    public String cvv;
    public String seqId;
    public int pageTypeBusiness;
    public boolean isSubmitted;
    public int selectedPayIndex;
    public List<Integer> selectedStages;
    public List<Integer> installmentOptions;
    public boolean isPaymentBusy;
    public String travelerName;
    public String lastPayForTime;
    public int autoPay;
    public boolean isAutoDeduct;
    public String giftCardCode;
    /**
     * Created in the constructor and returned by getRateInfoModel.
     */
    public PaymentRateInfoModel paymentRateInfo;
    public String sendPhone;
    public List<CountryViewModel> countryList;
    public int userInfoSaveFlag;
    public int currentUserInfoSaveFlag;
    public ArrayList<AccountInfo> accountInfos;
    public String noticeText;
    public String loanPayBusType;
    public int bindCardIndex;
    public int bindCardPosition;
    public String cardInfoID;
    public String shopId;
    public String hotelName;
    public PayGetShowUserInfo showUserInfo;
    public CommonGetAliInfoResponse aliInfoResponse;
    public int aliInfoStatus;
    public String aliInfoMessage;
    public ArrayList<TravelerInfoModel> travelerList;
    public int payTimeout;
    public String wechatMiniProgramUrl;
    public String couponTip;
    public ArrayList<PDiscountInformationModel> discountList;
    /**
     * Uses android.util.ArrayMap, the platform's array-backed map.
     */
    public ArrayMap<String, String> discountMap;
    public long discountTotal;
    public ArrayList<PDiscountInformationModel> discountSelected;
    public IntegerSplitter integerSplitter;
    public String couponType;
    public boolean isCouponEnabled;
    public boolean isUnified;
    public boolean isSplitPay;
    public boolean switchableNext;
    public long participateDiscAmount;
    public String splitDesc;
    public int notifyOptType;
    public ArrayList<CardInstallmentModel> cardInstallments;
    public int installmentIndex;
    public int installmentSelected;
    public String installmentText;
    public int installmentMax;
    public PayCardInstallemtModel cardInstallmentModel;
    /**
     * From here on the constructor assigns nothing. The strings and the two objects below get
     * inline initializers, which Java runs after the PayPageCache constructor and before the
     * constructor body, and the rest keep null, 0 or false.
     */
    public String activityKey = "";
    public boolean isUseTypeTwo;
    /**
     * Starts null; getGuaranteeDate and setGuaranteeDate read and write it.
     */
    public Calendar lastGuaranteeDate;
    public long integralGuaranteeAmount;
    public String paySort = "";
    public String payDeadline = "";
    public String orderAvailableTime = "";
    public boolean isAutoPay;
    public int autoPayType;
    /**
     * getPaymentNotify returns this URL.
     */
    public String paymentNotifyUrl = "";
    public int caller;
    public String backTip = "";
    /**
     * getCouponCode and setCouponCode read and write this field.
     */
    public String attach = "";
    public String bankCode = "";
    public String onlineHelpURL = "";
    /**
     * getPayUrl and setPayUrl read and write this field.
     */
    public String goodsTag = "";
    public int errorCode;
    public String orderToken = "";
    public String cardToken = "";
    public String faceRegToken = "";
    public int riskLevel;
    public int streamControlBitmap;
    public int passWordPayGuideInterval;
    public long amountFen;
    public int orderLeftTime;
    public int thresholdTime;
    public String bankPhoneNo = "";
    public boolean isRealTime;
    public String debitCardActivityTitle = "";
    public String debitCardActivityContent = "";
    public String creditCardActivityTitle = "";
    public String creditCardActivityContent = "";
    /**
     * getPayWayList hands out this list itself, so changes a caller makes to it change this state.
     */
    public List<Integer> supportPayList = new ArrayList<>();
    public PriceType travelTicketAvailableCredit = new PriceType();
    /**
     * getExtendInfo returns this field.
     */
    public String extend = "";
    public String phone = "";
    public String resubmitTitle = "";
    public String resubmitTip = "";
    public int useEType;
    public String payButtonText = "";
    public String payButtonSubText = "";
    public String payButtonTip = "";
    public String payButtonHint = "";
    public String payButtonActivityText = "";
    public boolean isOffline;
    public boolean autoSubmit;
    public boolean isSubPayEnabled;
    public int payTypeFlags;
    public String merchantId = "";
    public String riskVerifyToken = "";
    public int payResultCode;
    public boolean showHeadView;
    public boolean hideHeadView;
    public String ctripQuickPayAgreementTitle = "";
    public String phoneRegularExpression = "";
    public boolean isPromotionOn;
    public boolean isIntegrationPay;

    /**
     * Sets starting values for the fields declared above activityKey, and many of its lines
     * restate Java's own false, 0 and null. Of all the flags in the class, only
     * includeInTotalPrice starts true.
     */
    public PaymentState() {
        this.createOrderTemp = new CreatePayOrderTemp();
        this.abTestInfo = new ABTestInfo();
        this.orderNo = "";
        this.isNeedInvoice = false;
        this.includeInTotalPrice = true;
        this.invoiceDeliveryFee = new PriceType();
        this.supportPayType = 0;
        this.selectPayType = 0;
        this.payStep = 0;
        this.subPayType = 0;
        this.travelMoneyOfPaymentWayID = "";
        this.couponId = "";
        this.hasChanged = false;
        this.inputText = "";
        this.takeSpendViewModel = new TakeSpendViewModel();
        this.stageInfo = new StageInfoModel();
        this.creditCardItems = new ArrayList<>();
        this.creditCardPage = new CreditCardViewPageModel();
        this.giftCardPage = new GiftCardViewPageModel();
        this.needVerify = false;
        this.totalPrice = new PriceType();
        this.submitPaymentModel = new OrderSubmitPaymentModel();
        this.orderAmount = 0L;
        this.productName = "";
        this.walletMoneyOfPaymentWayID = "";
        this.cashAbInfo = new CashABInformationModel();
        // The cash receive branch starts at 1, not 0.
        this.cashOfReceiveBranch = 1;
        this.cashOfReceiveSite = 0;
        this.isCashPay = false;
        this.contactName = "";
        this.contactPhone = "";
        this.isGuarantee = false;
        this.instruction = "";
        this.isAboardBooking = false;
        this.needAntiSpam = false;
        this.thirdPayViewModel = new ThirdPayViewModel();
        this.thirdPayList = new ArrayList<>();
        this.cardItemsCache = new ArrayList<>();
        this.cardItemsFiltered = new ArrayList<>();
        this.isNeedPhone = false;
        this.isCheckedAgree = false;
        this.isFirstPay = false;
        this.isShowBank = false;
        this.isAuthed = false;
        this.userVerifyInfo = new PayUserVerifyInfoModel();
        this.basicItemSettings = new ArrayList<>();
        this.tokenList = new ArrayList<>();
        this.isSupportCoupon = false;
        this.isRestricted = false;
        this.restrictInfo = new PayRestrictEntityModel();
        this.foreignCardCharge = 0;
        // The foreign card fee starts at zero.
        this.foreignCardFee = new PriceType(0L);
        this.merchantSupport = 0;
        this.payTip = "";
        this.additionalInfo = new PayOrderAdditionalInfoModel();
        this.cardBinMessageList = new ArrayList<>();
        this.creditCardModels = new ArrayList<>();
        this.curPayInfo = null;
        this.prePayInfo = null;
        this.payInfo = new PayInfoModel();
        this.isNeedCardRisk = false;
        this.riskControlInfo = new RiskControlInfo();
        this.riskToken = "";
        this.isIntegralGuarantee = false;
        this.guaranteeInfo = new GuaranteeInformationModel();
        this.recommendViewModel = new RecommendViewModel();
        this.discountCache = null;
        this.stageViewPage = new TakeSpendStageViewPageModel();
        this.cardHolder = "";
        this.idCardNumber = "";
        this.passport = "";
        this.phoneAreaCode = "";
        this.riskCode = "";
        this.filterRule = new FilterRule();
        this.extraFilterRule = new FilterRule();
        this.cardExpireDate = "";
        this.cvv = "";
        this.seqId = "";
        // The page business type starts at 1.
        this.pageTypeBusiness = 1;
        this.isSubmitted = false;
        // -1 is below every valid list index; bindCardIndex, bindCardPosition, installmentSelected
        // and installmentMax also start at -1.
        this.selectedPayIndex = -1;
        this.selectedStages = new ArrayList<>();
        this.installmentOptions = new ArrayList<>();
        this.isPaymentBusy = false;
        this.travelerName = "";
        this.lastPayForTime = "";
        this.autoPay = 0;
        this.isAutoDeduct = false;
        this.giftCardCode = "";
        this.paymentRateInfo = new PaymentRateInfoModel();
        this.sendPhone = "";
        this.countryList = new ArrayList<>();
        this.userInfoSaveFlag = 0;
        this.currentUserInfoSaveFlag = 0;
        this.accountInfos = new ArrayList<>();
        this.noticeText = "";
        this.loanPayBusType = "";
        this.bindCardIndex = -1;
        this.bindCardPosition = -1;
        this.cardInfoID = "";
        this.shopId = "";
        this.hotelName = "";
        this.showUserInfo = new PayGetShowUserInfo();
        this.aliInfoResponse = new CommonGetAliInfoResponse();
        this.aliInfoStatus = 0;
        this.aliInfoMessage = "";
        this.travelerList = new ArrayList<>();
        this.payTimeout = 0;
        this.wechatMiniProgramUrl = "";
        this.couponTip = "";
        this.discountList = new ArrayList<>();
        this.discountMap = new ArrayMap<>();
        this.discountTotal = 0L;
        this.discountSelected = new ArrayList<>();
        this.integerSplitter = new IntegerSplitter("");
        // Starts as the text COUPON, not as an empty string like the other strings here.
        this.couponType = "COUPON";
        this.isCouponEnabled = false;
        this.isUnified = false;
        this.isSplitPay = false;
        this.switchableNext = false;
        this.participateDiscAmount = 0L;
        this.splitDesc = "";
        this.notifyOptType = 0;
        this.cardInstallments = new ArrayList<>();
        this.installmentIndex = 0;
        this.installmentSelected = -1;
        this.installmentText = "";
        this.installmentMax = -1;
        this.cardInstallmentModel = new PayCardInstallemtModel();
    }

    /**
     * Tests only the lowest bit of merchantSupport. For example, 3 and 1 give true, while 2 and 0 give
     * false; other bits are ignored.
     */
    public boolean hasPayFlag() {
        return (this.merchantSupport & 1) == 1;
    }

    /**
     * Scans basicItemSettings in order and returns the value of the first entry whose itemType
     * matches, so among duplicates the earliest wins. A null or empty list, or no match, gives an
     * empty string, never null. Example: entries with types 1, 2 and 2 and values a, b and c give
     * b for 2 and an empty string for 5.
     */
    public String findItemValue(int itemType) {
        ArrayList<BasicItemSettingModel> settings = this.basicItemSettings;
        if (settings != null && settings.size() > 0) {
            Iterator<BasicItemSettingModel> it = this.basicItemSettings.iterator();
            while (it.hasNext()) {
                BasicItemSettingModel next = it.next();
                if (next.itemType == itemType) {
                    return next.itemValue;
                }
            }
            // Reached only when the whole list was scanned without a match.
            return "";
        }
        return "";
    }

    /**
     * Searches cardBinMessageList, not basicItemSettings, and matches against this object's cardBinResult
     * field. Unlike findItemValue, it returns null when nothing matches or the list is null.
     */
    public String findSecondItemValue() {
        ArrayList<BasicItemSettingModel> settings = this.cardBinMessageList;
        // Only a null list is checked; an empty list just skips the loop and also gives null.
        if (settings != null) {
            Iterator<BasicItemSettingModel> it = settings.iterator();
            while (it.hasNext()) {
                BasicItemSettingModel next = it.next();
                // The first match wins. cardBinResult is read at call time, so it must be set
                // before the call.
                if (next.itemType == this.cardBinResult) {
                    return next.itemValue;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the first entry whose tag matches, or null when none does or the list is empty.
     */
    public ThirdPayViewModel findThirdPayByTag(int tag) {
        Iterator<ThirdPayViewModel> it = this.thirdPayList.iterator();
        while (it.hasNext()) {
            ThirdPayViewModel next = it.next();
            if (next.tag == tag) {
                return next;
            }
        }
        return null;
    }

    public ThirdPayViewModel findThirdPayByType(int payType) {
        // Built before the search even when a match is later found. When nothing matches, this new
        // empty model is returned, so the method never returns null. The model is not added to
        // thirdPayList, so changes to it are not kept in this state.
        ThirdPayViewModel thirdPayViewModel = new ThirdPayViewModel();
        Iterator<ThirdPayViewModel> it = this.thirdPayList.iterator();
        while (it.hasNext()) {
            ThirdPayViewModel next = it.next();
            if (next.payType == payType) {
                return next;
            }
        }
        return thirdPayViewModel;
    }

    // The order and its request id (kept in orderId, as PayPageCache does) are read under the
    // names that the callers use.
    public PayOrderInfoViewModel getOrderInfoModel() {
        return orderInfo;
    }

    /**
     * Replaces the inherited orderInfo, so all five order getters here then return the new object.
     */
    public void setOrderInfoModel(PayOrderInfoViewModel orderInfoModel) {
        this.orderInfo = orderInfoModel;
    }

    public OrderSubmitPaymentModel getOrderSubmitPaymentModel() {
        return submitPaymentModel;
    }

    public PayOrderInfoViewModel getPayOrderInfoViewModel() {
        return orderInfo;
    }

    public PayOrderInfoViewModel getPayOrderModel() {
        return orderInfo;
    }

    public PayOrderInfoViewModel getOrderPriceInfo() {
        return orderInfo;
    }

    public PayOrderInfoViewModel getPayOrderInfoModel() {
        return orderInfo;
    }

    public String getRequestID() {
        return orderId;
    }

    /**
     * setRequestID and setRequestId both write orderId, so either one changes what getRequestID,
     * getRequestId, getPageId, getPageSource, getSourceTag and getExtraInfo return.
     */
    public void setRequestID(String requestID) {
        this.orderId = requestID;
    }

    public String getRequestId() {
        return orderId;
    }

    public void setRequestId(String requestId) {
        this.orderId = requestId;
    }

    public String getPageId() {
        return orderId;
    }

    public String getPageSource() {
        return orderId;
    }

    public String getSourceTag() {
        return orderId;
    }

    public String getExtraInfo() {
        return orderId;
    }

    public ArrayList<ViewModel> getViewModels() {
        return customTitleModels;
    }

    public void setViewModels(ArrayList<ViewModel> viewModels) {
        this.customTitleModels = viewModels;
    }

    public Calendar getGuaranteeDate() {
        return lastGuaranteeDate;
    }

    public void setGuaranteeDate(Calendar guaranteeDate) {
        this.lastGuaranteeDate = guaranteeDate;
    }

    public String getCouponCode() {
        return attach;
    }

    public void setCouponCode(String couponCode) {
        this.attach = couponCode;
    }

    public String getPayUrl() {
        return goodsTag;
    }

    public void setPayUrl(String payUrl) {
        this.goodsTag = payUrl;
    }

    /**
     * businessType is inherited from PayPageCache.
     */
    public int getBusType() {
        return businessType;
    }

    public void setBusType(int busType) {
        this.businessType = busType;
    }

    public DiscountCacheModel getDiscountCacheModel() {
        return discountCache;
    }

    /**
     * payResult here and insuranceList below are inherited from PayPageCache.
     */
    public PayResultModel getPayResultModel() {
        return payResult;
    }

    /**
     * Returns the same object as getPayInfoModel.
     */
    public PayInfoModel getSelectPayInfo() {
        return payInfo;
    }

    public String getPaymentNotify() {
        return paymentNotifyUrl;
    }

    public ArrayList<InsuranceInfoModel> getInsuranceInfos() {
        return insuranceList;
    }

    public void setInsuranceInfos(ArrayList<InsuranceInfoModel> insuranceInfos) {
        this.insuranceList = insuranceInfos;
    }

    public ArrayList<CreditCardViewItemModel> getBankListOfUsed() {
        return creditCardItems;
    }

    public ArrayList<CreditCardViewItemModel> getCreditCardViewItemModelList() {
        return creditCardItems;
    }

    public GiftCardViewPageModel getGiftCardViewPageModel() {
        return giftCardPage;
    }

    public GiftCardViewPageModel getGiftCardModel() {
        return giftCardPage;
    }

    public CreditCardViewPageModel getCardViewPageModel() {
        return creditCardPage;
    }

    public TakeSpendViewModel getCardInfosViewModel() {
        return takeSpendViewModel;
    }

    public List<Integer> getPayWayList() {
        return supportPayList;
    }

    public PayCardOperateEnum getCardOperateType() {
        return cardOperateEnum;
    }

    public PayInfoModel getPayInfoModel() {
        return payInfo;
    }

    public PaymentRateInfoModel getRateInfoModel() {
        return paymentRateInfo;
    }

    public PayOrderAdditionalInfoModel getAdditionalInfoModel() {
        return additionalInfo;
    }

    public AuthenticationUserInformationModel getAuthenticationUserInfo() {
        return authUserInfo;
    }

    public String getExtendInfo() {
        return extend;
    }

    public String getPhoneNumber() {
        return riskCode;
    }

    public StageInfoModel getStageInfoModel() {
        return stageInfo;
    }

    // The configured texts are looked up by key under several names.
    public String getStringFromTextList(String key) {
        // All four string-key lookups delegate to the inherited getItemValue, so they agree for
        // every key; the int-keyed getPromptText below goes to findItemValue instead.
        return getItemValue(key);
    }

    public String findItemValueByKey(String key) {
        return getItemValue(key);
    }

    public String getDisplayText(String key) {
        return getItemValue(key);
    }

    public String getTextByKey(String key) {
        return getItemValue(key);
    }

    /**
     * Gives an empty string, not null, when no settings entry has this item type.
     */
    public String getPromptText(int itemType) {
        return findItemValue(itemType);
    }
}
