/*
 * Holds one payment card's data as a serializable bean whose SerializeField and ProtoBufferField
 * annotations fix each field's position on the wire. The core fields use SerializeField indexes 0
 * to 22 and have no protobuf tag, while the fields declared at the top of the class use indexes 23
 * to 38 and also carry ProtoBufferField tags 1 to 16. The constructor stamps a service code, and
 * clone copies the bean while giving the copy its own card policy list.
 */
package ctrip.android.pay.foundation.server.model;


import ctrip.business.handle.protobuf.ProtoBufferField;import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessListUtil;
import ctrip.business.privateClass.BusinessLogUtil;

import java.util.ArrayList;

/**
 * 卡信息
 *
 */
public class CreditCardModel extends CtripBusinessBean implements Cloneable {
    /**
     * Each field from here to sCardInfoId, and the block after iDCardTypeList, pairs a
     * SerializeField index with a protobuf tag exactly 22 lower: index 23 gives tag 1, index 32
     * gives tag 10 and index 38 gives tag 16. A new field has to extend both sequences without
     * reusing an index or a tag.
     */
    @SerializeField(index = 23, format = "", length = 0, require = false, serverType = "", type = SerializeType.Price)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.Price, label = ProtoBufferField.Label.OPTIONAL)
    public PriceType balance = new PriceType();

    @SerializeField(index = 24, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String bankcode = "";

    /**
     * Declared as a long with Int20 and INT64, while CheckCardInformationModel declares
     * cardNoRefID as a String, so moving the value between the two models needs a conversion.
     */
    @SerializeField(index = 25, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int20)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT64, label = ProtoBufferField.Label.OPTIONAL)
    public long cardNoRefID = 0;

    /**
     * This int is separate from cardStatusBitMap at index 11. The two are stored and serialized
     * independently, so setting one leaves the other unchanged.
     */
    @SerializeField(index = 26, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int cardStatusMap = 0;

    @SerializeField(index = 27, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int chargeMode = 0;

    @SerializeField(index = 28, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String collectionId = "";

    @SerializeField(index = 29, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String pointId = "";

    /**
     * Each new CreditCardModel builds its own instance here, so two fresh beans never share it.
     * The clone method does not replace this field, so a copy keeps whatever reference
     * super.clone() left in it.
     */
    @SerializeField(index = 30, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public PointQueryInformationModel pointQueryInfoModel = new PointQueryInformationModel();

    @SerializeField(index = 31, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int pointStatus = 0;

    /**
     * This String is separate from the int cardInfoId at index 18, and nothing in this class keeps
     * the two in step.
     */
    @SerializeField(index = 32, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 10, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String sCardInfoId = "";

    /**
     * The service code "31000101" is assigned on construction and differs from the one used by the
     * check and pay card models.
     */
    public CreditCardModel() {
        // The field initializers run before this line even though the fields are declared after
        // the constructor, so every field already holds its default when the service code is set.
        realServiceCode = "31000101";
    }

    /**
     * 支付类型id
     */
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String paymentWayID = "";
    /**
     * 卡类型id
     */
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    public int cardTypeID = 0;
    /**
     * 卡的品牌id
     */
    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String brandId = "";
    /**
     * Serialized at index 3 between brandId and channelId; the index values, not the field order
     * in the source, define the wire position, so they must stay unique and contiguous.
     */
    @SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String brandType = "";
    /**
     * 通道id
     */
    @SerializeField(format = "", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String channelId = "";
    /**
     * 绑卡标识id
     */
    @SerializeField(format = "", index = 5, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String bindId = "";
    /**
     * 具体的卡小类
     */
    @SerializeField(format = "", index = 6, length = 0, require = false, serverType = "", type = SerializeType.Int4)
    public int subCardTypeID = 0;
    /**
     * 卡大类
     */
    @SerializeField(format = "", index = 7, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    public int cardTypeMain = 0;
    /**
     * 卡类型名称
     */
    @SerializeField(format = "", index = 8, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String cardTypeName = "";
    /**
     * 卡号的首尾
     */
    @SerializeField(format = "", index = 9, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String cardNumFirstAndLast = "";
    /**
     * 卡号后四位
     */
    @SerializeField(format = "", index = 10, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String last4Code = "";
    /**
     * 卡状态
     */
    @SerializeField(format = "0 = New = 新卡;1 = Used = 曾用卡;2 = Foreign = 外卡;4=支持预授权;8=有外卡手续费;16=支持DCC;32=Expired=卡已过期;64=WillExpired=卡即将过期;128 = LastPayWay=上次成功支付方式;256=NeedVirifyPhoneCode=需要手机验证码验证;512= 卡组织;1024=PhoneUnModify=常用卡手机号不可修改;2048=卡通道维护", index = 11, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    public int cardStatusBitMap = 0;
    /**
     * 卡状态文本
     */
    @SerializeField(format = "", index = 12, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String cardSwitchTxt = "";
    /**
     * 是否过期
     */
    @SerializeField(format = "", index = 13, length = 0, require = true, serverType = "", type = SerializeType.Boolean)
    public boolean isExpired = false;
    /**
     * 过期时间
     */
    @SerializeField(format = "", index = 14, length = 0, require = true, serverType = "", type = SerializeType.Date)
    public String expireDate = "";
    /**
     * 卡政策
     */
    @SerializeField(format = "1 = NeedCVV2 = 需要CVV2验证;2 = NeedName = 需要持卡人名称;4 = NeedCard = 需要证件;8 = NeedCardNumber = 需要证件号码;16 = NeedPhone = 需要手机;32 = NeedVerify = 需要验证码;64 = NeedExpire = 有效期", index = 15, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    public int cardPolicyBitMap = 0;
    /**
     * 卡政策列表
     */
    @SerializeField(format = "", index = 16, length = 0, require = false, serverType = "CardPolicyInformation", type = SerializeType.List)
    public ArrayList<CardPolicyInformationModel> cardPolicyBitMapList = new ArrayList<>();
    /**
     * 卡关联手机号
     */
    @SerializeField(format = "", index = 17, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String mobilephone = "";
    /**
     * 卡信息id
     */
    @SerializeField(format = "", index = 18, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    public int cardInfoId = 0;
    /**
     * 银行卡类型
     */
    @SerializeField(format = "1 = CCD = 直连信用卡;2 = CCY = 银联非标准信用卡;3 = DC = 银联储蓄卡", index = 19, length = 0, require = true, serverType = "PaymentCardTypeCategory", type = SerializeType.Enum)
    public PaymentCardTypeCategoryEnum cardTypeCategory = PaymentCardTypeCategoryEnum.NULL;
    /**
     * 最大支付额度
     */
    @SerializeField(format = "", index = 20, length = 0, require = false, serverType = "", type = SerializeType.Price)
    public PriceType maxPayLimitAmount = new PriceType();
    /** 活动文案 */
    @SerializeField(format = "", index = 21, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String activityDesc = "";
    /**
     * string,string格式 证件类型ID
     */
    @SerializeField(format = "1 = 身份证 ;2 = 护照;4 = 军人证;7 = 回乡证;8 = 台胞证;10 = 港澳通行证;11 = 国际海员证 ;"
            + "20 = 外国人永久居留证;22 = 台湾通行证;23 = 士兵证;24 = 临时身份证;25 = 户口簿;26 = 警官证;21 = 旅行证;27 = 出生证明 ;99 = 其他", index = 22, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String iDCardTypeList = "";

    /**
     * This field is optional, unlike iDCardTypeList at index 22, which is marked required. Both
     * hold ID card types as plain Strings and are serialized separately.
     */
    @SerializeField(index = 33, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 11, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String availableIDCardTypeList = "";

    @SerializeField(index = 34, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 12, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String addedIDCardTypeList = "";

    /**
     * This is an optional String that defaults to empty like its neighbours, so a fresh bean
     * serializes it as an empty value unless a caller sets it.
     */
    @SerializeField(index = 35, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 13, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String bankQuickPayAgreementTitle = "";

    @SerializeField(index = 36, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 14, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String bankAgreementID = "";

    @SerializeField(index = 37, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 15, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String supportedDiscountKeys = "";

    /**
     * This is the last field with a protobuf tag, so the next one added would take index 39 and
     * tag 17.
     */
    @SerializeField(index = 38, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 16, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String sCardRecordId = "";

    /**
     * The list field is copied separately because super.clone() would leave the copy sharing the
     * same ArrayList; maxPayLimitAmount is still shared by reference with the original.
     */
    @Override
    public CreditCardModel clone() {
        // If cloning fails, the exception is logged and null is returned, so callers must check
        // for null.
        CreditCardModel result = null;
        // The catch below takes any Exception, so a failure in super.clone() and a failure in
        // cloneList both reach the same log call.
        try {
            // Every field of the copy starts out with the original's values, including
            // realServiceCode, balance and pointQueryInfoModel. Only the policy list is reassigned
            // afterwards.
            result = (CreditCardModel) super.clone();
            // Runs only after super.clone() succeeds; if cloneList throws, result has already been
            // assigned and is returned still holding the original list.
            result.cardPolicyBitMapList = BusinessListUtil.cloneList(cardPolicyBitMapList);
        } catch (Exception e) {
            // The exception is logged and then swallowed, so no failure ever propagates to the
            // caller of clone.
            BusinessLogUtil.d("Exception", e);

        }
        // The covariant return type means callers get a CreditCardModel without a cast. The result
        // is either null or a copy whose policy list was replaced only if cloneList completed.
        return result;
    }

}
