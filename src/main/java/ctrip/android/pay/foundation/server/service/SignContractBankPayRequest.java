/*
 * Describes the request for a signed-contract bank payment: order, request type and source, a
 * payment password, a location, and a touch-pay wallet model. Each field is mapped to a serializer
 * index and the protobuf tag one above it. The constructor sets the same realServiceCode as
 * SignContractBankPayResponse. clone returns a superclass copy or null.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.TouchPayInfoWalletModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 签约银行支付
 */
public class SignContractBankPayRequest extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String serviceVersion = "";

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int platform = 0;

    /**
     * A long with Int20 and INT64 mappings, matching how orderID and orderId are declared in the
     * other requests here.
     */
    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int20)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT64, label = ProtoBufferField.Label.OPTIONAL)
    public long orderId = 0;

    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int requestType = 0;

    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int source = 0;

    /**
     * Carried as a plain String and passed on as whatever text the caller sets; this class does
     * nothing to it.
     */
    @SerializeField(index = 5, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String paymentPassword = "";

    /**
     * Latitude and longitude are Strings, as in SendVerifyCodeRequest, and default to empty
     * strings.
     */
    @SerializeField(index = 6, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String latitude = "";

    @SerializeField(index = 7, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String longitude = "";

    /**
     * Uses TouchPayInfoWalletModel, a different type from the TouchPayInformationModel in
     * QueryUnionPayQRCodeResponse despite the identical field name. A value cannot be moved
     * between the two fields directly.
     */
    @SerializeField(index = 8, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public TouchPayInfoWalletModel touchPayInfoModel = new TouchPayInfoWalletModel();
    /**
     * Shares its service code with SignContractBankPayResponse.
     */
    public SignContractBankPayRequest() {
        realServiceCode = "31003405";
    }

    @Override
    public SignContractBankPayRequest clone() {
        // If super.clone fails, null is returned after the exception is printed. The touch-pay
        // model is not copied here, so a clone may share it with the original.
        SignContractBankPayRequest model = null;
        try {
            model = (SignContractBankPayRequest) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
