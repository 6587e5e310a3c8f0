/*
 * Holds the submission data for one financing-style payment way: brand, channel, amounts,
 * credentials, instalment terms and coupons. CtripBusinessBean's serializers read this data
 * through the field annotations. Each field carries a SerializeField index counting from 0 and a
 * ProtoBufferField tag equal to that index plus one, so both numberings must move together when a
 * field is added or reordered. The constructor stamps a fixed realServiceCode on the base bean.
 * clone copies the bean and then gives the copy a coupon list built by BusinessListUtil.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

public class FinanceExtendPayWaySubInformationModel extends CtripBusinessBean implements Cloneable {
	/**
	 * String fields start as "" and PriceType fields as a new PriceType, so a freshly constructed
	 * bean holds no null in them before a deserializer fills it.
	 */
	@SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 1, type = ProtoBufferField.Datatype.STRING)
	public String brandId = "";

	@SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 2, type = ProtoBufferField.Datatype.STRING)
	public String brandType = "";

	@SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 3, type = ProtoBufferField.Datatype.STRING)
	public String channelId = "";

	@SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 4, type = ProtoBufferField.Datatype.STRING)
	public String paymentWayID = "";

	/**
	 * canUsedBalance is marked require = false, as are verifyCode and every field from
	 * couponInfoList onward; all the other fields are marked required.
	 */
	@SerializeField(format = "", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Price)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 5, type = ProtoBufferField.Datatype.Price)
	public PriceType canUsedBalance = new PriceType();

	/**
	 * Currency fields use SerializeType.Code4 instead of Dynamic, while the protobuf side still
	 * carries them as plain strings.
	 */
	@SerializeField(format = "", index = 5, length = 0, require = true, serverType = "", type = SerializeType.Code4)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 6, type = ProtoBufferField.Datatype.STRING)
	public String payCurrency = "";

	@SerializeField(format = "", index = 6, length = 0, require = true, serverType = "", type = SerializeType.Price)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 7, type = ProtoBufferField.Datatype.Price)
	public PriceType payAmount = new PriceType();
	
	@SerializeField(format = "", index = 7, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 8, type = ProtoBufferField.Datatype.STRING)
	public String passWord = "";
	
	@SerializeField(format = "", index = 8, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 9, type = ProtoBufferField.Datatype.STRING)
	public String verifyCode = "";
	
	@SerializeField(format = "", index = 9, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 10, type = ProtoBufferField.Datatype.STRING)
	public String stageKey = "";
	
	/**
	 * stageCount defaults to 0 and is sent as INT32; it sits with stageKey, stageRepaymentAmount,
	 * stageFee and repaymentCurrency in the required block.
	 */
	@SerializeField(format = "", index = 10, length = 0, require = true, serverType = "", type = SerializeType.Int10)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 11, type = ProtoBufferField.Datatype.INT32)
	public int stageCount = 0;
	
	@SerializeField(format = "", index = 11, length = 0, require = true, serverType = "", type = SerializeType.Price)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 12, type = ProtoBufferField.Datatype.Price)
	public PriceType stageRepaymentAmount = new PriceType();
	
	@SerializeField(format = "", index = 12, length = 0, require = true, serverType = "", type = SerializeType.Price)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 13, type = ProtoBufferField.Datatype.Price)
	public PriceType stageFee = new PriceType();
	
	@SerializeField(format = "", index = 13, length = 0, require = true, serverType = "", type = SerializeType.Code4)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 14, type = ProtoBufferField.Datatype.STRING)
	public String repaymentCurrency = "";
	
	/**
	 * serverType names the element type for the List serializer, and the REPEATED MESSAGE label
	 * sends each FncCouponInfoModel as its own entry under tag 15, so an empty list sends no
	 * entries.
	 */
	@SerializeField(format = "", index = 14, length = 0, require = false, serverType = "CouponInfo", type = SerializeType.List)
	@ProtoBufferField(label = ProtoBufferField.Label.REPEATED, tag = 15, type = ProtoBufferField.Datatype.MESSAGE)
	public ArrayList<FncCouponInfoModel> couponInfoList = new ArrayList<FncCouponInfoModel>();

	/**
	 * chargeMode is an optional int code that defaults to 0 when the server leaves it out.
	 */
	@SerializeField(format = "", index = 15, length = 0, require = false, serverType = "", type = SerializeType.Int10)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 16, type = ProtoBufferField.Datatype.INT32)
	public int chargeMode = 0;
	
	@SerializeField(format = "", index = 16, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 17, type = ProtoBufferField.Datatype.STRING)
	public String seqID = "";
	
	@SerializeField(format = "", index = 17, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 18, type = ProtoBufferField.Datatype.STRING)
	public String cid = "";
	
	@SerializeField(format = "", index = 18, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 19, type = ProtoBufferField.Datatype.STRING)
	public String contractMobile = "";
	
	@SerializeField(format = "", index = 19, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 20, type = ProtoBufferField.Datatype.STRING)
	public String contractIdentityCode = "";
	
	@SerializeField(format = "", index = 20, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 21, type = ProtoBufferField.Datatype.STRING)
	public String contracUserName = "";
	
	@SerializeField(format = "", index = 21, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 22, type = ProtoBufferField.Datatype.STRING)
	public String realSource = "";
	
	@SerializeField(format = "", index = 22, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 23, type = ProtoBufferField.Datatype.STRING)
	public String pid = "";
	
	/**
	 * The service code is assigned after super(), so this value is the one in place once
	 * construction finishes, whatever the base constructor set.
	 */
	public FinanceExtendPayWaySubInformationModel() {
		super();
		super.realServiceCode = "31000303";
	}

	/**
	 * The copy comes from super.clone, and only couponInfoList is then reassigned; the PriceType
	 * fields are not reassigned here. Any exception is printed and swallowed, so the method
	 * returns null in that case and callers must check for it.
	 */
	@Override
	public FinanceExtendPayWaySubInformationModel clone() {
		FinanceExtendPayWaySubInformationModel newObj = null;
		try{
			newObj = (FinanceExtendPayWaySubInformationModel)super.clone();
			// This step runs only after the cast succeeds, so the copy's list reference comes from
			// BusinessListUtil.cloneList and not from the original bean.
			newObj.couponInfoList = BusinessListUtil.cloneList(this.couponInfoList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newObj;
	}
	

}
