/*
 * Carries a token id and a token type, both strings, as a bean the framework serializes by index
 * and protobuf tag, with each tag one above its index. The constructor sets the inherited
 * realServiceCode, and clone delegates to the superclass.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class TokenInfoModel extends CtripBusinessBean implements Cloneable{
	
	//token业务号
	@SerializeField(index = 0,format = "",length = 0,require = false,serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 1,type = Datatype.STRING,label = Label.OPTIONAL)
	public String tokenId = "";
	
	//apq业务类型
	@SerializeField(index = 1,format = "",length = 0,require = false,serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 2,type = Datatype.STRING,label = Label.OPTIONAL)
	public String tokenType = "";
	
	public TokenInfoModel(){
        super.realServiceCode = "31100303";
    
}
	
	/**
	 * On any exception the stack trace is printed and null is returned, so a caller cannot assume
	 * it gets a copy.
	 */
	@Override
	public TokenInfoModel clone(){
		TokenInfoModel model = null;
		try{
			model = (TokenInfoModel)super.clone();
		}catch(Exception e){
			e.printStackTrace();
		}
		return model;
	}
	
}
