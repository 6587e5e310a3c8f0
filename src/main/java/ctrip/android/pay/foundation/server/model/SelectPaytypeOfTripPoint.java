/*
 * Bean naming a selected pay type by brand, card type and card status. The first three fields are
 * required. Per its comment, cardStatusBitMap uses 0 for a new card, 1 for a used card and 3 for
 * other. bankCode identifies a new card and sCardInfoId a used card. The constructor sets the same
 * realServiceCode as DigitalCurrencyInformationModel.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class SelectPaytypeOfTripPoint extends CtripBusinessBean implements Cloneable {

    /**
     * brandId has no doc comment. It is required at index 0, tag 1, and defaults to an empty
     * string.
     */
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 1, type = ProtoBufferField.Datatype.STRING)
    public String brandId = "";

    /**
     * 卡类型ID
     */
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 2, type = ProtoBufferField.Datatype.INT32)
    public int cardTypeID = 0;

    /**
     * 0 = New = 新卡;1 = Used = 曾用卡;3= 其它
     */
    @SerializeField(format = "0 = New = 新卡;1 = Used = 曾用卡;3= 其它", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 3, type = ProtoBufferField.Datatype.INT32)
    public int cardStatusBitMap = 0;

    /**
     * 新卡标识
     */
    @SerializeField(format = "", index = 3, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 4, type = ProtoBufferField.Datatype.STRING)
    public String bankCode = "";

    /**
     * 曾用卡标识
     */
    @SerializeField(format = "", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 5, type = ProtoBufferField.Datatype.STRING)
    public String sCardInfoId = "";

    public SelectPaytypeOfTripPoint() {
        super.realServiceCode = "31000101";
    }

    /**
     * The exception from super.clone is printed and swallowed, so null may be returned.
     */
    @Override
    public SelectPaytypeOfTripPoint clone() {
        SelectPaytypeOfTripPoint cloneObj = null;
        try {
            cloneObj = (SelectPaytypeOfTripPoint) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloneObj;
    }
}
