/*
 * Response body for the pay-code status query, paired with QueryCodePayStatusRequest through the
 * same service code. result reports the service outcome, with 0 for success and 1 for failure per
 * its format. payStatus separately carries the payment state: 1 submitted, 2 password needed, 3
 * paid, 4 failed, 5 no result. result starts at -1 and payStatus at 0, so an unfilled response
 * matches none of the listed values. clone copies every field and gives the copy its own
 * result-info model.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.android.pay.foundation.server.model.ResultInfoModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

/**
 * The four String fields default to empty strings rather than null. The nested result-info model
 * starts as a fresh instance, and its SerializeType.NullableClass marks it as a field that may be
 * null.
 */
public class QueryCodePayStatusResponse  extends CtripBusinessBean implements Cloneable{

    /**
     * 服务返回状态
     */
    @SerializeField(format="0: 成功;1: 失败;;", index = 0, length=0, require = true, serverType="", type=SerializeType.Int4)
    @ProtoBufferField(tag=1,type=Datatype.INT32, label=Label.OPTIONAL)
    public int result = -1 ;

    /**
     * 子错误码
     */
    @SerializeField(format="", index = 1, length=0, require = false, serverType="", type=SerializeType.Dynamic)
    @ProtoBufferField(tag=2,type=Datatype.STRING, label=Label.OPTIONAL)
    public String subCode = "" ;

    /**
     * 返回信息
     */
    @SerializeField(format="", index = 2, length=0, require = false, serverType="", type=SerializeType.Dynamic)
    @ProtoBufferField(tag=3,type=Datatype.STRING, label=Label.OPTIONAL)
    public String resultMessage = "" ;

    /**
     * 调试信息
     */
    @SerializeField(format="", index = 3, length=0, require = false, serverType="", type=SerializeType.Dynamic)
    @ProtoBufferField(tag=4,type=Datatype.STRING, label=Label.OPTIONAL)
    public String debugMessage = "" ;

    /**
     * 支付状态：1=支付已提交,2=需要验证密码,3=支付成功,4=支付失败,5=无结果
     */
    @SerializeField(format="1=支付已提交;2=需要验证密码;3=支付成功;4=支付失败;5=无结果", index = 4, length=0, require = false, serverType="", type=SerializeType.Int10)
    @ProtoBufferField(tag=5,type=Datatype.INT32, label=Label.OPTIONAL)
    public int payStatus = 0 ;

    /**
     * 支付单ID
     */
    @SerializeField(format="", index = 5, length=0, require = false, serverType="", type=SerializeType.Dynamic)
    @ProtoBufferField(tag=6,type=Datatype.STRING, label=Label.OPTIONAL)
    public String payRequestID = "" ;

    /**
     * 支付Token
     */
    @SerializeField(format="", index = 6, length=0, require = false, serverType="", type=SerializeType.Dynamic)
    @ProtoBufferField(tag=7,type=Datatype.STRING, label=Label.OPTIONAL)
    public String payToken = "" ;

    /**
     * 结果信息
     */
    @SerializeField(format="", index = 7, length=0, require = false, serverType="", type=SerializeType.NullableClass)
    @ProtoBufferField(tag=8,type=Datatype.MESSAGE, label=Label.OPTIONAL)
    public ResultInfoModel resultInfoModel = new ResultInfoModel();


    public QueryCodePayStatusResponse (){
        // This must match the code set by QueryCodePayStatusRequest, since the two classes form
        // one call pair.
        super.realServiceCode="31003001";
    }

    @Override
    public  QueryCodePayStatusResponse clone(){
        QueryCodePayStatusResponse object = null;
        try {
            // super.clone copies the ints and the String references, which need nothing more
            // because Strings are immutable.
            object = (QueryCodePayStatusResponse) super.clone();
            if(this.resultInfoModel!=null){
                // The result-info model is the only mutable field, so it is replaced by its own
                // clone. This keeps edits to the copy from reaching the original. A null model is
                // left null.
                object.resultInfoModel=this.resultInfoModel.clone();
            }
        } catch (Exception e) {
            // Failure is only logged. null comes back when super.clone itself threw; otherwise a
            // copy that may still share the original's result-info model is returned.
            e.printStackTrace();
        }

        return object;

    }

}
