/*
 * Builds a card-information query keyed on a card number, and cardNoMatchType marks it as either a
 * full number (1) or an 8-digit card bin (2). Besides the request id, pay token, ID type and order
 * id, it carries a nested discount model, a card amount, a bit flag and a selected installment
 * count given as a String. Each protobuf tag is the serialization index plus one, and index 8 with
 * tag 9 is skipped, so flag sits at index 9 with tag 10. clone copies the bean and swaps in a
 * clone of the discount model.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.SDiscountSubInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

/**
 * 根据前缀或者全卡号查询卡信息
 */
public class QueryCardInfoByCardNoRequest extends CtripBusinessBean implements Cloneable{

	//请求ID
	@SerializeField(index=0, type=SerializeType.Dynamic, serverType="", length=0, require=true, format="")
	@ProtoBufferField(tag=1, type=Datatype.STRING, label=Label.OPTIONAL)
	public String requestId = "";
	//PayToken
	@SerializeField(index=1, type=SerializeType.Dynamic, serverType="", length=0, require=true, format="")
	@ProtoBufferField(tag=2, type=Datatype.STRING, label=Label.OPTIONAL)
	public String payToken = "";
	//卡号
	@SerializeField(index=2, type=SerializeType.Dynamic, serverType="", length=0, require=true, format="")
	@ProtoBufferField(tag=3, type=Datatype.STRING, label=Label.OPTIONAL)
	public String cardNumber = "";
	//证件类型
	@SerializeField(index=3, type=SerializeType.Dynamic, serverType="", length=0, require=false, format="")
	@ProtoBufferField(tag=4, type=Datatype.STRING, label=Label.OPTIONAL)
	public String iDCardType = "";
	//订单号
	@SerializeField(index=4, type=SerializeType.Int20, serverType="", length=0, require=true, format="")
	@ProtoBufferField(tag=5, type=Datatype.INT64, label=Label.OPTIONAL)
	public long orderId = 0L;
	//1.全卡号；2. 8位卡bin
	@SerializeField(index=5, type=SerializeType.Int10, serverType="", length=0, require=false, format="1.全卡号；2. 8位卡bin")
	@ProtoBufferField(tag=6, type=Datatype.INT32, label=Label.OPTIONAL)
	public int cardNoMatchType = 0;
	//SDiscountInfo
	@SerializeField(index=6, type=SerializeType.NullableClass, serverType="SDiscountSubInformation", length=0, require=false, format="")
	@ProtoBufferField(tag=7, type=Datatype.MESSAGE, label=Label.OPTIONAL)
	public SDiscountSubInformationModel sDiscountInfoModel = new SDiscountSubInformationModel();
	//卡金额
	@SerializeField(index=7, type=SerializeType.Price, serverType="", length=0, require=false, format="")
	@ProtoBufferField(tag=8, type=Datatype.Price, label=Label.OPTIONAL)
	public PriceType cardAmount = new PriceType();
	//位运算：2=强制EDC 4=选中分期入口
	@SerializeField(index=9, type=SerializeType.Int4, serverType="", length=0, require=false, format="位运算：2=强制EDC 4=选中分期入口")
	@ProtoBufferField(tag=10, type=Datatype.INT32, label=Label.OPTIONAL)
	public int flag = 0;
	//默认传-1，不分期传0
	@SerializeField(index=10, type=SerializeType.Dynamic, serverType="", length=0, require=false, format="默认传-1，不分期传0")
	@ProtoBufferField(tag=11, type=Datatype.STRING, label=Label.OPTIONAL)
	public String selectedInsNum = "";

	/**
	 * Each field keeps its declared default until it is set: flag 0 has neither bit set, while
	 * setting both the forced-EDC bit 2 and the installment-entry bit 4 gives 2 | 4 = 6.
	 */
	public QueryCardInfoByCardNoRequest() {
		super();
		// This code is shared with QueryCardInfoByCardNoResponse, which pairs the request with its
		// reply.
		super.realServiceCode = "31101301";
	}

	@Override
	public QueryCardInfoByCardNoRequest clone() {
		Object varible = null;
		try
		{
			varible = super.clone();
			// The discount model is a NullableClass field and may be set to null; the copy then
			// keeps the null rather than calling clone on it.
			if (sDiscountInfoModel != null)
			{
				SDiscountSubInformationModel cloneObj = sDiscountInfoModel.clone();
				((QueryCardInfoByCardNoRequest)varible).sDiscountInfoModel = cloneObj;
			}
		}
		catch (Exception ex)
		{
			// A throw from super.clone leaves varible null, so the method returns null; a throw
			// from the nested clone still returns the copy.
			ex.printStackTrace();
		}
		return (QueryCardInfoByCardNoRequest)varible;
	}
}
