/*
 * Carries display-theme settings as a serializable bean: a flag for whether a theme applies, four
 * color strings for the header and the button, and two flags for a back button and an icon. The
 * constructor sets the inherited service code, and clone returns a typed copy. Only isTheme is
 * marked required; the other six fields are optional. Tags 1 to 7 pair with indexes 0 to 6.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class ThemeEntityModel extends CtripBusinessBean implements Cloneable{
	
	public ThemeEntityModel(){
		super.realServiceCode = "31000101" ; 
	}
	
	/**
	 * Every field is a primitive or a String, so the copy from super.clone() needs no per-field
	 * work. On failure the stack trace is printed and null comes back.
	 */
	@Override
	public ThemeEntityModel clone(){
		ThemeEntityModel o = null ; 
		try{
			o = (ThemeEntityModel)super.clone() ; 
		}catch(Exception e){
			e.printStackTrace(); 
		}
		return o ; 
	}

	@ProtoBufferField(type = Datatype.BOOL, tag = 1, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Boolean, index = 0, serverType ="", require = true, length = 0)
	public boolean isTheme = false;
	/**
	 * Each color defaults to an empty string rather than null, so readers can test for emptiness
	 * without a null check.
	 */
	@ProtoBufferField(type = Datatype.STRING, tag = 2, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Dynamic, index = 1, serverType ="", require = false, length = 0)
	public String headBackColor = "";
	@ProtoBufferField(type = Datatype.STRING, tag = 3, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Dynamic, index = 2, serverType ="", require = false, length = 0)
	public String headBodyColor = "";
	@ProtoBufferField(type = Datatype.STRING, tag = 4, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Dynamic, index = 3, serverType ="", require = false, length = 0)
	public String buttonBackColor = "";
	@ProtoBufferField(type = Datatype.STRING, tag = 5, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Dynamic, index = 4, serverType ="", require = false, length = 0)
	public String buttonBodyColor = "";
	@ProtoBufferField(type = Datatype.BOOL, tag = 6, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Boolean, index = 5, serverType ="", require = false, length = 0)
	public boolean isBackButton = false;
	@ProtoBufferField(type = Datatype.BOOL, tag = 7, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Boolean, index = 6, serverType ="", require = false, length = 0)
	public boolean isIcon = false;
}
