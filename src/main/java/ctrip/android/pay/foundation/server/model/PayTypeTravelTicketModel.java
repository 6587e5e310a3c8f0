/*
 * Describes a gift ticket as offered for payment. It holds ticket, brand and channel ids, face
 * value and available amount as PriceType, a type enum, two status codes, an expiry date, and the
 * fee fields chargeMode, feeRate and needFee. The ten fields at indexes 0 to 9 are all marked
 * required. The three fee fields at 10 to 12 are optional and also carry ProtoBufferField tags 1
 * to 3. The constructor sets a realServiceCode different from PayTravelTicketModel's, and clone
 * copies through super.clone.
 */
package ctrip.android.pay.foundation.server.model;


import ctrip.business.handle.protobuf.ProtoBufferField;import ctrip.android.pay.foundation.server.enumModel.BasicTravelTicketTypeEnum;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * 礼品卡类型、余额、过期时间（任我游、任我行、XORY）
 */
public class PayTypeTravelTicketModel extends CtripBusinessBean implements Cloneable {
    /**
     * The three fee fields are optional; needFee starts false, and feeRate is kept as a string,
     * not a number.
     */
    @SerializeField(index = 10, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int chargeMode = 0;

    @SerializeField(index = 11, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String feeRate = "";

    @SerializeField(index = 12, format = "", length = 0, require = false, serverType = "", type = SerializeType.Boolean)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.BOOL, label = ProtoBufferField.Label.OPTIONAL)
    public boolean needFee = false;

    public PayTypeTravelTicketModel() {
        super.realServiceCode = "31000101";
    }

    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String ticketID = "";
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String brandId = "";
    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String brandType = "";
    @SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String channelId = "";
    /**
     * faceValue and availableAmount are separate PriceType objects, each created here so neither
     * starts null.
     */
    @SerializeField(format = "", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Price)
    public PriceType faceValue = new PriceType();
    @SerializeField(format = "", index = 5, length = 0, require = true, serverType = "", type = SerializeType.Price)
    public PriceType availableAmount = new PriceType();
    @SerializeField(format = "1 = X = 任我行;2 = Y = 任我游;3 = Z = 任我住", index = 6, length = 0, require = true, serverType = "BasicTravelTicketType", type = SerializeType.Enum)
    public BasicTravelTicketTypeEnum ticketEType = BasicTravelTicketTypeEnum.NULL;
    /**
     * Per the format text, 0 means usable and 1 not usable, so the int default of 0 reads as
     * usable until the field is set.
     */
    @SerializeField(format = "0=可用;1=不可用", index = 7, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    public int ticketStatus = 0;
    /**
     * The format text lists only code 2, meaning a phone verification code is needed; no other
     * values are described.
     */
    @SerializeField(format = "2=NeedVirifyPhoneCode=需要手机验证码验证", index = 8, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    public int travelTicketStatus = 0;
    /**
     * A String typed as SerializeType.DateTime; it starts empty, not null.
     */
    @SerializeField(format = "", index = 9, length = 0, require = true, serverType = "", type = SerializeType.DateTime)
    public String expireDate = "";

    /**
     * If super.clone fails, the exception is logged and null comes back.
     */
    public PayTypeTravelTicketModel clone() {
        PayTypeTravelTicketModel newPayTypeTravelTicketModel = null;
        try {
            newPayTypeTravelTicketModel = (PayTypeTravelTicketModel) super.clone();
        } catch (Exception Exception) {
            BusinessLogUtil.d("Exception", Exception);
        }
        return newPayTypeTravelTicketModel;
    }

}
