/*
 * Request bean for a pay-list query. It sends the service version, platform, source, url, a
 * PayDeviceInformationModel and a card record ID. Fields are annotated for both the positional
 * serializer and protobuf. The device model is typed as a nullable class and created at
 * construction. The constructor sets the service code that QRCodePayListResponse also uses. clone
 * copies the bean, then replaces the copy's device model with the result of
 * deviceInfoModel.clone().
 */
package ctrip.android.pay.scan.sender.service;

import com.hotfix.patchdispatcher.ASMUtils;

import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class QRCodePayListRequest extends CtripBusinessBean implements Cloneable {
	@SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(tag = 1, type = Datatype.INT32, label = Label.OPTIONAL)
	public int serviceVersion = 0;
	/**
	 * The format string lists platform codes 1 to 7; the default 0 is not one of them.
	 */
	@SerializeField(format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(tag = 2, type = Datatype.INT32, label = Label.OPTIONAL)
	public int platform = 0;
	@SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 3, type = Datatype.STRING, label = Label.OPTIONAL)
	public String source = "";
	@SerializeField(format = "", index = 3, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 4, type = Datatype.STRING, label = Label.OPTIONAL)
	public String url = "";
	/**
	 * Created at construction, but the field is public and can be set to null later, so clone
	 * checks before copying it.
	 */
	@SerializeField(format = "", index = 4, length = 0, require = false, serverType = "PayDeviceInformation", type = SerializeType.NullableClass)
	@ProtoBufferField(tag = 5, type = Datatype.MESSAGE, label = Label.OPTIONAL)
	public PayDeviceInformationModel deviceInfoModel = new PayDeviceInformationModel();
	@SerializeField(format = "", index = 5, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 6, type = Datatype.STRING, label = Label.OPTIONAL)
	public String cardRecordID = "";

	public QRCodePayListRequest() {
		// Same code as QRCodePayListResponse.
		super.realServiceCode = "31000320";
	}

	public QRCodePayListRequest clone() {
		if (ASMUtils.getInterface("a585bab9e3ddce38b6dc44e881567250", 1) != null) {
			return (QRCodePayListRequest) ASMUtils.getInterface("a585bab9e3ddce38b6dc44e881567250", 1).accessFunc(1, new Object[0], this);
		}
		QRCodePayListRequest o = null;
		try {
			o = (QRCodePayListRequest) super.clone();
			// With a null device model, the copy keeps the null that super.clone already copied.
			if (deviceInfoModel != null) {
				o.deviceInfoModel = deviceInfoModel.clone();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when super.clone throws. If only the device model's clone throws, the copy is
		// returned still sharing that model with this bean.
		return o;
	}
}
