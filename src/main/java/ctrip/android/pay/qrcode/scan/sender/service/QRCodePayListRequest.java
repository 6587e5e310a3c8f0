/*
 * Request bean for the pay-list service, carrying version, platform, source, URL, a
 * PayDeviceInformationModel and a cardRecordID string. The device model is the only nested object.
 * clone therefore copies it separately after super.clone(), and skips that step when the model is
 * null. The remaining fields are ints or strings and need no second copy.
 */
package ctrip.android.pay.qrcode.scan.sender.service;

import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class QRCodePayListRequest extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, length = 0, require = true, format = "", serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(tag = 1, type = Datatype.INT32, label = Label.OPTIONAL)
    public int serviceVersion = 0;
    @SerializeField(index = 1, length = 0, require = true, format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid", serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(tag = 2, type = Datatype.INT32, label = Label.OPTIONAL)
    public int platform = 0;
    @SerializeField(index = 2, length = 0, require = true, format = "", serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = Datatype.STRING, label = Label.OPTIONAL)
    public String source = "";
    @SerializeField(index = 3, length = 0, require = false, format = "", serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = Datatype.STRING, label = Label.OPTIONAL)
    public String url = "";
    /**
     * NullableClass for SerializeField and OPTIONAL for protobuf both let this nested object be
     * absent. It still starts as a new empty model, so it is non-null by default.
     */
    @SerializeField(index = 4, length = 0, require = false, format = "", serverType = "PayDeviceInformation", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 5, type = Datatype.MESSAGE, label = Label.OPTIONAL)
    public PayDeviceInformationModel deviceInfoModel = new PayDeviceInformationModel();
    @SerializeField(index = 5, length = 0, require = false, format = "", serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 6, type = Datatype.STRING, label = Label.OPTIONAL)
    public String cardRecordID = "";
    
    
    /**
     * Sets the same realServiceCode as QRCodePayListResponse.
     */
    public QRCodePayListRequest() {
    	realServiceCode = "31000320";
	}

	@SuppressWarnings("unchecked")
	@Override
    public QRCodePayListRequest clone() {
        QRCodePayListRequest result = null;
        try{
            result = (QRCodePayListRequest)super.clone();
            // The null check avoids calling clone() on a null model; in that case the copy keeps
            // the null that super.clone() carried over. If anything throws, the catch prints the
            // trace and returns whatever result holds at that point.
            if (deviceInfoModel != null) result.deviceInfoModel = this.deviceInfoModel.clone();
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
}
