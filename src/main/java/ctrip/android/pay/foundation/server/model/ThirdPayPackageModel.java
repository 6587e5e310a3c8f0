/*
 * Holds a signature string for a third-party payment, a type code that says which kind of
 * signature it is, and a reference number, as a serializable bean. The constructor sets the
 * inherited service code. clone returns a typed copy, or null after printing the error if copying
 * fails. Only the signature is marked required.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class ThirdPayPackageModel extends CtripBusinessBean implements Cloneable{
	
	public ThirdPayPackageModel(){
		super.realServiceCode = "31000303" ; 
	}
	
	@Override
	public ThirdPayPackageModel clone(){
		ThirdPayPackageModel o = null ; 
		try{
			o = (ThirdPayPackageModel)super.clone() ; 
		}catch(Exception e){
			e.printStackTrace(); 
		}
		return o ; 
	}

	@ProtoBufferField(type = Datatype.STRING, tag = 1, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Dynamic, index = 0, serverType ="", require = true, length = 0)
	public String sigurature = "";
	/**
	 * The format text gives 0 as an ordinary signature and 1 as a sign-and-pay signature; the
	 * default of 0 selects the ordinary kind.
	 */
	@ProtoBufferField(type = Datatype.INT32, tag = 2, label = Label.OPTIONAL)
	@SerializeField(format = "0=普通支付宝签名;1=签约并支付签名", type = SerializeType.Int10, index = 1, serverType ="", require = false, length = 0)
	public int type = 0;
	@ProtoBufferField(type = Datatype.STRING, tag = 3, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Dynamic, index = 2, serverType ="", require = false, length = 0)
	public String referenceNo = "";
}
