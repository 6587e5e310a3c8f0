/*
 * Carries one QR-code operation, with a service version, a platform, an operation type, a
 * verification code, a card reference and passport details. These are serialized from the field
 * annotations in index order. The constructor sets the service code, and clone() gives a shallow
 * copy.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.PassportInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 二维码操作
 */
public class UnionPayQRCodeOperateRequest extends CtripBusinessBean implements Cloneable {
    /**
     * serviceVersion and platform are ints that default to 0. They come first here, at indexes 0
     * and 1 with tags 1 and 2, so requestId moves to index 2 and tag 3.
     */
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int serviceVersion = 0;

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int platform = 0;

    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String requestId = "";

    /**
     * optType selects the operation as an int. This class does not list the allowed values.
     */
    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int optType = 0;

    /**
     * vCode is sent as given, and "" means no code was entered.
     */
    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String vCode = "";

    /**
     * cardInfoId is sent as given, and "" means no card was chosen.
     */
    @SerializeField(index = 5, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String cardInfoId = "";

    /**
     * passPortModel starts as an empty PassportInformationModel and is shared with any clone.
     */
    @SerializeField(index = 6, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public PassportInformationModel passPortModel = new PassportInformationModel();
    /**
     * The fixed service code is assigned on construction and is not affected by optType.
     */
    public UnionPayQRCodeOperateRequest() {
        realServiceCode = "31000311";
    }

    @Override
    public UnionPayQRCodeOperateRequest clone() {
        UnionPayQRCodeOperateRequest model = null;
        try {
            // If copying fails, the error is printed and the method returns null.
            model = (UnionPayQRCodeOperateRequest) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
