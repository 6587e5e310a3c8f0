/*
 * Describes a payment request for the bind-pay flow: request ID, pay type, extension flags, payee,
 * service number, payment method and point support. Each field is mapped by SerializeField index
 * and by a ProtoBufferField tag one greater than that index. The constructor gives every field a
 * default, and clone copies the bean through the superclass.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * The codes listed for payType (1, 2, 4, 8, 16) and payExtend (1, 2, 4, 8) are distinct powers of
 * two, each occupying its own bit. payee and payEType use the small codes 1 and 2.
 */
public class BindPayReqInformationModel extends CtripBusinessBean implements Cloneable {
    /**
     * 支付请求ID
     */
    @SerializeField(format = "", length = 0, require = false, index = 0, type = SerializeType.Dynamic, serverType = "")
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String requestID;
    /**
     * 支付类型
     * 1=Pay=支付;
     * 2=Guarantee=担保;
     * 4=PreAuth=预授权;
     * 8= PrePay=先付;
     * 16= aftPay=后付;
     */
    @SerializeField(format = "1 = Pay = 支付;2 = Guarantee = 担保;4= PreAuth=预授权;8=PrePay=先付;16=aftPay=后付;", length = 0, require = true, index = 1, type = SerializeType.Int10, serverType = "")
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int payType;
    /**
     * 风控状态
     * 1=实时风控;
     * 2=选择DCC支付;
     * 4=指纹支付;
     * 8=实时支付
     */
    @SerializeField(format = "1=实时风控;2=选择DCC支付;4=指纹支付;8=实时支付", length = 0, require = true, index = 2, type = SerializeType.Int10, serverType = "")
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int payExtend;
    /**
     * 延时记账接收者
     * 1=ToCtrip=预付给携程;
     * 2=ToAgent=预付给代理(酒店);
     */
    @SerializeField(format = "1 = ToCtrip = 预付给携程;2 = ToAgent = 预付给代理(酒店);", length = 0, require = true, index = 3, type = SerializeType.Int10, serverType = "")
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int payee;
    /**
     * 服务号
     */
    @SerializeField(format = "", length = 0, require = false, index = 4, type = SerializeType.Dynamic, serverType = "")
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String seqID;

    /**
     * 支付方式
     * 1=钱包;
     * 2=银行卡
     */
    @SerializeField(format = "1=钱包;2=银行卡", length = 0, require = true, index = 5, type = SerializeType.Int10, serverType = "")
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int payEType;
    /**
     * 是否支持Point
     */
    @SerializeField(format = "", length = 0, require = true, index = 6, type = SerializeType.Boolean, serverType = "")
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.BOOL, label = ProtoBufferField.Label.OPTIONAL)
    public boolean isPointSupported;

    /**
     * All numeric fields start at 0, which is none of the codes listed for payType, payExtend,
     * payee or payEType. A new instance therefore holds no listed choice until a caller assigns
     * one. Strings start as "" rather than null.
     */
    public BindPayReqInformationModel() {
        this.requestID = "";
        this.payType = 0;
        this.payExtend = 0;
        this.payee = 0;
        this.payEType = 0;
        this.isPointSupported = false;
        this.seqID = "";
        // This is the same realServiceCode as the order and wallet bind-pay models in this
        // package.
        realServiceCode = "31002002";
    }

    /**
     * Every field is a primitive or a String, so no field is copied or replaced after super.clone.
     */
    @Override
    public BindPayReqInformationModel clone() {
        BindPayReqInformationModel bean = null;
        try {
            bean = (BindPayReqInformationModel) super.clone();
        } catch (Exception e) {
            // A failure in super.clone is printed, and clone returns null instead of throwing.
            e.printStackTrace();
        }
        return bean;
    }
}
