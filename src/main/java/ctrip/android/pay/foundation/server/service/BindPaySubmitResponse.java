/*
 * Response bean carrying a result code, a debug message for developers, a message for the user,
 * the order ID, a bill number and two integer status fields. Each field has a SerializeField
 * index, and vCodeStatus alone also has a protobuf tag. clone makes a shallow copy, which is
 * enough because every field is a primitive or an immutable String.
 */
package ctrip.android.pay.foundation.server.service;


import ctrip.business.handle.protobuf.ProtoBufferField;import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * 将银行卡与ctrip.wireless.payment的快捷支付进行签约接口返回结果
 */
public class BindPaySubmitResponse
	extends CtripBusinessBean
	implements Cloneable {

    /**
     * Declared first but given serialize index 5, so in index order it sits after billNo (4) and
     * before streamControlBitmap (6). It has protobuf tag 1 and uses type Int10, while the other
     * ints use Int4.
     */
    @SerializeField(index = 5, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int vCodeStatus = 0;

	public BindPaySubmitResponse() {
		super.realServiceCode = "31002002";
	}

    /*
    * 结果状态
    */
	@SerializeField(format = ";0 = Success = 成功;1 = Fault =  失败;2 = 支付密码锁定;3 = 支付密码不正确;4=支付单已提交;5=礼品卡金额不足;6= 未设置支付密码;7=钱包风控验证失效;8=实时支付已成功，重复提交;9=指纹支付验证失败;11=支付方式不可用;12=卡金额不足;13=扣款成功", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Int4)
	public int result = 0;

    /*
    * 用于RD端的调试
    */
	@SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	public String debugMessage = "";

    /*
    * 结果消息，给用户看的
    */
	@SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
	public String resultMessage = "";

    /*
    * 商户订单号
    */
	@SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Int20)
	public long orderID = 0;

    /*
    * 支付单号
    */
	@SerializeField(format = "", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
	public String billNo = "";

	@SerializeField(format = "", index = 6, length = 0, require = false, serverType = "", type = SerializeType.Int4)
	public int streamControlBitmap = 0;
	/**
	 * If super.clone throws, the exception is logged and null is returned instead of a copy.
	 */
	@Override
	public BindPaySubmitResponse clone() {
		BindPaySubmitResponse	bindPaySubmitResponse = null;
		try {
			bindPaySubmitResponse = (BindPaySubmitResponse) super.clone();

		} catch (Exception exception) {
			BusinessLogUtil.d("Exception", exception);
		}

		return bindPaySubmitResponse;
	}
}
