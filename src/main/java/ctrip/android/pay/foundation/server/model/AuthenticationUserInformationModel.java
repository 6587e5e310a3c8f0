/*
 * Carries a single optional authentication name for the serializer, at protobuf tag 1 and
 * serializer index 0, and sets the bean's service code when constructed.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

/**
 * 验证用户信息
 * [中文名]验证用户信息
 * */
public class AuthenticationUserInformationModel extends CtripBusinessBean implements Cloneable{
	
	@ProtoBufferField(tag=1, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Dynamic, require = false, index = 0, length = 0, serverType = "", format = "")
	public String authenticationName = "";
	
	@Override
	public AuthenticationUserInformationModel clone() {
		// If super.clone() fails, the exception is printed and null is returned. With only a
		// String field, the copy shares nothing mutable.
		AuthenticationUserInformationModel o = null;
		try {
			o = (AuthenticationUserInformationModel) super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}
	
	public AuthenticationUserInformationModel(){
		this.realServiceCode = "31000101";
	}
}
