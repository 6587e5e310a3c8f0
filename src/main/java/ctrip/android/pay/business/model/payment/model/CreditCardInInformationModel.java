/*
 * Holds one payment card's type ID, category, number and policy bitmap as a serializable bean,
 * with SerializeField indexes 0 to 3 fixing the field order. The policy bitmap combines the flags
 * listed in its format, so 17 (1 + 16) means CVV2 and phone are both needed. clone copies an
 * instance through the base class.
 */
package ctrip.android.pay.business.model.payment.model;

import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

public class CreditCardInInformationModel extends CtripBusinessBean implements Cloneable {

    public CreditCardInInformationModel() {
        // Stores the fixed service code in the inherited realServiceCode field for every instance
        // created through this constructor.
        super.realServiceCode = "31000601";
    }

    /**
     * Index 0 puts the card type ID first in the serialized order, and none of the four fields is
     * required.
     */
    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    public int cardTypeID = 0;

    /// 卡类别(信用卡、储蓄卡等)
    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "PaymentCardTypeCategory", type = SerializeType.Enum)
    public PaymentCardTypeCategoryEnum cardTypeCategory = PaymentCardTypeCategoryEnum.NULL;

    /// 卡号
    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String cardNumber = "";

    /// 卡限制策略(参与的流程策略)
    @SerializeField(format = "1 = 需要CVV2验证;2 = 需要持卡人名称;4 = 需要证件;8 = 需要证件号码;16 = 需要手机;32 = 需要验证码;64 = 有效期", index = 3, length = 0, require = false, serverType = "", type = SerializeType.Int4)
    public int cardPolicyBitMap = 0;

    @Override
    public CreditCardInInformationModel clone() {
        CreditCardInInformationModel ret = null;
        try {
            ret = (CreditCardInInformationModel) super.clone();
        } catch (Exception e) {
            // Any failure, including CloneNotSupportedException, is only logged, so the method
            // then returns null and callers must check for it.
            BusinessLogUtil.d("Exception", e);
        }
        return ret;
    }
}
