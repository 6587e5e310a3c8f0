/*
 * Carries the chosen third-party payment for a pay request. It holds payment-way, brand and
 * channel ids, a third-party type id, sub-type and code, an optional card number, a PriceType
 * amount, and chargeMode, couponId and extendJson. Fields are public, each with a SerializeField
 * index from 0 to 11. The last three also carry ProtoBufferField tags 1 to 3, in the same order as
 * their indexes 9 to 11. The constructor sets realServiceCode, and clone copies through
 * super.clone.
 */
package ctrip.android.pay.foundation.server.model;


import ctrip.business.handle.protobuf.ProtoBufferField;import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * 第三方支付信息
 */
public class PayThirdPartyInformationModel extends CtripBusinessBean implements Cloneable {
    /**
     * chargeMode, couponId and extendJson are declared first but take indexes 9, 10 and 11, after
     * thirdAmount at 8; each of them is optional.
     */
    @SerializeField(index = 9, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int chargeMode = 0;

    @SerializeField(index = 10, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String couponId = "";

    @SerializeField(index = 11, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String extendJson = "";

    public PayThirdPartyInformationModel() {
        super.realServiceCode = "31000301";
    }

    /**
     * Every field from here down to thirdAmount is marked require = true except thirdPayCardNum at
     * index 7.
     */
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String paymentWayID = "";
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String brandId = "";
    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String brandType = "";
    @SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String channelId = "";
    /**
     * thirdTypeID is typed Int10 and thirdSubTypeID Int4, though both are Java ints.
     */
    @SerializeField(format = "", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int thirdTypeID = 0;
    @SerializeField(format = "", index = 5, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    public int thirdSubTypeID = 0;
    @SerializeField(format = "", index = 6, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String thirdTypeCode = "";
    @SerializeField(format = "", index = 7, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String thirdPayCardNum = "";
    @SerializeField(format = "", index = 8, length = 0, require = true, serverType = "", type = SerializeType.Price)
    public PriceType thirdAmount = new PriceType();

    /**
     * If super.clone throws, the exception goes to BusinessLogUtil.d and null is returned.
     */
    public PayThirdPartyInformationModel clone() {
        PayThirdPartyInformationModel newPayThirdPartyInformationModel = null;
        try {
            newPayThirdPartyInformationModel = (PayThirdPartyInformationModel) super.clone();
        } catch (Exception Exception) {
            BusinessLogUtil.d("Exception", Exception);
        }
        return newPayThirdPartyInformationModel;
    }

}
