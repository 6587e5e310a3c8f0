/*
 * Describes the payment way value for whitelisted users as one serializable string ID, sent under
 * a fixed service code and copied through clone().
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

/**
 * 白名单用户的支付方式值实体
 *
 */

@SuppressWarnings({"serial", "unused"})
public class WhitePaymentWayEntityModel extends CtripBusinessBean implements Cloneable {

    @Override
    public WhitePaymentWayEntityModel clone() {
        WhitePaymentWayEntityModel cloneModel = null;
        try {
            // If super.clone() throws, the exception is only printed and null is returned, so a
            // caller must handle a null copy.
            cloneModel = (WhitePaymentWayEntityModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloneModel;
    }

    public WhitePaymentWayEntityModel() {
        super.realServiceCode = "31000102";
    }

    // The serialization index starts at zero while the protobuf tag starts at one, so index 0
    // pairs with tag 1.
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 1, type = Datatype.STRING)
    public String whitePaymentWayID = "";

}
