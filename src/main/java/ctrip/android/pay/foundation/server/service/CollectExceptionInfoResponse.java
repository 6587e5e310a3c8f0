/*
 * Response bean for the exception-report call. It holds an int result, whose format lists 0 for
 * success, 1 for a card number error and 2 for an unsupported card BIN, plus an optional
 * resultMessage. It uses the same realServiceCode as CollectExceptionInfoRequest.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

/**
 * 异常信息收集接口 返回
 *
 */
public class CollectExceptionInfoResponse extends CtripBusinessBean implements Cloneable{

    /**
     * 返回结果
     * 0 = Success = 成功;
     * 1 = Fail = 卡号错误;
     * 2=UnSuportBin=不支持此卡Bin;
     */
    @SerializeField(format="0 = Success = 成功;1 = Fail = 卡号错误;2=UnSuportBin=不支持此卡Bin;",index = 0, length = 0, require = true, serverType ="" ,type = SerializeType.Int4)
    @ProtoBufferField(label = Label.OPTIONAL,type = Datatype.INT32, tag=1)
    public int result = 0;

    /**
     * resultMessage
     */
    @SerializeField(format="",index = 1, length = 0, require = false, serverType ="" ,type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL,type = Datatype.STRING, tag=2)
    public String resultMessage = "";

    /**
     * 初始化APP端真实RealServiceCode
     */
    public CollectExceptionInfoResponse(){
        // Identical to the code in CollectExceptionInfoRequest.
        super.realServiceCode = "31001401";
    }

    @Override
    public CollectExceptionInfoResponse clone() {
        try {
            // With one int and one String, there is nothing to copy beyond super.clone().
            CollectExceptionInfoResponse o = (CollectExceptionInfoResponse) super.clone();
            return o;
        } catch (Exception e) {
            // Prints any exception and swallows it, so a caller sees only a null return.
            e.printStackTrace();
            return null;
        }
    }
}
