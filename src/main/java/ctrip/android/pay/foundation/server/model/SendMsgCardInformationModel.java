/*
 * Carries the card details sent with a request for an SMS verification code. It holds brand,
 * channel and bind ids, card ids, card number, expiry and verify number, holder and id-document
 * data, currency, payment way, card type, bank code and name, and a PointQueryInformationModel. It
 * has no ProtoBufferField tags, only SerializeField indexes 0 to 17. The constructor sets a
 * realServiceCode that differs from every other model here, and clone returns the super.clone
 * result.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * 发短信验证码的卡信息
 */
public class SendMsgCardInformationModel extends CtripBusinessBean implements Cloneable {
    public SendMsgCardInformationModel() {
        super.realServiceCode = "31001601";
    }

    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String brandId = "";
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String brandType = "";
    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String channelId = "";
    /**
     * bindId is required, as are brandId, brandType and channelId; the card ids below are
     * optional.
     */
    @SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String bindId = "";
    /**
     * cardInfoId is a String here, while SelectPayTypeInfoModel keeps cardInfoId as an int.
     */
    @SerializeField(format = "", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String cardInfoId = "";
    /** The card's id as the sms requests send it. */
    @SerializeField(format = "", index = 16, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String sCardInfoId = "";
    /**
     * The format text marks cardNo and expiryDate as sent encrypted. cardVerifyNo below is also
     * encrypted, and its format text says it is required for credit cards and has 3 digits, even
     * though require is false.
     */
    @SerializeField(format = "使用携程密文(CtripData，下同)", index = 5, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String cardNo = "";
    @SerializeField(format = "使用携程密文(CtripData，下同)", index = 6, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String expiryDate = "";
    @SerializeField(format = "信用卡必填，3位数字，使用携程密文", index = 7, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String cardVerifyNo = "";
    @SerializeField(format = "", index = 8, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String cardHolder = "";
    @SerializeField(format = "", index = 9, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String idType = "";
    @SerializeField(format = "", index = 10, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String idNumber = "";
    /**
     * A Code4 field whose format text asks for a fixed 3-character code such as CNY; it is
     * required.
     */
    @SerializeField(format = "3位定长字符：CNY", index = 11, length = 0, require = true, serverType = "", type = SerializeType.Code4)
    public String currency = "";
    @SerializeField(format = "", index = 12, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String paymentWayID = "";
    @SerializeField(format = "", index = 13, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int cardTypeID = 0;
    /**
     * Source order differs from index order: bankcode is 14, pointInfo 15, sCardInfoId 16 and
     * bankName 17, so the next free index is 18.
     */
    @SerializeField(format = "", index = 14, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String bankcode = "";
    @SerializeField(format = "", index = 17, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String bankName = "";
    /**
     * Starts as a new PointQueryInformationModel rather than null, and is the only nested object
     * field in this model.
     */
    @SerializeField(format = "", index = 15, length = 0, require = false, serverType = "PointQueryInformation", type = SerializeType.NullableClass)
    public PointQueryInformationModel pointInfo = new PointQueryInformationModel();

    /**
     * This is a shallow copy: pointInfo is shared with the original. If cloning fails, the error is logged
     * and null is returned.
     */
    public SendMsgCardInformationModel clone() {
        SendMsgCardInformationModel newSendMsgCardInformationModel = null;
        try {
            newSendMsgCardInformationModel = (SendMsgCardInformationModel) super.clone();
        } catch (Exception Exception) {
            BusinessLogUtil.d("Exception", Exception);
        }
        return newSendMsgCardInformationModel;
    }

}
