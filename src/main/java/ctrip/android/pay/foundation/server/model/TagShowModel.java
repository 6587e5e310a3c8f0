/*
 * Holds one text tag, made of an int category and brand id, url and text strings, as a bean whose
 * annotations let the framework map each public field both to a positional serialize slot and to a
 * protobuf tag. The constructor stamps a fixed service code, and clone copies the bean through the
 * superclass.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

/**
 *  文本标签模型
 */
public class TagShowModel extends CtripBusinessBean implements Cloneable{
	//标签结构体
		@SerializeField(index = 0,format = "",length = 0,require = false,serverType = "", type = SerializeType.Int10)
		@ProtoBufferField(tag = 1,type = Datatype.INT32,label = Label.OPTIONAL)
		public int category = 0;
		/**
		 * brandId, url and text start as empty strings rather than null, and each protobuf tag is
		 * its serialize index plus one.
		 */
		@SerializeField(index = 1,format = "",length = 0,require = false,serverType = "", type = SerializeType.Dynamic)
		@ProtoBufferField(tag = 2,type = Datatype.STRING,label = Label.OPTIONAL)
		public String brandId = "";
		@SerializeField(index = 2,format = "",length = 0,require = false,serverType = "", type = SerializeType.Dynamic)
		@ProtoBufferField(tag = 3,type = Datatype.STRING,label = Label.OPTIONAL)
		public String url = "";
		@SerializeField(index = 3,format = "",length = 0,require = false,serverType = "", type = SerializeType.Dynamic)
		@ProtoBufferField(tag = 4,type = Datatype.STRING,label = Label.OPTIONAL)
		public String text = "";	
	 public TagShowModel(){
		super.realServiceCode = "31000101";
	 }

	/**
	 * Any exception from super.clone() is printed and swallowed, so the caller gets null instead
	 * of a copy and has to check for it.
	 */
	@Override
	public TagShowModel clone(){
		TagShowModel model = null;
		try{
			model = (TagShowModel)super.clone();
		}catch(Exception e){
			e.printStackTrace();
		}
		return model;
	}
}
