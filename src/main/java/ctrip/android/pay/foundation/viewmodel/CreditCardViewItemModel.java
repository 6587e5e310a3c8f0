/*
 * Holds one payment card's data as shown and edited in the payment flow: identity ids, bank and
 * type, number, expiry, balance, limits and the input rules for each card operation. Number and
 * expiry are normalized when set and read back through helpers that build display labels, where
 * the flash travel status bit replaces the bank name and code. Credit versus debit wording follows
 * cardTypeCategory, being credit only for CCY and CCD. equals treats two models as one card when
 * an id matches, and clone deep-copies the per-operation input rules so a copy's rules can be
 * edited apart from the original.
 */
package ctrip.android.pay.foundation.viewmodel;

import android.text.TextUtils;

import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum;
import ctrip.android.pay.foundation.server.model.CardInstallmentDetailModel;
import ctrip.android.pay.foundation.util.CreditCardUtil;
import ctrip.business.ViewModel;
import ctrip.business.handle.PriceType;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;

public class CreditCardViewItemModel extends ViewModel implements Cloneable {
    private static final long serialVersionUID = -1918329400498179298L;
    public boolean isNewCard = false;
    //第三方支付卡ID
    public int cardTypeId = 0;
    //第三方支付卡品牌ID
    public String brandId = "";
    //卡大类型-国内、国际
    public int cardTypeMain = 0;
    //卡类型名称
    public String cardTypeName = "";
    // 原始卡类型名称
    public String cardTypeNameOrgin = "";
    //卡支付方式
    public String paymentWayID = "";
    //后四位
    public String last4Code = "";
    //卡状态位码
    public int cardStatusBitMap = 0;
    //是否海外卡
    public boolean isOverSea = false;
    //是否对公卡
    public boolean isCardOrganization = false;
    //是否不可修改手机号
    public boolean isPhoneUnModify = false;
    //是否支持预授权
    public boolean isSupportPreAuth = false;
    //是否有海外手续费
    public boolean isHaveForeignCardCharge = false;
    //是否支持DCC货币转账
    public boolean isSupportDCC = false;
    //DCC支持货币对应的货币符号
    public String dccCurrency = "";
    //DCC货币相对应的金额
    public PriceType dccAmount = new PriceType();
    //DCC货币的汇率信息
    public String dccExchange = "";
    /**
     * 旧卡ID
     */
    public String cardInfoId = "";

    /**
     * 重绑卡ID-重绑卡时，注意保存新旧cardInfoId信息
     */
    public String origCardInfoId = "";

    public String bindID = "";
    //卡过期状态
    public CreditCardExpiredEnum expiredStatus = CreditCardExpiredEnum.NORMAL;
    /**
     * 当前选中卡是否支持首单立减
     */
    public boolean isFirstOrderDiscount = false;

    //此卡是否可能支持首单立减
    public boolean isSupportFirstOrder = false;

    //渠道
    public PayWayViewModel payWayViewModel = new PayWayViewModel();

    //借记卡识别代码
    public String debitCardCode = "";

    //卡类型细化
    public PaymentCardTypeCategoryEnum cardTypeCategory = PaymentCardTypeCategoryEnum.NULL;
    //新增卡的输入规则
    public PayCardInputCtrlViewModel inputCtrl_Add = new PayCardInputCtrlViewModel();
    //使用该卡的验证规则
    public PayCardInputCtrlViewModel inputCtrl_Check = new PayCardInputCtrlViewModel();
    //修改卡的输入验证规则
    public PayCardInputCtrlViewModel inputCtrl_Update = new PayCardInputCtrlViewModel();
    //暂时保存记录修改手机号前的输入验证规则
    public PayCardInputCtrlViewModel inputCtrl_UpdatePhone = new PayCardInputCtrlViewModel();
    //已绑定要重绑卡片的输入验证规则
    public PayCardInputCtrlViewModel inputCtrl_RebindCard = new PayCardInputCtrlViewModel();
    //已实名认证卡片的输入验证规则
    public PayCardInputCtrlViewModel inputCtrl_HasRealName = new PayCardInputCtrlViewModel();
    //普通卡的输入验证规则
    public PayCardInputCtrlViewModel inputCtrl_CommonCard = new PayCardInputCtrlViewModel();
    /**
     * Current operation on the card; null by default, and isGoingExpired only reports true once it
     * is CHECK.
     */
    public PayCardOperateEnum operateEnum;
    public String referenceID = "";
    public String activityDesc = "" ;
    /**
     * Read through getBankCode, which returns FLASH_TRAVEL instead for flash travel cards, or raw
     * through getOriginalBankCode.
     */
    private String bankCode;

    /**
     * 有效期yyyyMMdd
     */
    private String expireDate ="" ;
    /**
     * 卡号
     */
    private String cardNum = "";

    public PriceType maxPayLimitAmount = new PriceType();

    /**
     * Amounts (fen) the card can pay that a points rule is matched against: the available amount,
     * the regular part of it, and the larger amount of a card that earns points on credit; the tip
     * type says how the amount was reached.
     */
    public long availableAmount = 0;
    public long regularAvailableAmount = 0;
    public long bigAvailableAmount = 0;
    public int dAmountTipType = 0;
    public boolean isAddPointsForCredit = false;

    /**[内验]证件类型 逗号隔开，为空不做限制
     *  */
    public String mIdCardTypeList = null;
    //账单地址的证件类型
    public String mIdCardTypeListForBillAddr = null;

    /**可用证件类型
     */
    public String mAvailableIdCardTypeList = null;


    /**后端给的每个卡特有的唯一ID*/
    public long mCardNoRefID = 0;
    //卡是否支持切换
    public boolean isCardSwitch = false;

    //刷新卡信息后的卡切换结果提示文案
    public String cardSwitchTxt = "";

    //添加卡 勾选银行快捷条款 文案
    public String bankQuickPayAgreementTitle = "";

    //添加卡 勾选银行快捷条款 协议号
    public String bankAgreementID = "";

    // 支持的优惠key
    public String supportedDiscountKeys = "";

    /** 当前卡默认是否要保存 */
    public boolean defaultSaveCard = true ;

    /**
     * 积分抵现信息模块
     * 用户切换卡时候从返回协议中使用
     */
    public PointInfoViewModel pointInfo = new PointInfoViewModel();
    public String cardRecordId = "";
    /**
     * 卡原有绑定手机号
     */
    public String phoneNO = "";

    public String PhoneNONew = "";
    /**
     * 是否需要风控
     */
    public boolean isNeedRiskCtrl = false;
    /**
     *  卡余额，-1表示无效
     */
    public PriceType balance = new PriceType(-1);

    /**
     * 当前卡还需要支付的金额
      */
    public PriceType stillNeedToPay = null;

    /**
     * 用户切换卡时候从返回协议中使用
     * true 表示 当前卡受限
     */
    public boolean isCardLimited = false;

    /**
     * 用户切换卡时候从返回协议中使用
     */
    public boolean isConfirmCharge = false;

    /**
     * 用户切换卡时候从返回协议中使用
     *
     */
    public String collectionId = "";

    /**
     * 校验文本Views
     * 用户切换卡时候从返回协议中使用
     *
     */
    public CreditCardVerifyModel verifyModel = new CreditCardVerifyModel();

    /**
     * 卡分期信息
     * 用户切换卡时候从返回协议中使用
     *
     */
    public CardInstallmentDetailModel cardInstallmentDetailModel = null;

    /**
     * 是否为未绑卡分期
     */
    public boolean isUnBindCardInstallment = false;

    /**
     * In this class only GOINGEXPIRED has an effect, through isGoingExpired; the default status is
     * NORMAL.
     */
    public enum  CreditCardExpiredEnum {
        EXPIRED, //已过期
        GOINGEXPIRED,//即将过期
        NORMAL //未过期或默认
    }

    /**
     * 是否是即将过期的卡
     * @return true说明 是即将过期的卡
     */
    public boolean isGoingExpired(){
        // Both conditions are required: a card about to expire counts only while it is being
        // checked, not during add or update.
        return ((this.expiredStatus == CreditCardExpiredEnum.GOINGEXPIRED) && (this.operateEnum == PayCardOperateEnum.CHECK)) ;
    }

    public String getExpireDate() {

        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        // Stores the CreditCardUtil.formatDate result rather than the raw input, so getExpireDate
        // and the MM/yy display see the formatted value.
        this.expireDate = CreditCardUtil.formatDate(expireDate);
    }

    /**
     * 格式化为 MM/yy 显示
     */
    public String  getExpireDateFormatToShow() {
        String dateTime = this.getExpireDate();
        //卡过期时间yyyyMMdd
        if (!StringUtil.emptyOrNull(dateTime) && dateTime.length() == 8) {
            // Assumes yyyyMMdd: for "12345678", characters 4-5 give month "56" and characters 2-3
            // give year "34", returning "56/34".
            String month = dateTime.substring(4, 6);
            String year = dateTime.substring(2, 4);
            return month + "/" + year;
        }
        // Null, empty or any length other than 8 is returned unchanged.
        return dateTime;
    }



    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        // Null or empty input is ignored and the previous number kept; otherwise spaces are
        // stripped, so "1234 5678" is stored as "12345678".
        if (!StringUtil.isEmpty(cardNum)) {
            this.cardNum = cardNum.replace(" ", "");
        }     }

    public String getCardNumToShow(boolean isAddSpace) {
       return (TextUtils.isEmpty(cardNum)) ?
               "" :
               CreditCardUtil.getCardNumToShow(cardNum, isAddSpace);
    }

    public String getCardNumToShowWithStar(boolean isAddSpace) {
        return (TextUtils.isEmpty(cardNum)) ?
                "" :
                CreditCardUtil.getCardNumberIncloudStar(cardNum, isAddSpace);
    }

    public String getNameAndLast2CardNum() {
        // The name from getShowCardName gets the last two digits in parentheses, e.g. cardTypeName
        // "A" as a credit card ending in 34 gives "A 信用卡(34)"; without a tail the name stands
        // alone.
        String ret = getShowCardName();
        if(!TextUtils.isEmpty(ret)){
            String tail = getLast2CardNum();
            if(!TextUtils.isEmpty(tail))
                ret += "(" + tail + ")";
        }

        return ret;
    }
    public String getCardFullName(){
        // Flash travel cards get a fixed label with the tail; others join cardTypeName with the
        // type label and tail, e.g. "A", debit, ending 34 gives "A 储蓄卡 (尾号34)".
        if(isFlashTravelCard()){
            String tail = getLast2CardNum();
            if(!TextUtils.isEmpty(tail)) {
                return "闪游卡 ( 尾号" + tail + ")";
            } else {
                return "闪游卡";
            }
        }
        else{
          return (cardTypeName + getCardTypeNameAndLast2CardNum(true));
        }
    }

    public String getCardFullNameForNewCard(){
        // Same labels as getCardFullName but never with the tail digits.
        if(isFlashTravelCard()){
            return "闪游卡";
        }
        else{
            return (cardTypeName + getCardTypeName());
        }
    }

    /**
     * 卡类型名称和尾号后两位
     * @return
     */
    public String getCardTypeNameAndLast2CardNum() {
        return getCardTypeNameAndLast2CardNum(false);
    }

    /**
     * Appends the tail after the type label, with 尾号 only when blSpace is true: a debit card
     * ending 34 gives " 储蓄卡 (34)" or " 储蓄卡 (尾号34)".
     */
    public String getCardTypeNameAndLast2CardNum(boolean blSpace) {
        String ret = getCardTypeName();
        // getCardTypeName never returns empty, so only the tail check decides whether anything is
        // appended.
        if(!TextUtils.isEmpty(ret)){
            String tail = getLast2CardNum();
            if(!TextUtils.isEmpty(tail))
                ret += " (" + (blSpace ? "尾号" : "") + tail + ")";
        }

        return ret;
    }

    private String getCardTypeName() {
        // Only CCY and CCD count as credit; any other category, including the NULL default, is
        // labeled debit.
        return ((this.cardTypeCategory == PaymentCardTypeCategoryEnum.CCY)
                || (this.cardTypeCategory == PaymentCardTypeCategoryEnum.CCD)) ?
                " 信用卡" : " 储蓄卡";
    }

    /**
     * 卡名称区分信用卡和储蓄卡
     *
     * @return
     */
    public String getShowCardName() {
        // Unlike getCardTypeName this prefixes cardTypeName, and flash travel cards ignore the
        // category entirely.
        return isFlashTravelCard() ?
                "闪游卡" :
                (isDiscountCreditCard() ? cardTypeName + " 信用卡" : cardTypeName + " 储蓄卡");
    }

    /**
     * @return 尾号x
     */
    public String getLast2() {
        // Wraps the tail as " (尾号34)"; an empty tail is returned as "".
        String ret = this.getLast2CardNum();
        if (!TextUtils.isEmpty(ret))
            ret = " (尾号" + ret + ")";

        return ret;
    }

    public boolean isFlashTravelCard(){
        // Tests the single bit 262144 (1 << 18) of cardStatusBitMap; other bits have no effect.
        return ((cardStatusBitMap & 262144) == 262144);
    }

    /**
     * 获取接口返回的cardTypeCategory字段，判断是否是信用卡
     * @return CCY或CCD时返回true,其他 false；
     */
    public boolean isDiscountCreditCard() {
        return ((this.cardTypeCategory == PaymentCardTypeCategoryEnum.CCY)
               || (this.cardTypeCategory == PaymentCardTypeCategoryEnum.CCD))
                ;
    }


    /**
     * 获取最后2位卡号
     */
    public String getLast2CardNum() {
        // Numbers of two digits or fewer give "": "12" yields "" while "123" yields "23".
        return !TextUtils.isEmpty(cardNum) && (cardNum.length() > 2) ?
                cardNum.substring(cardNum.length() - 2)
                : "";
    }

    /**
     * 该卡余额不足
     * @param needToPayAmount 本单需要支付金额
     * @return 当余额有效 且 不足的时候为true
     */
    public boolean isBalanceNotEnough(long needToPayAmount) {
        // A negative balance, such as the -1 default, means unknown and never counts as short:
        // balance 5000 against 6000 gives true, balance -1 gives false, and a null balance gives
        // false.
        return ((balance != null) &&
                (balance.priceValue >= 0) &&
                (balance.priceValue < needToPayAmount));
    }

    /**
     * The superclass clone makes the copy, then each of the seven non-null input-rule models is
     * cloned so edits to a copy's rules don't reach the original; other reference fields are left
     * as the superclass clone leaves them.
     */
    public CreditCardViewItemModel clone() {
        CreditCardViewItemModel newCreditCard = null;
        try {
            newCreditCard = (CreditCardViewItemModel) super.clone();
            if (inputCtrl_Add != null) {
                newCreditCard.inputCtrl_Add = this.inputCtrl_Add.clone();
            }
            if (inputCtrl_Check != null) {
                newCreditCard.inputCtrl_Check = this.inputCtrl_Check.clone();
            }
            if (inputCtrl_Update != null) {
                newCreditCard.inputCtrl_Update = this.inputCtrl_Update.clone();
            }
            if (inputCtrl_UpdatePhone != null) {
                newCreditCard.inputCtrl_UpdatePhone = this.inputCtrl_UpdatePhone.clone();
            }
            if (this.inputCtrl_RebindCard != null) {
                newCreditCard.inputCtrl_RebindCard = this.inputCtrl_RebindCard.clone();
            }

            if (this.inputCtrl_HasRealName != null) {
                newCreditCard.inputCtrl_HasRealName = this.inputCtrl_HasRealName.clone();
            }

            if (this.inputCtrl_CommonCard != null) {
                newCreditCard.inputCtrl_CommonCard = this.inputCtrl_CommonCard.clone();
            }
        } catch (Exception e) {
            // Any failure is only logged and null is returned, so callers must check the result.
            LogUtil.d("Exception", e);
        }
        return newCreditCard;
    }



    /**
     * 是否为相同卡判断条件
     * 1.本卡cardInfoId或origCardInfoId不为空，并且与对方cardInfoId或origCardInfoId匹配
     * 2.mCardNoRefID不为0，并且相等
     */
    @Override
    public boolean equals(Object object) {
        // Two models are the same card when a non-empty cardInfoId or origCardInfoId of this one
        // matches either id of the other through CreditCardUtil.isSamesCardinfoId, or when both
        // share the same non-zero mCardNoRefID; anything that isn't this class is never equal.
        boolean isSameCard = false;
        if (object instanceof CreditCardViewItemModel) {
            CreditCardViewItemModel creditCardViewItemModel = (CreditCardViewItemModel) object;
            if ((CreditCardUtil.isSamesCardinfoId(cardInfoId,
                    creditCardViewItemModel.cardInfoId, false) &&
                    !TextUtils.isEmpty(cardInfoId)) ||
                    (CreditCardUtil.isSamesCardinfoId(cardInfoId, creditCardViewItemModel.origCardInfoId, false) &&
                            !TextUtils.isEmpty(cardInfoId)) ||
                    (CreditCardUtil.isSamesCardinfoId(origCardInfoId, creditCardViewItemModel.cardInfoId, false) &&
                            !TextUtils.isEmpty(origCardInfoId)) ||
                    (CreditCardUtil.isSamesCardinfoId(origCardInfoId, creditCardViewItemModel.origCardInfoId, false) &&
                            !TextUtils.isEmpty(origCardInfoId)) ||
                    (mCardNoRefID == creditCardViewItemModel.mCardNoRefID && (mCardNoRefID) != 0)
                    ) {
                isSameCard = true;
            } else {
                isSameCard = false;
            }

        }
        return isSameCard;
    }

    /**
     * Sets the actual and the possible first-order discount flags to the same value.
     */
    public void setSelectedCardSupportFirstOrder(boolean isFirstOrderDiscount) {
        this.isFirstOrderDiscount = isFirstOrderDiscount;
        this.isSupportFirstOrder = isFirstOrderDiscount;
    }

    /**
     * 银行代码，闪游卡返回FLASH_TRAVEL
     * @return
     */
    public String getBankCode() {
        //闪游卡独特处理
        return isFlashTravelCard() ? "FLASH_TRAVEL" : bankCode;

    }

    //原始银行代码，不做闪游卡处理
    public String getOriginalBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }
}
