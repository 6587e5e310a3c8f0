/*
 * Request bean carrying a service version, a platform code and a url. Each field is annotated
 * twice: by index for the positional serializer and by tag for protobuf. The constructor binds the
 * bean to the same service code that GetAutherCodeResponse sets, and clone returns a shallow copy.
 */
package ctrip.android.pay.scan.sender.service;

import com.hotfix.patchdispatcher.ASMUtils;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class GetAutherCodeRequest extends CtripBusinessBean implements Cloneable {
	@SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(tag = 1, type = Datatype.INT32, label = Label.OPTIONAL)
	public int serviceVersion = 0;
	/**
	 * The format string names only code 1, while the default is 0, so the field has to be set
	 * before sending.
	 */
	@SerializeField(format = "1=IOS_Native", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(tag = 2, type = Datatype.INT32, label = Label.OPTIONAL)
	public int platform = 0;
	@SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 3, type = Datatype.STRING, label = Label.OPTIONAL)
	public String url = "";

	public GetAutherCodeRequest() {
		// Matches the code set in GetAutherCodeResponse, which pairs this request with its reply.
		super.realServiceCode = "31001502";
	}

	public GetAutherCodeRequest clone() {
		if (ASMUtils.getInterface("33173857a0fda698e24557b2e01fccb0", 1) != null) {
			return (GetAutherCodeRequest) ASMUtils.getInterface("33173857a0fda698e24557b2e01fccb0", 1).accessFunc(1, new Object[0], this);
		}
		GetAutherCodeRequest o = null;
		try {
			// Every field is a primitive or a String, so the shallow copy from super.clone is a
			// complete copy.
			o = (GetAutherCodeRequest) super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when super.clone throws; the exception is printed, not rethrown.
		return o;
	}
}
