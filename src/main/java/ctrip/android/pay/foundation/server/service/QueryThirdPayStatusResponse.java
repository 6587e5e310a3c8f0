/*
 * Carries the third-party status reply: a result int and message, a collection id, a status int
 * and a signature string, at indices 0 to 4 and tags 1 to 5. Its layout matches
 * PaymentSignContractResponse exactly, and its realServiceCode matches QueryThirdPayStatusRequest.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 第三方签约状态
 */
public class QueryThirdPayStatusResponse extends CtripBusinessBean implements Cloneable {
    /**
     * result defaults to 0, so a reply without it cannot be told apart from one that sends 0.
     */
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int result = 0;

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String resultMessage = "";

    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String collectionId = "";

    /**
     * thirdPayStatus is an INT32 at tag 4 and defaults to 0 when absent.
     */
    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int thirdPayStatus = 0;

    /**
     * The name is kept with this spelling, the same as in PaymentSignContractResponse.
     */
    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String thirdPaySigurature = "";
    public QueryThirdPayStatusResponse() {
        realServiceCode = "31002301";
    }

    @Override
    public QueryThirdPayStatusResponse clone() {
        QueryThirdPayStatusResponse model = null;
        try {
            model = (QueryThirdPayStatusResponse) super.clone();
        } catch (Exception e) {
            // A failed clone is printed and null is returned to the caller.
            e.printStackTrace();
        }
        return model;
    }
}
