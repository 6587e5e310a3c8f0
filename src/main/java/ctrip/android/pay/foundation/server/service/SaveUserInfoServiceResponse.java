/*
 * Holds the reply to the save-real-name call: a result, its message, and an account information
 * model. The constructor gives it the same realServiceCode as SaveUserInfoServiceRequest. clone
 * returns a superclass copy, or null after printing the exception if copying fails.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.AccountInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 保存实名信息
 */
public class SaveUserInfoServiceResponse extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int result = 0;

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String resultMessage = "";

    /**
     * Begins as an empty AccountInformationModel rather than null. The same model type also
     * appears in ShowUserInfoServiceResponse and StageInfoQueryServiceResponse.
     */
    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public AccountInformationModel accountInfoModel = new AccountInformationModel();
    public SaveUserInfoServiceResponse() {
        realServiceCode = "31002401";
    }

    @Override
    public SaveUserInfoServiceResponse clone() {
        // Null comes back only when super.clone throws; the nested account model is not copied by
        // this method.
        SaveUserInfoServiceResponse model = null;
        try {
            model = (SaveUserInfoServiceResponse) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
