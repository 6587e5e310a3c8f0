/*
 * Holds the reply of the account-information call and sets the same realServiceCode as
 * GetAccountInfoRequest. Each field's ProtoBufferField tag is its SerializeField index plus one,
 * and only result is marked required. clone copies the bean shallowly, then clones the nested
 * account model so the copy does not share it.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.AccountInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class GetAccountInfoResponse extends CtripBusinessBean implements Cloneable {
    public GetAccountInfoResponse() {
        realServiceCode = "31001501";
    }

    /**
     * Per the format, 0 means success and 1 means failure. Because the default is also 0, a bean
     * whose result was never set holds the success value.
     */
    @SerializeField(index = 0, length = 0, require = true, type = SerializeType.Int4, serverType = "", format = "0 = Success = 成功;" +
            "1 = Fail = 失败;")
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int result = 0;
    @SerializeField(index = 1, length = 0, require = false, type = SerializeType.Dynamic, serverType = "", format = "")
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String resultMessage = "";
    @SerializeField(index = 2, length = 0, require = false, type = SerializeType.Dynamic, serverType = "", format = "")
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String payToken = "";
    @SerializeField(index = 3, length = 0, require = false, type = SerializeType.NullableClass, serverType = "AccountInformation", format = "")
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public AccountInformationModel accountInfoModel = new AccountInformationModel();

    /**
     * If cloning throws, this prints the stack trace and returns null. A null accountInfoModel
     * stays null in the copy, because the null check skips the nested clone.
     */
    @Override
    public GetAccountInfoResponse clone() {
        GetAccountInfoResponse bean = null;
        try {
            bean = (GetAccountInfoResponse) super.clone();
            if (accountInfoModel != null) {
                bean.accountInfoModel = accountInfoModel.clone();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
