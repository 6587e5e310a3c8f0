/*
 * Carries third-party payment details as a serializable bean: payment way, brand and channel ids,
 * discount keys, a limit amount held as a PriceType, a collection id and a status code. The
 * constructor sets the inherited service code, and clone returns a typed copy. The first four
 * fields are required and the rest are optional. Tags 1 to 8 pair with indexes 0 to 7.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class ThirdPayInformationModel extends CtripBusinessBean implements Cloneable{
	
	public ThirdPayInformationModel(){
		super.realServiceCode = "31002001" ; 
	}
	
	/**
	 * Relies on super.clone() alone, so this method does not give limitAmount a new PriceType. A
	 * null return means the copy failed and the error was printed.
	 */
	@Override
	public ThirdPayInformationModel clone(){
		ThirdPayInformationModel o = null ; 
		try{
			o = (ThirdPayInformationModel)super.clone() ; 
		}catch(Exception e){
			e.printStackTrace(); 
		}
		return o ; 
	}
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
	@ProtoBufferField(type = Datatype.STRING, tag = 5, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Dynamic, index = 4, serverType ="", require = false, length = 0)
	public String supportedDiscountKeys = "";
	/**
	 * Starts as a new PriceType rather than null, so it can be read before the server fills it.
	 */
	@ProtoBufferField(type = Datatype.Price, tag = 6, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Price, index = 5, serverType ="", require = false, length = 0)
	public PriceType limitAmount = new PriceType();
	@ProtoBufferField(type = Datatype.STRING, tag = 7, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Dynamic, index = 6, serverType ="", require = false, length = 0)
	public String collectionId = "";
	/**
	 * The format text documents 1 as signed and 2 as a pay-score state; 0 stays the default when
	 * nothing is set.
	 */
	@ProtoBufferField(type = Datatype.INT32, tag = 8, label = Label.OPTIONAL)
	@SerializeField(format = "1=已签约(目前仅小程序后付下发); 2=微信支付分", type = SerializeType.Int10,  index = 7,  serverType ="", require = false, length = 0)
	public int status = 0;
}
