/*
 * Holds the request body of an extended-data search: service version, client platform code, data
 * version string, data type code and language code. Each field has two wire descriptions, a
 * SerializeField index starting at 0 and a ProtoBufferField tag that is always that index plus
 * one, so dataType is index 3 and tag 4. The constructor sets the service code that
 * ExtendDataSearchResponse also uses, and clone returns a copy of the bean.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

/**
 * 扩展数据查询
 */
public class ExtendDataSearchRequest extends CtripBusinessBean implements
		Cloneable {
	/** 服务版本号 */
	@SerializeField(index = 0, require = true, type = SerializeType.Int4, format = "", length = 0, serverType = "")
	@ProtoBufferField(tag = 1, label = Label.OPTIONAL, type = Datatype.INT32)
	public int serviceVersion = 0;

	/**
	 * 客户端渠道编号
	 * <p>
	 * 1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;
	 * 6=WindowsPhone_Native;7=WindowsPhone_Hybrid
	 */
	@SerializeField(format = "1=IOS_Native;2=Android_Native;3=IOS_Hybrid;4=Android_Hybrid;5=H5;6=WindowsPhone_Native;7=WindowsPhone_Hybrid", index = 1, type = SerializeType.Int4, require = true, length = 0, serverType = "")
	@ProtoBufferField(tag = 2, label = Label.OPTIONAL, type = Datatype.INT32)
	public int platform = 0;

	/** 数据版本号 */
	@SerializeField(index = 2, require = true, type = SerializeType.Dynamic, format = "", length = 0, serverType = "")
	@ProtoBufferField(tag = 3, label = Label.OPTIONAL, type = Datatype.STRING)
	public String dataVersion = "";

	/**
	 * 业务类型
	 * <p>
	 * 1=All;2=提示文案;4=国家增量
	 */
	@SerializeField(format = "1=All;2=提示文案;4=国家增量", index = 3, type = SerializeType.Int10, require = true, length = 0, serverType = "")
	@ProtoBufferField(tag = 4, label = Label.OPTIONAL, type = Datatype.INT32)
	public int dataType = 0;

	/**
	 * 语言类型
	 * <p>
	 * 1=所有语言;2=中文;4=繁体中文8=日文;16=韩文;32=法文;64=德文;128=西班牙文;256=俄语;512=英语;
	 */
	@SerializeField(format = "1=所有语言;2=中文4=繁体中文8=日文;16=韩文32=法文64=德文128=西班牙文256=俄语512=英语", index = 4, type = SerializeType.Int10, require = true, length = 0, serverType = "")
	@ProtoBufferField(tag = 5, label = Label.OPTIONAL, type = Datatype.INT32)
	public int language = 0;

	public ExtendDataSearchRequest() {
		// This runs on every new instance, and the response class sets the identical code, which
		// pairs the two beans.
		realServiceCode = "31001103";
	}

	@Override
	public ExtendDataSearchRequest clone() {
		ExtendDataSearchRequest o = null;
		try {
			// All five fields are ints or Strings, so no field needs a separate copy after this
			// call.
			o = (ExtendDataSearchRequest) super.clone();
		} catch (Exception E) {
			// On any failure the exception is only printed and the method returns null, so callers
			// must check the result.
			E.printStackTrace();
		}
		return o;
	}
}
