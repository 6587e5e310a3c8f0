/*
 * Builds the password-authentication request from a protocol version, a platform code, a request
 * id, sdata and a nested TouchPayInfoModel, each with a serialization index and a protobuf tag.
 * Its constructor sets the same service code as PwdAuthResponse, so the two beans belong to one
 * call. clone copies the bean and then swaps in a clone of the nested model.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.TouchPayInfoModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

/**
 * 密码认证接口
 */
public class PwdAuthRequest extends CtripBusinessBean implements Cloneable{

	//协议版本
	@SerializeField(index=0, type=SerializeType.Int4, serverType="", length=0, require=true, format="")
	@ProtoBufferField(tag=1, type=Datatype.INT32, label=Label.OPTIONAL)
	public int serviceVersion = 0;
	//终端类型(1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid)
	@SerializeField(index=1, type=SerializeType.Int4, serverType="", length=0, require=true, format="1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid")
	@ProtoBufferField(tag=2, type=Datatype.INT32, label=Label.OPTIONAL)
	public int platform = 0;
	//请求ID
	@SerializeField(index=2, type=SerializeType.Dynamic, serverType="", length=0, require=false, format="")
	@ProtoBufferField(tag=3, type=Datatype.STRING, label=Label.OPTIONAL)
	public String requestID = "";
	//SDATA
	@SerializeField(index=3, type=SerializeType.Dynamic, serverType="", length=0, require=false, format="")
	@ProtoBufferField(tag=4, type=Datatype.STRING, label=Label.OPTIONAL)
	public String sdata = "";
	//TouchPayInfo
	@SerializeField(index=4, type=SerializeType.NullableClass, serverType="TouchPayInfo", length=0, require=false, format="")
	@ProtoBufferField(tag=5, type=Datatype.MESSAGE, label=Label.OPTIONAL)
	public TouchPayInfoModel touchPayInfoModel = new TouchPayInfoModel();

	public PwdAuthRequest() {
		super();
		// This assignment overwrites whatever value the base constructor left in realServiceCode.
		super.realServiceCode = "31001702";
	}

	@Override
	public PwdAuthRequest clone() {
		Object varible = null;
		try
		{
			varible = super.clone();
			// touchPayInfoModel starts non-null, but its NullableClass type allows it to be set to
			// null; in that case the copy keeps the null instead of failing here.
			if (touchPayInfoModel != null)
			{
				// If this nested clone throws, the catch prints the trace and the method still
				// returns the copy, holding whatever touchPayInfoModel the inherited clone gave
				// it.
				TouchPayInfoModel cloneObj = touchPayInfoModel.clone();
				((PwdAuthRequest)varible).touchPayInfoModel = cloneObj;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return (PwdAuthRequest)varible;
	}
}
