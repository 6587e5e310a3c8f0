/*
 * Describes the request that saves real-name details: order and card identifiers plus the user's
 * name and ID fields, laid out as public fields with a serializer index and a protobuf tag one
 * higher. The constructor assigns the same realServiceCode that SaveUserInfoServiceResponse uses,
 * which pairs the two. Callers build an instance, fill the fields, and hand it on; clone gives a
 * superclass copy, or null if copying throws.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 保存实名信息
 */
public class SaveUserInfoServiceRequest extends CtripBusinessBean implements Cloneable {
    /**
     * serviceVersion is an int here, while SendVerifyCodeRequest and SignContractBankPayRequest
     * declare a field with the same name as a String, so values cannot be copied across these
     * classes without conversion.
     */
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int serviceVersion = 0;

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int platform = 0;

    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String requestID = "";

    /**
     * Int20 on the serializer side is paired with INT64 in protobuf, so the full long range of
     * orderID is declared for both formats; the Int10 fields pair with INT32 instead.
     */
    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int20)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.INT64, label = ProtoBufferField.Label.OPTIONAL)
    public long orderID = 0;

    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int category = 0;

    @SerializeField(index = 5, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String cardInfoID = "";

    @SerializeField(index = 6, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String aliPayUID = "";

    @SerializeField(index = 7, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String authCode = "";

    @SerializeField(index = 8, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String userName = "";

    /**
     * iDType is a String in this request but an int in ShowUserInfoServiceResponse, so moving a
     * value between the two needs a conversion in one direction or the other.
     */
    @SerializeField(index = 9, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 10, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String iDType = "";

    /**
     * All string fields start as empty strings, so a request sent without filling a field carries
     * "" or nothing for it rather than null, depending on the serializer.
     */
    @SerializeField(index = 10, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 11, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String iDNum = "";
    /**
     * Uses the same service code as SaveUserInfoServiceResponse; changing one without the other
     * would break that pairing.
     */
    public SaveUserInfoServiceRequest() {
        realServiceCode = "31002401";
    }

    @Override
    public SaveUserInfoServiceRequest clone() {
        // If super.clone fails, the exception is printed and null is returned; no field is copied
        // further here.
        SaveUserInfoServiceRequest model = null;
        try {
            model = (SaveUserInfoServiceRequest) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
