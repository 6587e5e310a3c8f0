/*
 * Carries verification data for a payment, namely a password string, a nested TouchPayInfoModel
 * and a face registration token, serialized by index or protobuf tag. clone copies the bean and
 * then gives the copy its own TouchPayInfoModel, so changes to the copy's nested model do not
 * reach the original.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 安全信息
 */
public class PassportInformationModel extends CtripBusinessBean implements Cloneable {

    @SerializeField(
            index = 0,
            type = SerializeType.Dynamic
    )
    @ProtoBufferField(
            tag = 1,
            label = ProtoBufferField.Label.OPTIONAL,
            type = ProtoBufferField.Datatype.STRING
    )
    public String password = "";
    /**
     * The field starts as a new TouchPayInfoModel but can be set to null, which is why clone
     * checks it before copying.
     */
    @SerializeField(
            index = 1,
            type = SerializeType.NullableClass,
            serverType = "TouchPayInfo"
    )
    @ProtoBufferField(
            tag = 2,
            label = ProtoBufferField.Label.OPTIONAL,
            type = ProtoBufferField.Datatype.MESSAGE
    )
    public TouchPayInfoModel touchPayInfoModel = new TouchPayInfoModel();
    @SerializeField(
            index = 2,
            type = SerializeType.Dynamic
    )
    @ProtoBufferField(
            tag = 3,
            label = ProtoBufferField.Label.OPTIONAL,
            type = ProtoBufferField.Datatype.STRING
    )
    public String faceRegToken = "";

    public PassportInformationModel() {
        super.realServiceCode = "31003002";
    }

    @Override
    public PassportInformationModel clone() {
        PassportInformationModel clone = null;
        try {
            clone = (PassportInformationModel) super.clone();
            if (touchPayInfoModel != null) {
                // If this nested clone throws, the catch still returns the copy from super.clone,
                // holding the original's nested reference.
                clone.touchPayInfoModel = touchPayInfoModel.clone();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return clone;
    }
}
