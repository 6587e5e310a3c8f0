/*
 * Order data for a QR payment: a description, an amount held as a string, and order and request
 * identifiers. The fields map to indexes 0 to 3 and protobuf tags 1 to 4, all optional and
 * defaulting to empty strings. clone relies on a shallow copy, since every field is a String.
 */
package ctrip.android.pay.scan.sender.service.model;

import com.hotfix.patchdispatcher.ASMUtils;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class QROrderInfoModel extends CtripBusinessBean implements Cloneable {
    /*
     * 订单描述
     */
    @SerializeField(index = 0, length = 0, require = false, serverType = "", type = SerializeType.Dynamic, format = "")
    @ProtoBufferField(tag = 1, label = Label.OPTIONAL, type = Datatype.STRING)
    public String desc = "";

    /*
     * 金额
     */
    @SerializeField(index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic, format = "")
    @ProtoBufferField(tag = 2, label = Label.OPTIONAL, type = Datatype.STRING)
    public String amount = "";

    /*
     * orderID
     */
    @SerializeField(index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic, format = "")
    @ProtoBufferField(tag = 3, label = Label.OPTIONAL, type = Datatype.STRING)
    public String orderID = "";

    /*
     * RequestID
     */
    @SerializeField(index = 3, length = 0, require = false, serverType = "", type = SerializeType.Dynamic, format = "")
    @ProtoBufferField(tag = 4, label = Label.OPTIONAL, type = Datatype.STRING)
    public String requestID = "";


    /**
     * A third service code, different from both the request's and the coupon model's.
     */
    public QROrderInfoModel() {
        super.realServiceCode = "31000320";
    }

    @Override
    public QROrderInfoModel clone() {
        // an installed hot-fix patch takes over this method
        if (ASMUtils.getInterface("c2cd77c83fcef1908997ac7a31707fb3", 1) != null)
            return (QROrderInfoModel) ASMUtils.getInterface("c2cd77c83fcef1908997ac7a31707fb3", 1).accessFunc(1, new Object[0], this);
        // Stays null if super.clone throws; the stack trace is printed and null is returned
        // instead of a copy.
        QROrderInfoModel newObj = null;
        try {
            // The copy shares the String references, but reassigning a field on one object never
            // changes the other, so no deeper copy is made.
            newObj = (QROrderInfoModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newObj;
    }
}
