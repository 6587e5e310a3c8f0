/*
 * Holds the card and identity details a user gives when verifying an activated card, as thirteen
 * public fields whose SerializeField index values run from 0 to 12. Six of them are marked
 * required: paymentWayID, mobilephone, brandId, brandType, channelId and exRateTransType. The
 * other seven may stay at their defaults of an empty string or zero. The constructor stamps a
 * fixed service code on each instance, and clone returns a copy, or null if copying fails.
 */
package ctrip.android.pay.business.model.payment.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * <b>类说明：</b>激活用户校验身份信息model
 */
public class ActivatedCardInformationModel extends CtripBusinessBean implements Cloneable {
    /**
     * 卡信息标识
     */
    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    public int cardInfoId = 0;
    /**
     * 银行卡号
     */
    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String cardNumber = "";
    /**
     * 支付方式ID
     */
    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String paymentWayID = "";
    /**
     * 卡安全码
     */
    @SerializeField(format = "", index = 3, length = 0, require = false, serverType = "", type = SerializeType.Code4)
    public String cVV2 = "";
    /**
     * 卡有效期
     */
    @SerializeField(format = "", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Date)
    public String expireDate = "";
    /**
     * 卡预留手机号
     */
    @SerializeField(format = "", index = 5, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String mobilephone = "";
    /**
     * 卡品牌ID
     */
    @SerializeField(format = "", index = 6, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String brandId = "";
    /**
     * 卡品牌类型
     */
    @SerializeField(format = "", index = 7, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String brandType = "";
    /**
     * 卡渠道ID
     */
    @SerializeField(format = "", index = 8, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String channelId = "";
    /**
     * 汇率转换类型
     */
    @SerializeField(format = "", index = 9, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int exRateTransType = 0;
    /**
     * 持卡人姓名
     */
    @SerializeField(format = "", index = 10, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String cardHolder = "";
    /**
     * 证件类型
     */
    @SerializeField(format = "", index = 11, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String idType = "";
    /**
     * 证件号码
     */
    @SerializeField(format = "", index = 12, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String idNumber = "";

    /**
     * Sets the inherited realServiceCode field to a fixed string, so every instance carries the
     * same code, even one built empty before any field is filled.
     */
    public ActivatedCardInformationModel() {
        super.realServiceCode = "31001801";
    }

    @Override
    public ActivatedCardInformationModel clone() {
        ActivatedCardInformationModel result = null;
        try {
            // Every field here is an int or an immutable String, so nothing on the copy needs
            // replacing after super.clone() returns.
            result = (ActivatedCardInformationModel) super.clone();
        } catch (Exception e) {
            // Any exception is only logged and swallowed, so result stays null and callers receive
            // null instead of an exception.
            BusinessLogUtil.d("Exception", e);
        }
        return result;
    }
}
