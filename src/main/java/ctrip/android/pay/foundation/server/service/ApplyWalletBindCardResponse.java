/*
 * Holds the reply to a wallet bind-card request: a result code, an error sub-code, debug and
 * result messages, and the bind-card address. The framework fills the public fields by serialize
 * index or protobuf tag, and the tag is always the index plus one here. Only result is marked
 * require = true.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class ApplyWalletBindCardResponse extends CtripBusinessBean implements Cloneable {

    /**
     * result uses the Int4 serialize type, and per its format text 0 means success and 1 means
     * fault. The field starts at 0, the success value, until deserialization overwrites it.
     */
    @SerializeField(format = "0 = Success = 成功;1 = Fault =  失败", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(tag = 1, type = Datatype.INT32, label = Label.OPTIONAL)
    public int result = 0;     //返回结果 ：0 = Success = 成功;1 = Fault =  失败

    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = Datatype.STRING, label = Label.OPTIONAL)
    public String subCode = "";  //错误码

    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = Datatype.STRING, label = Label.OPTIONAL)
    public String debugMessage = "";     //提示信息

    @SerializeField(format = "", index = 3, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = Datatype.STRING, label = Label.OPTIONAL)
    public String resultMessage = "";   //错误信息

    /**
     * walletBindUrl starts as an empty string, not null, like the other string fields.
     */
    @SerializeField(format = "", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 5, type = Datatype.STRING, label = Label.OPTIONAL)
    public String walletBindUrl = "";    //绑卡地址

    public ApplyWalletBindCardResponse() {
        super.realServiceCode = "31101302";
    }

    /**
     * Returns null, after printing the stack trace, if super.clone() throws.
     */
    @Override
    public ApplyWalletBindCardResponse clone() {
        ApplyWalletBindCardResponse model = null;
        try {
            model = (ApplyWalletBindCardResponse) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }


}
