/*
 * Holds the reply to an error-log report: a result code, an error sub-code, a debug message and a
 * result message, which the framework fills by serialize index or protobuf tag. result and
 * resultMessage are marked require = true for the positional serializer, though every protobuf
 * label is OPTIONAL.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

/**
 *  编号：31004404
 */
public class MonitorErrorLogResponse extends CtripBusinessBean implements Cloneable{


	//返回结果 ：1 = Fault =  失败 0 = Success = 成功
	@SerializeField(index = 0,format = "",length = 0,require = true,serverType = "", type = SerializeType.Int4)
	@ProtoBufferField(tag = 1,type = Datatype.INT32,label = Label.OPTIONAL)
	public int result = 0;
	
	//错误码
	@SerializeField(index = 1,format = "",length = 0,require = false,serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 2,type = Datatype.STRING,label = Label.OPTIONAL)
	public String subCode = "";

	//提示信息
	@SerializeField(index = 2,format = "",length = 0,require = false,serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 3,type = Datatype.STRING,label = Label.OPTIONAL)
	public String debugMessage = "";

	//错误信息
	@SerializeField(index = 3,format = "",length = 0,require = true,serverType = "", type = SerializeType.Dynamic)
	@ProtoBufferField(tag = 4,type = Datatype.STRING,label = Label.OPTIONAL)
	public String resultMessage = "";
	
	 /**
	  * Sets the same service code string as MonitorErrorLogRequest.
	  */
	 public MonitorErrorLogResponse(){
		super.realServiceCode = "31004404";
    }
	
	/**
	 * Any exception from super.clone() is printed and yields null, so the result may be absent.
	 */
	@Override
	public MonitorErrorLogResponse clone(){
		MonitorErrorLogResponse model = null;
		try{
			model = (MonitorErrorLogResponse)super.clone();
		}catch(Exception e){
			e.printStackTrace();
		}
		return model;
	}

}
