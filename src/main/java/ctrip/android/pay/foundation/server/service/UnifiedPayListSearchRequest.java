/*
 * Builds the request that lists payment options for an order. It holds identifiers as plain fields
 * and client and device details as nested models, all serialized by the framework through their
 * index and tag annotations. The constructor assigns the fixed service code, and clone() produces
 * a shallow copy for reuse.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.ClientInfoModel;
import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 支付方式查询(统一)
 */
public class UnifiedPayListSearchRequest extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String requestId = "";

    /**
     * The order number uses Int20 on the serializer side and INT64 for protobuf. Both must
     * describe a 64-bit value, or large order numbers would be cut off.
     */
    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int20)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT64, label = ProtoBufferField.Label.OPTIONAL)
    public long orderId = 0;

    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String payToken = "";

    /**
     * forStatistics is an opaque string sent unchanged. It defaults to "" rather than null.
     */
    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String forStatistics = "";

    /**
     * Both nested models start as empty instances, so callers can write into clientInfoModel and
     * deviceInfoModel without null checks unless they have reassigned them.
     */
    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public ClientInfoModel clientInfoModel = new ClientInfoModel();

    @SerializeField(index = 5, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public PayDeviceInformationModel deviceInfoModel = new PayDeviceInformationModel();
    /**
     * Each new instance is bound to this one service code in the constructor, and no setter
     * changes it later.
     */
    public UnifiedPayListSearchRequest() {
        realServiceCode = "31100102";
    }

    @Override
    public UnifiedPayListSearchRequest clone() {
        UnifiedPayListSearchRequest model = null;
        try {
            // The copy is shallow, so clientInfoModel and deviceInfoModel are the same objects in
            // both requests. On failure null is returned after the trace is printed.
            model = (UnifiedPayListSearchRequest) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
