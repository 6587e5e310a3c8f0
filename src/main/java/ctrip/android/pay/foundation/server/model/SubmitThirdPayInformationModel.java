/*
 * Holds the fields of a third-party payment submission as a serializable bean. Each of its nine
 * public fields carries a protobuf tag and a SerializeField index, which the serialization
 * framework reads; no method here reads them. The constructor sets the inherited service code, and
 * clone returns a copy typed as this class. Tags run from 1 to 9 and indexes from 0 to 8, so each
 * index is its tag minus one; a new field needs both numbers kept in step.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class SubmitThirdPayInformationModel extends CtripBusinessBean implements Cloneable{
	
	public SubmitThirdPayInformationModel(){
		super.realServiceCode = "31002002" ; 
	}
	
	/**
	 * Returns a copy cast to this type. If super.clone() throws, the stack trace is printed and
	 * null is returned, so callers must handle null. Only super.clone() does the copying, so this
	 * method does not give amount a fresh PriceType.
	 */
	@Override
	public SubmitThirdPayInformationModel clone(){
		SubmitThirdPayInformationModel o = null ; 
		try{
			o = (SubmitThirdPayInformationModel)super.clone() ; 
		}catch(Exception e){
			e.printStackTrace(); 
		}
		return o ; 
	}
	
	/**
	 * Only paymentWayID through amount are marked require = true; the last four fields are
	 * optional. Every String starts as empty rather than null.
	 */
	@ProtoBufferField(type = Datatype.STRING, tag = 1, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Dynamic, index = 0, serverType ="", require = true, length = 0)
	public String paymentWayID = "";
	@ProtoBufferField(type = Datatype.STRING, tag = 2, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Dynamic, index = 1, serverType ="", require = true, length = 0)
	public String brandId = "";
	@ProtoBufferField(type = Datatype.STRING, tag = 3, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Dynamic, index = 2, serverType ="", require = true, length = 0)
	public String brandType = "";
	@ProtoBufferField(type = Datatype.STRING, tag = 4, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Dynamic, index = 3, serverType ="", require = true, length = 0)
	public String channelId = "";
	/**
	 * Starts as a new PriceType instead of null, so it can be read before any value is set.
	 */
	@ProtoBufferField(type = Datatype.Price, tag = 5, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Price,  index = 4,  serverType ="", require = true, length = 0)
	public PriceType amount = new PriceType();
	@ProtoBufferField(type = Datatype.STRING, tag = 6, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Dynamic,  index = 5,  serverType ="", require = false, length = 0)
	public String collectionId = "";
	/**
	 * The format text documents codes 2 and 4; 0 is the default when nothing is set. It is
	 * serialized as Int10.
	 */
	@ProtoBufferField(type = Datatype.INT32, tag = 7, label = Label.OPTIONAL)
	@SerializeField(format = "2=微信支付分;4=微信分签约", type = SerializeType.Int10,  index = 6,  serverType ="", require = false, length = 0)
	public int status = 0;
	@ProtoBufferField(type = Datatype.STRING, tag = 8, label = Label.OPTIONAL)
	@SerializeField(format = "小程序openId", type = SerializeType.Dynamic,  index = 7,  serverType ="", require = false, length = 0)
	public String openId = "";
	@ProtoBufferField(type = Datatype.STRING, tag = 9, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Dynamic,  index = 8,  serverType ="", require = false, length = 0)
	public String cmdCode = "";
}
