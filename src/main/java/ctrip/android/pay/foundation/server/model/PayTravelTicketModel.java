/*
 * Describes one gift ticket used in a payment and is the element type of
 * PayTicketInformationModel.travelTicketList. It holds ticket, brand and channel ids, a
 * BasicTravelTicketTypeEnum type, a password, a verify code, a PriceType amount and chargeMode.
 * The constructor sets realServiceCode, and clone returns the super.clone result, or null on
 * failure.
 */
package ctrip.android.pay.foundation.server.model;


import ctrip.business.handle.protobuf.ProtoBufferField;import ctrip.android.pay.foundation.server.enumModel.BasicTravelTicketTypeEnum;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * 礼品卡（任我游、任我行、XORY）信息
 */
public class PayTravelTicketModel extends CtripBusinessBean implements Cloneable {
    /**
     * Index 8 comes after amount at 7; this is the one field in this model with a protobuf tag.
     */
    @SerializeField(index = 8, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int chargeMode = 0;

    public PayTravelTicketModel() {
        super.realServiceCode = "31000301";
    }

    /**
     * ticketID is optional, while brandId, brandType, channelId, ticketEType and password are
     * marked required.
     */
    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String ticketID = "";
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String brandId = "";
    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String brandType = "";
    @SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String channelId = "";
    /**
     * Defaults to BasicTravelTicketTypeEnum.NULL rather than a Java null; the format text maps
     * codes 1, 2 and 3 to the letters X, Y and Z.
     */
    @SerializeField(format = "1 = X = 任我行;2 = Y = 任我游;3 = Z = 任我住", index = 4, length = 0, require = true, serverType = "BasicTravelTicketType", type = SerializeType.Enum)
    public BasicTravelTicketTypeEnum ticketEType = BasicTravelTicketTypeEnum.NULL;
    @SerializeField(format = "", index = 5, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String password = "";
    @SerializeField(format = "", index = 6, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String verifyCode = "";
    /**
     * The format string here is a lone semicolon, while every other field in this model uses an
     * empty format.
     */
    @SerializeField(format = ";", index = 7, length = 0, require = false, serverType = "", type = SerializeType.Price)
    public PriceType amount = new PriceType();

    /**
     * Any exception from super.clone is logged and null is returned.
     */
    public PayTravelTicketModel clone() {
        PayTravelTicketModel newPayTravelTicketModel = null;
        try {
            newPayTravelTicketModel = (PayTravelTicketModel) super.clone();
        } catch (Exception Exception) {
            BusinessLogUtil.d("Exception", Exception);
        }
        return newPayTravelTicketModel;
    }

}
