/*
 * Holds one blacklisted payment way ID as a single field flagged require = true, mapped to
 * SerializeField index 0 and protobuf tag 1. The constructor defaults it to "", and clone prints
 * any error and returns null on failure.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class BlackPaymentWayEntityModel extends CtripBusinessBean implements Cloneable {
    /**
     * 黑名单支付ID
     */
    @SerializeField(format = "", length = 0, require = true, index = 0, type = SerializeType.Dynamic, serverType = "")
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String blackPaymentWayID;

    public BlackPaymentWayEntityModel() {
        blackPaymentWayID = "";
        // Same realServiceCode as BindSearchOrderInformationModel.
        realServiceCode = "31000102";
    }

    @Override
    public BlackPaymentWayEntityModel clone() {
        BlackPaymentWayEntityModel bean = null;
        try {
            bean = (BlackPaymentWayEntityModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
