/*
 * Describes an error report: which business line and merchant hit the error, the request and order
 * ids, an error type and message, the page, the user agent, the client id, free-form extra info
 * and the platform. All eleven fields are marked optional for both serializers and default to 0 or
 * an empty string, so a report can carry only the fields the caller knows. Each protobuf tag is
 * the serialize index plus one, running from 1 to 11. The integer fields mix serialize types:
 * busType uses Int10, while errType and platform use Int4.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

/**
 *  序列号：31004404
 */
public class MonitorErrorLogRequest extends CtripBusinessBean implements Cloneable{

	
	//业务线 RNQRCode = 23;
	//SDK = 29;
	//Flight2.0 = 31;
	@SerializeField(index = 0,format = "",length = 0,require = false,serverType = "", type = SerializeType.Int10)
	@ProtoBufferField(tag = 1,type = Datatype.INT32,label = Label.OPTIONAL)
	public int busType = 0;
	
	//商家id（权限号）    // 格式：“accountId”
	@SerializeField(index = 1,format = "",length = 0,require = false,serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 2,type = Datatype.STRING,label = Label.OPTIONAL)
	public String merchantId = "";
	
	//商家请求id（标记重复的错误请求）
	@SerializeField(index = 2,format = "",length = 0,require = false,serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 3,type = Datatype.STRING,label = Label.OPTIONAL)
	public String requestId = "";

	
	//商家订单号
	@SerializeField(index = 3,format = "",length = 0,require = false,serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 4,type = Datatype.STRING,label = Label.OPTIONAL)
	public String orderId = "";
	
	//错误类型号（1：未找到界面 2：未找到配置 3：交易失败 4.未设置场景号 5:protocol解析出错.6:未找到模块7:未找到界面8.参数解析出错9.调用Pay支付10.返回为空）
	@SerializeField(index = 4,format = "",length = 0,require = false,serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(tag = 5,type = Datatype.INT32,label = Label.OPTIONAL)
	public int errType= 0;
	
	//错误描述信息  （1：未找到界面-缺少载体PayInfo数据 2：未找到配置）
	@SerializeField(index = 5,format = "",length = 0,require = false,serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 6,type = Datatype.STRING,label = Label.OPTIONAL)
	public String errMsg = "";
	
	//接入页面位置
	@SerializeField(index = 6,format = "",length = 0,require = false,serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 7,type = Datatype.STRING,label = Label.OPTIONAL)
	public String pageid = "";
	
	//userAgent
	@SerializeField(index = 7,format = "",length = 0,require = false,serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 8,type = Datatype.STRING,label = Label.OPTIONAL)
	public String userAgent = "";
	
	//clientId
	@SerializeField(index = 8,format = "",length = 0,require = false,serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 9,type = Datatype.STRING,label = Label.OPTIONAL)
	public String clientId = "";
	//extendInfo
	@SerializeField(index = 9,format = "",length = 0,require = false,serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 10,type = Datatype.STRING,label = Label.OPTIONAL)
	public String extendInfo = "";

	//platform平台类型：1：iOS 2：Android 3.Web  4.H5 5.微信小程序
	@SerializeField(index = 10,format = "",length = 0,require = false,serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(tag = 11,type = Datatype.INT32,label = Label.OPTIONAL)
	public int platform = 0;
	
		
	

	
	 /**
	  * The constructor only sets the inherited realServiceCode to the number also given in the
	  * class doc. All report fields keep their declared defaults until the caller assigns them.
	  */
	 public MonitorErrorLogRequest(){
		super.realServiceCode = "31004404";
    }

	/**
	 * If super.clone() throws, the stack trace is printed and the method returns null instead of a
	 * copy. A caller that clones a report before changing it needs a null check.
	 */
	@Override
	public MonitorErrorLogRequest clone(){
		MonitorErrorLogRequest model = null;
		try{
			model = (MonitorErrorLogRequest)super.clone();
		}catch(Exception e){
			e.printStackTrace();
		}
		return model;
	}

}
