/*
 * Carries one identifier string, with serializer index 0 and protobuf tag 1, plus a fixed service
 * code set in the constructor, and can be copied with clone.
 */
package ctrip.android.pay.business.model.payment.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class WhitePaymentWayEntityModel extends CtripBusinessBean implements
        Cloneable {

    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = Datatype.STRING, label = Label.OPTIONAL)
    public String whitePaymentWayID = "";

    public WhitePaymentWayEntityModel() {
        // Every new instance carries this fixed realServiceCode in the inherited field.
        super.realServiceCode = "31000102";
    }

    @Override
    public WhitePaymentWayEntityModel clone() {
        // Stays null and is returned as null when super.clone throws; otherwise the shallow copy
        // suffices, since the only own field is an immutable String.
        WhitePaymentWayEntityModel o = null;
        try {
            o = (WhitePaymentWayEntityModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

}
