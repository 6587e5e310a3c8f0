/*
 * Gathers billing details for a card payment: issuing bank and its country, contact phone, post
 * code, email, postal address, holder name, and ID type and number. All twelve fields are optional
 * Strings that default to empty, with each protobuf tag one higher than its serializer index.
 * BillAddressInforModel reuses several of these field names at different tags and indexes, so the
 * two are not interchangeable on the wire.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

/**
 * 账单所需要的信息
 * [中文名]账单需要信息
 * */
public class BillAddressInformationModel extends CtripBusinessBean implements Cloneable{

	/** 信用卡开卡银行所在国家 */
	@ProtoBufferField(tag=1, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Dynamic, require = false, index = 0, length = 0, serverType = "", format = "")
	public String cardBankCountry = "";

	/** 信用卡开卡银行 */
	@ProtoBufferField(tag=2, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Dynamic, require = false, index = 1, length = 0, serverType = "", format = "")
	public String cardBank = "";

	/** 联系电话 */
	@ProtoBufferField(tag=3, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Dynamic, require = false, index = 2, length = 0, serverType = "", format = "")
	public String contractPhoneNum = "";

	/** 邮编 */
	@ProtoBufferField(tag=4, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Dynamic, require = false, index = 3, length = 0, serverType = "", format = "")
	public String postNo = "";

	/** 电子邮件 */
	@ProtoBufferField(tag=5, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Dynamic, require = false, index = 4, length = 0, serverType = "", format = "")
	public String email = "";

	/** 国家（州） */
	@ProtoBufferField(tag=6, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Dynamic, require = false, index = 5, length = 0, serverType = "", format = "")
	public String country = "";

	/** 省 */
	@ProtoBufferField(tag=7, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Dynamic, require = false, index = 6, length = 0, serverType = "", format = "")
	public String province = "";

	/** 城市 */
	@ProtoBufferField(tag=8, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Dynamic, require = false, index = 7, length = 0, serverType = "", format = "")
	public String city = "";

	/** 地址 */
	@ProtoBufferField(tag=9, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Dynamic, require = false, index = 8, length = 0, serverType = "", format = "")
	public String address = "";
	
	/** 持卡人姓名 */
	@ProtoBufferField(tag=10, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Dynamic, require = false, index = 9, length = 0, serverType = "", format = "")
	public String cardHolder = "";

	/** 证件类型 */
	@ProtoBufferField(tag=11, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Dynamic, require = false, index = 10, length = 0, serverType = "", format = "")
	public String idCardType = "";
	
	/** 证件号码 */
	@ProtoBufferField(tag=12, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Dynamic, require = false, index = 11, length = 0, serverType = "", format = "")
	public String idCardNo = "";

	@Override
	public BillAddressInformationModel clone() {
		// If super.clone() throws, the exception is printed and null is returned, so callers must
		// null-check. Every field is an immutable String, so the copy shares no mutable state.
		BillAddressInformationModel o = null;
		try {
			o = (BillAddressInformationModel) super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}
	
	/**
	 * No other model in this package uses this service code, while several others share 31000101.
	 */
	public BillAddressInformationModel(){
		this.realServiceCode = "31000301";
	}
}
