/*
 * Describes one third-party payment channel as a serializable bean with fifteen fields. They hold
 * the payment way, brand and channel ids, a status code, switch text, the type id, code and name,
 * a fee, the supported pay ways, an extension string, a collection id, discount keys and a charge
 * mode. The constructor sets the inherited service code, and clone returns a typed copy. Tags 1 to
 * 15 map to indexes 0 to 14, each index being its tag minus one.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class ThirdPartyInformationModel extends CtripBusinessBean implements Cloneable{
	
	public ThirdPartyInformationModel(){
		// ThemeEntityModel and TicketInformationModel set this same code value, so it does not
		// tell these types apart.
		super.realServiceCode = "31000101" ; 
	}
	
	/**
	 * All fields are Strings or ints, so the copy from super.clone() holds nothing mutable. If
	 * that call throws, the stack trace is printed and null is returned.
	 */
	@Override
	public ThirdPartyInformationModel clone(){
		ThirdPartyInformationModel o = null ; 
		try{
			o = (ThirdPartyInformationModel)super.clone() ; 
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
	/**
	 * The format text documents 1 as the last successful pay way, 2 as a phone verification code
	 * being needed, and 4 as the third-party channel being under maintenance. This field is
	 * serialized as Int4, while the other int fields here use Int10.
	 */
	@ProtoBufferField(type = Datatype.INT32, tag = 5, label = Label.OPTIONAL)
	@SerializeField(format = "1 = LastPayWay=上次成功支付方式;2=NeedVirifyPhoneCode=需要手机验证码验证;4=第三方通道维护", type = SerializeType.Int4,  index = 4,  serverType ="", require = true, length = 0)
	public int thirdTypeStatus = 0;
	@ProtoBufferField(type = Datatype.STRING, tag = 6, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Dynamic,  index = 5,  serverType ="", require = false, length = 0)
	public String thirdSwitchTxt = "";
	/**
	 * The required fields are the first five plus thirdTypeID, thirdTypeCode and thirdTypeName.
	 * thirdSwitchTxt and every field from thirdFee onward are optional.
	 */
	@ProtoBufferField(type = Datatype.INT32, tag = 7, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Int10, index = 6, serverType ="", require = true, length = 0)
	public int thirdTypeID = 0;
	@ProtoBufferField(type = Datatype.STRING, tag = 8, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Dynamic,  index = 7,  serverType ="", require = true, length = 0)
	public String thirdTypeCode = "";
	@ProtoBufferField(type = Datatype.STRING, tag = 9, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Dynamic, index = 8, serverType ="", require = true, length = 0)
	public String thirdTypeName = "";
	/**
	 * A plain int that defaults to 0, so a fee that was never set and a fee of zero look the same
	 * to readers.
	 */
	@ProtoBufferField(type = Datatype.INT32, tag = 10, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Int10, index = 9, serverType ="", require = false, length = 0)
	public int thirdFee = 0;
	/**
	 * The format text calls this the pay ways the third party supports. It is held as a single
	 * String, not as a list.
	 */
	@ProtoBufferField(type = Datatype.STRING, tag = 11, label = Label.OPTIONAL)
	@SerializeField(format = "三方支持的支付方式", type = SerializeType.Dynamic, index = 10, serverType ="", require = false, length = 0)
	public String supportPayways = "";
	@ProtoBufferField(type = Datatype.STRING, tag = 12, label = Label.OPTIONAL)
	@SerializeField(format = "三方扩展字段", type = SerializeType.Dynamic, index = 11, serverType ="", require = false, length = 0)
	public String thirdExtend = "";
	@ProtoBufferField(type = Datatype.STRING, tag = 13, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Dynamic, index = 12, serverType ="", require = false, length = 0)
	public String collectionId = "";
	@ProtoBufferField(type = Datatype.STRING, tag = 14, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Dynamic, index = 13, serverType ="", require = false, length = 0)
	public String supportedDiscountKeys = "";
	@ProtoBufferField(type = Datatype.INT32, tag = 15, label = Label.OPTIONAL)
	@SerializeField(format = "", type = SerializeType.Int10, index = 14, serverType ="", require = false, length = 0)
	public int chargeMode = 0;

}
