/*
 * Response bean for the same service code as GetAutherCodeRequest. It holds a numeric result, a
 * sub code, debug and result messages, an authCode and a respCode. Fields are mapped by index for
 * the positional serializer and by tag for protobuf. Only result and resultMessage are marked
 * required. clone returns a shallow copy, which is complete because every field is a primitive or
 * a String.
 */
package ctrip.android.pay.scan.sender.service;

import com.hotfix.patchdispatcher.ASMUtils;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class GetAutherCodeResponse extends CtripBusinessBean implements Cloneable {
	/**
	 * Starts at 0, so a bean never filled from a reply reads the same as a reply whose result is
	 * 0.
	 */
	@SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(tag = 1, type = Datatype.INT32, label = Label.OPTIONAL)
	public int result = 0;
	@SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 2, type = Datatype.STRING, label = Label.OPTIONAL)
	public String subCode = "";
	@SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 3, type = Datatype.STRING, label = Label.OPTIONAL)
	public String debugMessage = "";
	@SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 4, type = Datatype.STRING, label = Label.OPTIONAL)
	public String resultMessage = "";
	/**
	 * Optional in the reply; it defaults to an empty string rather than null, so it can be read
	 * without a null check.
	 */
	@SerializeField(format = "", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 5, type = Datatype.STRING, label = Label.OPTIONAL)
	public String authCode = "";
	@SerializeField(format = "", index = 5, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 6, type = Datatype.STRING, label = Label.OPTIONAL)
	public String respCode = "";

	public GetAutherCodeResponse() {
		// Same code as GetAutherCodeRequest.
		super.realServiceCode = "31001502";
	}

	public GetAutherCodeResponse clone() {
		if (ASMUtils.getInterface("b9d01a1b317d8e92a54510a641ac005c", 1) != null) {
			return (GetAutherCodeResponse) ASMUtils.getInterface("b9d01a1b317d8e92a54510a641ac005c", 1).accessFunc(1, new Object[0], this);
		}
		GetAutherCodeResponse o = null;
		try {
			o = (GetAutherCodeResponse) super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when super.clone throws. The exception is printed rather than rethrown, so callers
		// get null instead of an error.
		return o;
	}
}
