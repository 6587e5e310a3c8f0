/*
 * Builds the request that starts password authentication. It sends a service version, a platform
 * code, a nested device-information model, a request ID and a key GUID. The constructor sets the
 * service code that InitPwdAuthResponse also uses. clone copies the nested model so the copy does
 * not point at the original device info.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class InitPwdAuthRequest extends CtripBusinessBean implements Cloneable{
    @SerializeField(index = 0, length = 0, type = SerializeType.Int4, require = true, serverType = "", format = "")
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int serviceVersion = 0;
    /**
     * The format note maps platform codes 1 to 7, for example 2=Android_Native and
     * 4=Android_Hybrid. The field defaults to 0, which is outside that list.
     */
    @SerializeField(index = 1, length = 0, type = SerializeType.Int4, require = true, serverType = "", format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid")
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int platform = 0;
    /**
     * deviceInfoModel is a NullableClass field. It starts as an empty PayDeviceInformationModel
     * but can be set to null, which is why clone checks it.
     */
    @SerializeField(index = 2, length = 0, type = SerializeType.NullableClass, require = false, serverType = "PayDeviceInformation", format = "")
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public PayDeviceInformationModel deviceInfoModel = new PayDeviceInformationModel();
    /**
     * requestID and keyGUID are both required strings at index 3 and 4 (tags 4 and 5), and both
     * default to empty.
     */
    @SerializeField(index = 3, length = 0, type = SerializeType.Dynamic, require = true, serverType = "", format = "")
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String requestID = "";
    @SerializeField(index = 4, length = 0, type = SerializeType.Dynamic, require = true, serverType = "", format = "")
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String keyGUID = "";

    public InitPwdAuthRequest() {
        this.realServiceCode = "31001503";
    }

    public InitPwdAuthRequest clone() {
        InitPwdAuthRequest varsion = null;
        try {
            varsion = (InitPwdAuthRequest) super.clone();
            // When deviceInfoModel is null, the copy keeps the null from the shallow clone.
            // Otherwise it gets the model's own clone, and calling clone on null would throw
            // inside the try.
            if (deviceInfoModel != null)
            varsion.deviceInfoModel = deviceInfoModel.clone();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return varsion;
    }
}
