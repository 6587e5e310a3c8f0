/*
 * Holds the reply to a real-name lookup: result and message, the name, an ID type and number, and
 * an account model, each mapped to a serializer index and a protobuf tag one higher. The
 * constructor sets the inherited service code, and clone returns a superclass copy, or null if
 * copying throws.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.AccountInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 实名信息
 */
public class ShowUserInfoServiceResponse extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int result = 0;

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String resultMessage = "";

    /**
     * name, iDType and iDNo correspond to userName, iDType and iDNum in
     * SaveUserInfoServiceRequest. Copying between the classes needs these name changes and the
     * type change on iDType.
     */
    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String name = "";

    /**
     * An int here, although the save request sends iDType as a String. Moving a value from this
     * response into that request means converting the int to text.
     */
    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int iDType = 0;

    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String iDNo = "";

    /**
     * Begins as an empty account model, so reading its fields is null-free unless something
     * assigns null.
     */
    @SerializeField(index = 5, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public AccountInformationModel accountInfoModel = new AccountInformationModel();
    public ShowUserInfoServiceResponse() {
        realServiceCode = "31002601";
    }

    @Override
    public ShowUserInfoServiceResponse clone() {
        // Null is the result only if super.clone throws; the account model is not duplicated by
        // this method.
        ShowUserInfoServiceResponse model = null;
        try {
            model = (ShowUserInfoServiceResponse) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
