/*
 * Carries a coupon outcome as two optional strings, couponType and resultText, both defaulting to
 * "". The constructor sets a fixed realServiceCode on the base bean. Both fields are immutable
 * strings, so the copy from super.clone shares nothing mutable.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class FncCouponResultInformationModel extends CtripBusinessBean implements Cloneable{
    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 1, type = ProtoBufferField.Datatype.STRING)
    public String couponType = "";

    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 2, type = ProtoBufferField.Datatype.STRING)
    public String resultText = "";
    
    public FncCouponResultInformationModel() {
        super();
        super.realServiceCode = "31000303";
    }

    /**
     * On any exception the stack trace is printed and null is returned, so callers must check the
     * result.
     */
    @Override
    public FncCouponResultInformationModel clone() {
        FncCouponResultInformationModel newObj = null;
        try{
            newObj = (FncCouponResultInformationModel)super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newObj;
    }
}
