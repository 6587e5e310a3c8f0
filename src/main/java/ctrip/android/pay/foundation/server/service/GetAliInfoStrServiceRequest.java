/*
 * Request bean whose service code GetAliInfoStrServiceResponse also sets. It carries platform,
 * request and order identifiers plus an optional pay token. Each ProtoBufferField tag equals the
 * SerializeField index plus one, and payToken is the only field marked not required. Every field
 * is a primitive or a String, so clone needs only the shallow super.clone copy.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class GetAliInfoStrServiceRequest extends CtripBusinessBean implements Cloneable {
    public GetAliInfoStrServiceRequest() {
        realServiceCode = "31002501";
    }

    @SerializeField(index = 0, length = 0, require = true, type = SerializeType.Int4, serverType = "", format = "")
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int serviceVersion = 0;
    /**
     * Platform code from the listed values, such as 2 for Android native. The default 0 is not
     * among them.
     */
    @SerializeField(index = 1, length = 0, require = true, type = SerializeType.Int4, serverType = "", format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid")
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int platform = 0;
    @SerializeField(index = 2, length = 0, require = true, type = SerializeType.Dynamic, serverType = "", format = "")
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String requestID = "";
    @SerializeField(index = 3, length = 0, require = true, type = SerializeType.Int20, serverType = "", format = "")
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.INT64, label = ProtoBufferField.Label.OPTIONAL)
    public long orderID = 0l;
    @SerializeField(index = 4, length = 0, require = false, type = SerializeType.Dynamic, serverType = "", format = "")
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String payToken = "";

    /**
     * Returns the shallow copy. If super.clone throws, it prints the stack trace and returns null.
     */
    @Override
    public GetAliInfoStrServiceRequest clone() {
        GetAliInfoStrServiceRequest bean = null;
        try {
            bean = (GetAliInfoStrServiceRequest) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
