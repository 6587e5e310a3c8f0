/*
 * Holds the server's reply to a QR-code payment result query as public fields. Each field carries
 * two annotations: a SerializeField index for the index-ordered format and a ProtoBufferField tag,
 * which here is always that index plus one. The constructor sets the inherited realServiceCode,
 * and clone returns a copy made by the superclass, or null if copying fails.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.TouchPayInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 二维码支付结果查询
 */
public class QueryUnionPayQRCodeResponse extends CtripBusinessBean implements Cloneable {
    /**
     * Starts at 0, which is also what an absent optional INT32 reads as, so a 0 here does not by
     * itself show that the server sent a code.
     */
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int resultCode = 0;

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String resultMessage = "";

    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String cardInfoId = "";

    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String payDetail = "";

    /**
     * Holds a raw int with no unit or bounds applied in this class; 0 can mean either an explicit
     * zero or an absent field.
     */
    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int pollingInterval = 0;

    @SerializeField(index = 5, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int riskType = 0;

    /**
     * Starts as an empty model rather than null, so callers can read its fields without a null
     * check unless something later assigns null.
     */
    @SerializeField(index = 6, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public TouchPayInformationModel touchPayInfoModel = new TouchPayInformationModel();
    /**
     * Sets the inherited service code on every new instance, so a freshly built response carries
     * it before any field is filled.
     */
    public QueryUnionPayQRCodeResponse() {
        realServiceCode = "31000310";
    }

    @Override
    public QueryUnionPayQRCodeResponse clone() {
        // If super.clone throws, the exception is printed and null is returned instead of thrown,
        // so callers must null-check; this method copies no nested object itself.
        QueryUnionPayQRCodeResponse model = null;
        try {
            model = (QueryUnionPayQRCodeResponse) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
