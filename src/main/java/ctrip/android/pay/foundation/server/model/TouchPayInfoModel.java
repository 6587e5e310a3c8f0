/*
 * Bundles a device information block with a key GUID and a token as a serializable bean. The two
 * strings are required and the device block is optional. The constructor sets the inherited
 * service code. clone copies the bean, then clones the nested PayDeviceInformationModel when it is
 * not null.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class TouchPayInfoModel extends CtripBusinessBean implements Cloneable{
	
	public TouchPayInfoModel(){
		super.realServiceCode = "31000303" ; 
	}
	
	@Override
	public TouchPayInfoModel clone(){
		TouchPayInfoModel o = null ; 
		try{
			o = (TouchPayInfoModel)super.clone() ; 
			// The null check lets a bean whose device block was set to null still clone. In that
			// case the copy keeps whatever super.clone() gave it, which matches the NullableClass
			// serialize type of this field.
			if(this.deviceInfoModel != null){
				o.deviceInfoModel = this.deviceInfoModel.clone() ; 
			}
		}catch(Exception e){
			e.printStackTrace(); 
		}
		return o ; 
	}

	@ProtoBufferField(type = Datatype.MESSAGE, tag = 1, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.NullableClass, index = 0, serverType ="PayDeviceInformation", require = false, length = 0)
	public PayDeviceInformationModel deviceInfoModel = new PayDeviceInformationModel();
	@ProtoBufferField(type = Datatype.STRING, tag = 2, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Dynamic, index = 1, serverType ="", require = true, length = 0)
	public String keyGUID = "";
	@ProtoBufferField(type = Datatype.STRING, tag = 3, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Dynamic, index = 2, serverType ="", require = true, length = 0)
	public String token = "";
}
