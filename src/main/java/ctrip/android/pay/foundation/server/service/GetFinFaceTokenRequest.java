/*
 * Request bean for the face-token service, whose code GetFinFaceTokenResponse also sets. It
 * carries platform, business type, request and order identifiers, plus optional source, product
 * and TPP strings. As in the sibling beans, each ProtoBufferField tag is the SerializeField index
 * plus one. The first five fields are marked required and the last four are not. clone is a plain
 * shallow copy, because no field holds a mutable object.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class GetFinFaceTokenRequest extends CtripBusinessBean implements Cloneable {
    public GetFinFaceTokenRequest() {
        realServiceCode = "31003601";
    }

    @SerializeField(index = 0, length = 0, require = true, type = SerializeType.Int4, serverType = "", format = "")
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int serviceVersion = 0;
    /**
     * This format lists only 1 = IOS_Native, unlike the fuller platform lists in the other request
     * beans. The default is 0.
     */
    @SerializeField(index = 1, length = 0, require = true, type = SerializeType.Int4, serverType = "", format = "1=IOS_Native")
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int platform = 0;
    /**
     * Unlike the business type fields elsewhere, this one names serverType BasicBusinessType and
     * is serialized as Int10. Its format lists only 0 for global, which is also the default.
     */
    @SerializeField(index = 2, length = 0, require = true, type = SerializeType.Int10, serverType = "BasicBusinessType", format = "0 = Global = 全局")
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int bustype = 0;
    @SerializeField(index = 3, length = 0, require = true, type = SerializeType.Dynamic, serverType = "", format = "")
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String requestID = "";
    /**
     * Named orderid here, unlike orderID in the other request beans. It is a long to match the
     * INT64 proto type.
     */
    @SerializeField(index = 4, length = 0, require = true, type = SerializeType.Int20, serverType = "", format = "")
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.INT64, label = ProtoBufferField.Label.OPTIONAL)
    public long orderid = 0l;
    @SerializeField(index = 5, length = 0, require = false, type = SerializeType.Dynamic, serverType = "", format = "")
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String source = "";
    @SerializeField(index = 6, length = 0, require = false, type = SerializeType.Dynamic, serverType = "", format = "")
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String productNo = "";
    @SerializeField(index = 7, length = 0, require = false, type = SerializeType.Dynamic, serverType = "", format = "")
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String tppCode = "";
    @SerializeField(index = 8, length = 0, require = false, type = SerializeType.Dynamic, serverType = "", format = "")
    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String realSource = "";

    /**
     * Returns the shallow copy. If super.clone throws, it prints the trace and returns null.
     */
    @Override
    public GetFinFaceTokenRequest clone() {
        GetFinFaceTokenRequest bean = null;
        try {
            bean = (GetFinFaceTokenRequest) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
