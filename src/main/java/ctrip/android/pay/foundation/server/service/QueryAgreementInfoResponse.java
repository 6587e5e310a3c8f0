/*
 * Holds the reply to an agreement query: a result code, a result message, a debug message and the
 * agreement text to show, each under a serialization index and a protobuf tag. The constructor
 * sets its service code, and clone copies the bean through the inherited clone.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class QueryAgreementInfoResponse extends CtripBusinessBean implements Cloneable{

	//0: 成功1: 失败;;
	@SerializeField(index=0, type=SerializeType.Int4, serverType="", length=0, require=true, format="0: 成功1: 失败;;")
	@ProtoBufferField(tag=1, type=Datatype.INT32, label=Label.OPTIONAL)
	public int resultCode = 0;
	//结果描述
	@SerializeField(index=1, type=SerializeType.Dynamic, serverType="", length=0, require=true, format="")
	@ProtoBufferField(tag=2, type=Datatype.STRING, label=Label.OPTIONAL)
	public String resultMessage = "";
	//调试描述
	@SerializeField(index=2, type=SerializeType.Dynamic, serverType="", length=0, require=false, format="")
	@ProtoBufferField(tag=3, type=Datatype.STRING, label=Label.OPTIONAL)
	public String debugMessage = "";
	//协议要展示的内容
	@SerializeField(index=3, type=SerializeType.Dynamic, serverType="", length=0, require=true, format="")
	@ProtoBufferField(tag=4, type=Datatype.STRING, label=Label.OPTIONAL)
	public String agreementContents = "";

	public QueryAgreementInfoResponse() {
		super();
		// Set after super() so that this code is the one the bean ends up with.
		super.realServiceCode = "31103402";
	}

	@Override
	public QueryAgreementInfoResponse clone() {
		Object varible = null;
		try
		{
			varible = super.clone();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// This is null if super.clone threw; all fields are ints or Strings, so no deeper copy is
		// made.
		return (QueryAgreementInfoResponse)varible;
	}
}
