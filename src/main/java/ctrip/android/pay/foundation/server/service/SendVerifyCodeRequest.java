/*
 * Describes a send-verification-code request, with version, platform, a reserved type and value
 * pair, flags and a location, each mapped to a serializer index and a protobuf tag one higher. The
 * constructor sets the same realServiceCode that SendVerifyCodeResponse uses. clone copies through
 * the superclass and yields null if that throws.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 发送验证码
 */
public class SendVerifyCodeRequest extends CtripBusinessBean implements Cloneable {
    /**
     * Unlike SaveUserInfoServiceRequest, this serviceVersion is a String, so a numeric version has
     * to be turned into text before it is set here.
     */
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String serviceVersion = "";

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int platform = 0;

    /**
     * reservedType and reservedValue sit side by side, an int and a String, and both default to 0
     * and an empty string when the caller leaves them unset.
     */
    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int reservedType = 0;

    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String reservedValue = "";

    /**
     * requestFlag and verifyCodeType are plain ints with no range checked in this class; their
     * default is 0.
     */
    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int requestFlag = 0;

    @SerializeField(index = 5, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int verifyCodeType = 0;

    /**
     * Latitude and longitude are carried as Strings rather than numbers, so whatever text the
     * caller puts in is sent unchanged; both default to empty strings.
     */
    @SerializeField(index = 6, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String latitude = "";

    @SerializeField(index = 7, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String longitude = "";
    /**
     * Shares its service code with SendVerifyCodeResponse.
     */
    public SendVerifyCodeRequest() {
        realServiceCode = "32001301";
    }

    @Override
    public SendVerifyCodeRequest clone() {
        // Returns null after printing the exception if super.clone throws.
        SendVerifyCodeRequest model = null;
        try {
            model = (SendVerifyCodeRequest) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
