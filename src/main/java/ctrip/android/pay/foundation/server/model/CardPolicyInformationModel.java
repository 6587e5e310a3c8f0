/*
 * Holds one card payment policy: which policy applies, a bitmap of the inputs the user must
 * supply, and a billing-address bitmap. The serializer orders fields by their SerializeField index
 * (0, 1, 2), and the constructor fixes the service code.
 */
package ctrip.android.pay.foundation.server.model;


import ctrip.business.handle.protobuf.ProtoBufferField;import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * CardPolicyInformation
 *
 */
@SuppressWarnings("FieldCanBeLocal")
public class CardPolicyInformationModel extends CtripBusinessBean implements Cloneable {

    /**
     * This is a plain choice of 1, 2 or 3, not a bit set, unlike the sub-bitmap below.
     */
    @SerializeField(format = "1=新增信用卡支付;2=曾用卡支付;3=更新信用卡支付",
            index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    public int cardPolicyType = 0;

    /**
     * This is a bitmap of required inputs; for example 1 | 2 | 64 = 67 asks for CVV2, holder name
     * and expiry.
     */
    @SerializeField(format = "1 = NeedCVV2 = 需要CVV2验证;" +
            "2 = NeedName = 需要持卡人名称;" +
            "4 = NeedCard = 需要证件;" +
            "8 = NeedCardNumber = 需要证件号码;" +
            "16 = NeedPhone = 需要手机;" +
            "32 = NeedVerify = 需要验证码;" +
            "64 = NeedExpire = 需要有效期;" +
            "128=NedCardNo=需要卡号;",
            index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int cardPolicySubBitMap = 0;

    /**
     * This is the only optional field here and the only one that also carries a ProtoBufferField
     * tag, so protobuf encoding sees it as tag 1 while the others have only SerializeField
     * metadata.
     */
    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int billAddressBitMap = 0;

    public CardPolicyInformationModel() {
        // The same service code, 31000101, is set by CardNumSegmentEntityModel and
        // CashABInformationModel.
        this.realServiceCode = "31000101";
    }

    @Override
    public CardPolicyInformationModel clone() {
        CardPolicyInformationModel bean = null;
        try {
            // The copy comes from super.clone(), and every field in this class is an int.
            bean = (CardPolicyInformationModel) super.clone();
        } catch (Exception e) {
            // On failure the exception is only logged, so the method returns null and callers must
            // check for it.
            BusinessLogUtil.d("Exception", e);
        }
        return bean;
    }
}
