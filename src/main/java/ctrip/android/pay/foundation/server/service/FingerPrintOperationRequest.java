/*
 * Holds the request for turning fingerprint payment on or off. Per its format, opttype is 1 to
 * enable and 2 to disable, token carries the fingerprint operation token, and requestID is
 * optional. Unlike the search request, every SerializeField here is marked require = false. Tags
 * are index plus one, the constructor sets the code shared with FingerPrintOperationResponse, and
 * clone copies the bean.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

/**
 * 开通、关闭指纹接口
 */
public class FingerPrintOperationRequest extends CtripBusinessBean implements Cloneable {
	/** 服务版本号 */
	@SerializeField(type = SerializeType.Int4, require = false, format = "", index = 0, length = 0, serverType = "")
	@ProtoBufferField(tag = 1, label = Label.OPTIONAL, type = Datatype.INT32)
	public int serviceVersion = 0;

	/**
	 * 客户端渠道编号
	 * <p>
	 * 1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;
	 * 6=WindowsPhone_Native;7=WindowsPhone_Hybrid
	 */
	@SerializeField(format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid", type = SerializeType.Int4, require = false, index = 1, length = 0, serverType = "")
	@ProtoBufferField(tag = 2, label = Label.OPTIONAL, type = Datatype.INT32)
	public int platform = 0;

	/** 请求ID，非必填 */
	@SerializeField(type = SerializeType.Dynamic, require = false, format = "", index = 2, length = 0, serverType = "")
	@ProtoBufferField(tag = 3, label = Label.OPTIONAL, type = Datatype.STRING)
	public String requestID = "";

	/**
	 * 操作类型
	 * <p>
	 * 1=开通指纹;2=关闭指纹
	 */
	@SerializeField(format = "1=开通指纹;2=关闭指纹", type = SerializeType.Int4, require = false, index = 3, length = 0, serverType = "")
	@ProtoBufferField(tag = 4, label = Label.OPTIONAL, type = Datatype.INT32)
	public int opttype = 0;

	/** 指纹操作token */
	@SerializeField(type = SerializeType.Dynamic, require = false, format = "", index = 4, length = 0, serverType = "")
	@ProtoBufferField(tag = 5, label = Label.OPTIONAL, type = Datatype.STRING)
	public String token = "";

	public FingerPrintOperationRequest() {
		// Each class sets a fixed value here, and the response bean uses this identical one.
		realServiceCode = "31001504";
	}

	@Override
	public FingerPrintOperationRequest clone() {
		FingerPrintOperationRequest o = null;
		try {
			// Only ints and Strings are held, so the copy from super.clone needs no further
			// copying.
			o = (FingerPrintOperationRequest) super.clone();
		} catch (Exception E) {
			// A caught exception is printed and the method returns null.
			E.printStackTrace();
		}
		return o;
	}
}
