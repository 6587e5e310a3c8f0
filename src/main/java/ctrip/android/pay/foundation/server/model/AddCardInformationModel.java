/*
 * Collects what is needed to add and verify a bank card: card type identifiers, number, security
 * code, expiry, holder, ID document, reserved mobile number, a reference ID and a verification
 * code, each with a SerializeField index from 0 to 12. cardTypeCategory is the only enum field; it
 * names the server type PaymentCardTypeCategory and defaults to PaymentCardTypeCategoryEnum.NULL
 * rather than Java null. cardTypeMain and iDCardType use the Int4 type while cardTypeID uses
 * Int10. isLast4Pay is a required Boolean that flags an add made for last-four-digits payment.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * <b>类说明：</b>激活用户信息，银行验证model
 */
public class AddCardInformationModel extends CtripBusinessBean implements Cloneable {
    /**
     * 银行卡类型ID
     */
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int cardTypeID = 0;
    /**
     * 银行卡主类型
     */
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    public int cardTypeMain = 0;
    /**
     * 银行卡号
     */
    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String cardNumber = "";
    /**
     * 卡安全码
     */
    @SerializeField(format = "", index = 3, length = 0, require = false, serverType = "", type = SerializeType.Code4)
    public String cVV2 = "";
    /**
     * 卡有效期
     */
    @SerializeField(format = "", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Date)
    public String expireDate = "";
    /**
     * 持卡人姓名
     */
    @SerializeField(format = "", index = 5, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String cardHolder = "";
    /**
     * 证件号类型
     * <br>1 = 身份证 ;2 = 护照;4 = 军人证;7 = 回乡证;8 = 台胞证;
     * <br>10 = 港澳通行证;11 = 国际海员证 ;20 = 外国人永久居留证;
     * <br>22 = 台湾通行证;23 = 士兵证;24 = 临时身份证;25 = 户口簿;
     * <br>26 = 警官证;21 = 旅行证;27 = 出生证明 ;99 = 其他
     */
    @SerializeField(format = "1 = 身份证 ;2 = 护照;4 = 军人证;7 = 回乡证;8 = 台胞证;10 = 港澳通行证;11 = 国际海员证 ;20 = 外国人永久居留证;22 = 台湾通行证;23 = 士兵证;24 = 临时身份证;25 = 户口簿;26 = 警官证;21 = 旅行证;27 = 出生证明 ;99 = 其他", index = 6, length = 0, require = false, serverType = "", type = SerializeType.Int4)
    public int iDCardType = 0;
    /**
     * 证件号码
     */
    @SerializeField(format = "", index = 7, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String iDCardNumber = "";
    /**
     * 标示是否是末四位支付的添加银行卡 true 是 ，false 否
     */
    @SerializeField(format = "", index = 8, length = 0, require = true, serverType = "", type = SerializeType.Boolean)
    public boolean isLast4Pay = false;
    /**
     * 卡类型
     * <br>1 =  CCD = 直连信用卡
     * <br>2 =  CCY = 银联非标准信用卡
     * <br>3 =  DC = 银联储蓄卡
     */
    @SerializeField(format = "1 = CCD = 直连信用卡;2 = CCY = 银联非标准信用卡;3 = DC = 银联储蓄卡", index = 9, length = 0, require = true, serverType = "PaymentCardTypeCategory", type = SerializeType.Enum)
    public PaymentCardTypeCategoryEnum cardTypeCategory = PaymentCardTypeCategoryEnum.NULL;
    /**
     * 银行预留手机号
     */
    @SerializeField(format = "", index = 10, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String mobilephone = "";
    /**
     * 激活参考号
     */
    @SerializeField(format = "", index = 11, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String referenceID = "";
    /**
     * 验证码
     */
    @SerializeField(format = "", index = 12, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String verifyCode = "";

    /**
     * Stamps a fixed string onto the inherited realServiceCode field of every instance, including
     * one whose fields are still at their defaults.
     */
    public AddCardInformationModel() {
        super.realServiceCode = "31000301";
    }

    @Override
    public AddCardInformationModel clone() {
        AddCardInformationModel result = null;
        try {
            // Besides primitives and immutable Strings, the only field is the enum
            // cardTypeCategory, whose constants are single shared instances, so nothing is
            // replaced after super.clone().
            result = (AddCardInformationModel) super.clone();
        } catch (Exception e) {
            // On any exception the failure is only logged and result stays null, which is what the
            // caller then receives.
            BusinessLogUtil.d("Exception", e);
        }
        return result;
    }
}
