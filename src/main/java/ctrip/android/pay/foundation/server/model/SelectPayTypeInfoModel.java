/*
 * Identifies the payment method the user picked: payment-way id, card type id, card info id, a
 * card-status code, and bankCode, brandId and sCardInfoId. Only paymentWayID, cardTypeID and
 * cardStatusBitMap are required. The three string fields at indexes 4 to 6 also carry
 * ProtoBufferField tags 1 to 3. The constructor sets realServiceCode, and clone copies via
 * super.clone.
 */
package ctrip.android.pay.foundation.server.model;


import ctrip.business.handle.protobuf.ProtoBufferField;import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * 选取的支付方式信息
 */
public class SelectPayTypeInfoModel extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String bankCode = "";

    @SerializeField(index = 5, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String brandId = "";

    /**
     * Holds a card info id as a string, next to the int cardInfoId at index 2.
     */
    @SerializeField(index = 6, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String sCardInfoId = "";

    public SelectPayTypeInfoModel() {
        super.realServiceCode = "31000101";
    }

    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String paymentWayID = "";
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    public int cardTypeID = 0;
    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    public int cardInfoId = 0;
    /**
     * The format text lists 0 for a new card, 1 for a used card and 3 for other, and gives no
     * meaning for 2; the default 0 therefore reads as a new card.
     */
    @SerializeField(format = "0 = New = 新卡;1 = Used = 曾用卡;3= 其它", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    public int cardStatusBitMap = 0;


    /**
     * A failing super.clone is logged and yields null.
     */
    public SelectPayTypeInfoModel clone() {
        SelectPayTypeInfoModel newSelectPayTypeInfoModel = null;
        try {
            newSelectPayTypeInfoModel = (SelectPayTypeInfoModel) super.clone();
        } catch (Exception Exception) {
            BusinessLogUtil.d("Exception", Exception);
        }
        return newSelectPayTypeInfoModel;
    }

}
