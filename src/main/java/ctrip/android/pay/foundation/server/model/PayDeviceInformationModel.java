/*
 * Describes a device for the pay request as five strings plus keyGUID, each carrying a
 * SerializeField index. keyGUID also carries a ProtoBufferField tag. Every field starts as the
 * empty string rather than null, and only deviceModel is marked require = true. The constructor
 * fixes realServiceCode on the inherited base, and clone returns whatever super.clone produces.
 */
package ctrip.android.pay.foundation.server.model;


import ctrip.business.handle.protobuf.ProtoBufferField;import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * 设备信息
 */
public class PayDeviceInformationModel extends CtripBusinessBean implements Cloneable {
    /**
     * Declared above the constructor but takes index 5, after the fields at indexes 0 to 4; it is
     * the only field here with a protobuf tag, tag 1.
     */
    @SerializeField(index = 5, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String keyGUID = "";

    public PayDeviceInformationModel() {
        super.realServiceCode = "31000301";
    }

    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String deviceGUID = "";
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String deviceModel = "";
    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String wiFiMac = "";
    @SerializeField(format = "", index = 3, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String iMEI = "";
    @SerializeField(format = "", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String vendorId = "";

    /**
     * If super.clone throws, the exception is logged through BusinessLogUtil and null is returned,
     * so callers must handle a null copy.
     */
    public PayDeviceInformationModel clone() {
        PayDeviceInformationModel newPayDeviceInformationModel = null;
        try {
            newPayDeviceInformationModel = (PayDeviceInformationModel) super.clone();
        } catch (Exception Exception) {
            BusinessLogUtil.d("Exception", Exception);
        }
        return newPayDeviceInformationModel;
    }

}
