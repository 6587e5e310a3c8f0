/*
 * Describes a request to look up agreement information for an order, as seven public fields with
 * SerializeField indices 0 to 6 and protobuf tags 1 to 7. The agreementType format lists four
 * kinds of agreement. agreementID and agreementNo are the only optional fields. The constructor
 * fixes the service code, and clone returns a copy or null.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * Unlike the SMS enquiry and pay-result beans, businessEType here has an empty format string, so
 * no value list is declared. It keeps serverType BasicBusinessType, index 2 and tag 3.
 */
public class QueryAgreementInfoRequest extends CtripBusinessBean implements Cloneable {

    /**
     * @param serviceVersion
     *            服务版本号
     */
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL, tag = 1)
    public int serviceVersion = 0;
    /**
     * @param platform
     *            客户端类型
     */
    @SerializeField(format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL, tag = 2)
    public int platform = 0;
    /**
     * @param businessEType
     *            业务类型
     */
    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "BasicBusinessType", type = SerializeType.Int10)
    @ProtoBufferField(type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL, tag = 3)
    public int businessEType = 0;
    /**
     * @param orderID
     *            订单号
     */
    @SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Int20)
    @ProtoBufferField(type = ProtoBufferField.Datatype.INT64, label = ProtoBufferField.Label.OPTIONAL, tag = 4)
    public long orderID = 0;
    /**
     * @param agreementType
     *            签约类型
     */
    @SerializeField(format = "1=快捷支付协议;2=代扣服务协议;3=银行快捷支付协议;4=优惠活动协议", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL, tag = 5)
    public int agreementType = 0;
    /**
     * @param agreementID
     *            协议ID
     */
    @SerializeField(format = "",  index = 5, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL, tag = 6)
    public String agreementID = "";
    /**
     * The annotation attributes are written in a different order from the other fields. Java
     * ignores attribute order, so this field still sits at index 6 and tag 7.
     */
    @SerializeField(index = 6, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String agreementNo = "";

    public QueryAgreementInfoRequest() {
        // Sets this request's own service code, which differs from the pay-result and SMS codes.
        super.realServiceCode = "31003402";
    }

    @Override
    public QueryAgreementInfoRequest clone() {
        // If super.clone() throws, the exception is printed and null is returned.
        QueryAgreementInfoRequest value = null;
        try {
            value = (QueryAgreementInfoRequest) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

}
