/*
 * Holds where a payment request came from (alliance id, sid, a numeric user source type and a
 * search bitmap) as a business bean. Each field carries both a positional serialization index and
 * a protobuf tag, so the same object can be written in either encoding. The constructor sets the
 * inherited service code, and clone gives a field-by-field copy.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class SourceInormationModel extends CtripBusinessBean implements Cloneable {

	/**
	 * Both string fields default to an empty string rather than null and are not required.
	 */
	@SerializeField(index = 0, length = 0, serverType = "", type = SerializeType.Dynamic, format = "", require = false)
	@ProtoBufferField(tag = 1, type = Datatype.STRING, label = Label.OPTIONAL)
	public String allianceId = "";

	@SerializeField(index = 1, length = 0, serverType = "", type = SerializeType.Dynamic, format = "", require = false)
	@ProtoBufferField(tag = 2, type = Datatype.STRING, label = Label.OPTIONAL)
	public String sid ="";

	/**
	 * This is the only field marked require = true. Its format text lists source codes 1 to 14, so
	 * the default 0 matches none of them until a caller assigns one.
	 */
	@SerializeField(index = 2, length = 0, serverType = "", type = SerializeType.Int4, format = "1 = alipay = 支付宝(限制只支持支付宝);"
			+ "2 = wechat = 微信;" + "3 = sina = 新浪微博;" + "4 = qq = QQ;"
			+ "5 = renren = 人人网;" + "6 = baidu = 百度;" + "7 = netease = 网易;"
			+ "8 = hao360 = 360;" + "9 = msn = MSN;" + "10 =微信唤醒;"
			+ "11= 微信浏览器;" + "12=sfhkp=顺丰嘿客支付;"+"13= 外部银行接入;"+"14= 去哪儿App", require = true)
	@ProtoBufferField(tag = 3, type = Datatype.INT32, label = Label.OPTIONAL)
	public int userSourceType = 0;

	@SerializeField(index = 3, length = 0, serverType = "", type = SerializeType.Int10, format = "1:轻量包 或 安卓工行APP ", require = false)
	@ProtoBufferField(tag = 4, type = Datatype.INT32, label = Label.OPTIONAL)
	public int searchBitMap = 0;
	
	public SourceInormationModel() {
		super();
		// Every new instance gets this fixed value in the inherited realServiceCode field.
		this.realServiceCode = "31000102";
	}

	@Override
	public SourceInormationModel clone() {
		SourceInormationModel o = null;
		try {
			// Object.clone copies each field value into the new instance. If it throws, the trace
			// is printed and null is returned, so callers must check the result.
			o = (SourceInormationModel) super.clone();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return o;
	}
}
