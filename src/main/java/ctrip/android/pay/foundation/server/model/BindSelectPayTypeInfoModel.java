/*
 * Identifies the pay type that was picked: a payment way ID plus a card ID, held both as an int
 * and as a String. Only paymentWayID is flagged require = true. The constructor sets defaults, and
 * clone copies the bean.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class BindSelectPayTypeInfoModel extends CtripBusinessBean implements Cloneable {
    /**
     * 支付方式ID
     */
    @SerializeField(format = "", length = 0, require = true, index = 0, type = SerializeType.Dynamic, serverType = "")
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String paymentWayID;

    /**
     * 银行卡ID
     */
    @SerializeField(format = "", length = 0, require = false, index = 1, type = SerializeType.Int10, serverType = "")
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int cardInfoId;

    /**
     * 银行卡信息ID
     */
    @SerializeField(format = "", length = 0, require = false, index = 2, type = SerializeType.Dynamic, serverType = "")
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String sCardInfoId;

    /**
     * A new selection has an empty payment way ID, card ID 0 and an empty card info string, none
     * of them null.
     */
    public BindSelectPayTypeInfoModel() {
        paymentWayID = "";
        cardInfoId = 0;
        sCardInfoId = "";
        // Same realServiceCode as BindReqInformationModel and BindWalletInformationModel.
        realServiceCode = "31002001";
    }

    @Override
    public BindSelectPayTypeInfoModel clone() {
        BindSelectPayTypeInfoModel bean = null;
        try {
            bean = (BindSelectPayTypeInfoModel) super.clone();
        } catch (Exception e) {
            // The error is printed, and clone returns null.
            e.printStackTrace();
        }
        return bean;
    }
}
