/*
 * Holds the card-verification data sent with a card payment. This covers the card type and
 * category, pieces of the card number, CVV2, expiry, phone number, a reference ID and verification
 * code, and the holder's name and ID document. The fields are plain public values with
 * SerializeField annotations numbered 0 to 17, and the last two of those also carry
 * ProtoBufferField tags. PayCreditCardInformationModel holds two instances of this class, one for
 * checking a card and one for updating it. The constructor fixes realServiceCode, and clone()
 * returns either a copy or null.
 */
package ctrip.android.pay.foundation.server.model;


import ctrip.business.handle.protobuf.ProtoBufferField;import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * 验卡信息
 */
public class CheckCardInformationModel extends CtripBusinessBean implements Cloneable {
    /**
     * This field is declared ahead of the constructor but numbered after the 0 to 15 block. Its
     * protobuf tag is counted separately, so index 16 pairs with tag 1 here and index 17 below
     * pairs with tag 2. A further dual-annotated field following this pattern would take index 18
     * and tag 3.
     */
    @SerializeField(index = 16, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String cardNoRefID = "";

    /**
     * This is a string ID kept apart from the int cardInfoId at index 11; nothing in this class
     * links their values.
     */
    @SerializeField(index = 17, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String sCardInfoId = "";

    /**
     * Every instance starts with the same fixed realServiceCode, an inherited field. The DCC,
     * pay-card and guarantee-commit models set it to this same value.
     */
    public CheckCardInformationModel() {
        realServiceCode = "31000301";
    }

    /**
     * 卡类型ID
     */
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int cardTypeID = 0;
    /**
     * 卡大类
     */
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    public int cardTypeMain = 0;
    /**
     * 卡号首尾
     */
    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String cardNumFirstAndLast = "";
    /**
     * 卡号后四位
     */
    @SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Code4)
    public String last4Code = "";
    /**
     * CVV2
     */
    @SerializeField(format = "", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Code4)
    public String cVV2 = "";
    /**
     * 过期时间
     */
    @SerializeField(format = "", index = 5, length = 0, require = true, serverType = "", type = SerializeType.Date)
    public String expireDate = "";
    /**
     * 卡类型种类
     */
    @SerializeField(format = "1 = CCD = 直连信用卡;2 = CCY = 银联非标准信用卡;3 = DC = 银联储蓄卡", index = 6, length = 0, require = true, serverType = "PaymentCardTypeCategory", type = SerializeType.Enum)
    public PaymentCardTypeCategoryEnum cardTypeCategory = PaymentCardTypeCategoryEnum.NULL;
    /**
     * 手机号
     */
    @SerializeField(format = "", index = 7, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String mobilephone = "";
    /**
     * 参考号
     */
    @SerializeField(format = "", index = 8, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String referenceID = "";
    /**
     * 验证码
     */
    @SerializeField(format = "", index = 9, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String verifyCode = "";
    /**
     * 是否尾号支付
     */
    @SerializeField(format = "", index = 10, length = 0, require = false, serverType = "", type = SerializeType.Boolean)
    public boolean isLast4Pay = false;
    /**
     * 卡信息id
     */
    @SerializeField(format = "", index = 11, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    public int cardInfoId = 0;
    /**
     * 完整卡号
     */
    @SerializeField(format = "", index = 12, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String cardNumber = "";
    /**
     * 持卡人名字
     */
    @SerializeField(format = "", index = 13, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String cardHolder = "";
    /**
     * 证件类型
     */
    @SerializeField(format = "1 = 身份证 ;2 = 护照;4 = 军人证;7 = 回乡证;8 = 台胞证;10 = 港澳通行证;11 = 国际海员证 ;20 = 外国人永久居留证;22 = 台湾通行证;23 = 士兵证;24 = 临时身份证;25 = 户口簿;26 = 警官证;21 = 旅行证;27 = 出生证明 ;99 = 其他", index = 14, length = 0, require = false, serverType = "", type = SerializeType.Int4)
    public int iDCardType = 0;
    /**
     * 证件号
     */
    @SerializeField(format = "", index = 15, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String iDCardNumber = "";

    /**
     * Copies only through super.clone(). No field is copied by hand, so the String, enum and int
     * fields end up however the inherited clone sets them.
     */
    @Override
    public CheckCardInformationModel clone() {
        // Starts as null, so when super.clone() fails there is nothing to return but null.
        CheckCardInformationModel result = null;
        try {
            result = (CheckCardInformationModel) super.clone();
        } catch (Exception e) {
            // Any exception, including CloneNotSupportedException, is only logged. Callers such as
            // PayCreditCardInformationModel.clone() then receive null instead of an exception and
            // store it in their nested field.
            BusinessLogUtil.d("Exception", e);

        }
        return result;
    }

}
