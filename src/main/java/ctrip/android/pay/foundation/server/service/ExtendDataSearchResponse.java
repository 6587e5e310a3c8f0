/*
 * Holds the reply to the extended-data search: a result code (its format gives 0 for success and 1
 * for failure), a message, a debug message and a list of DataInformationModel entries. Field
 * indices and protobuf tags keep the same plus-one pairing as the request, and the constructor
 * sets the same service code.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.DataInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

/**
 * 扩展数据查询
 */
public class ExtendDataSearchResponse extends CtripBusinessBean implements
		Cloneable {
	/** 结果 */
	@SerializeField(format = "0: 成功;1: 失败;;", index = 0, require = true, type = SerializeType.Int4, length = 0, serverType = "")
	@ProtoBufferField(tag = 1, label = Label.OPTIONAL, type = Datatype.INT32)
	public int result = 0;

	/** 结果信息描述 */
	@SerializeField(index = 1, require = true, type = SerializeType.Dynamic, format = "", length = 0, serverType = "")
	@ProtoBufferField(tag = 2, label = Label.OPTIONAL, type = Datatype.STRING)
	public String resultMessage = "";

	/** 调试错误 */
	@SerializeField(index = 2, require = true, type = SerializeType.Dynamic, format = "", length = 0, serverType = "")
	@ProtoBufferField(tag = 3, label = Label.OPTIONAL, type = Datatype.STRING)
	public String debugMessage = "";

	/** datas集合 */
	@SerializeField(index = 3, require = false, type = SerializeType.List, serverType = "DataInformation", format = "", length = 0)
	@ProtoBufferField(tag = 4, label = Label.REPEATED, type = Datatype.MESSAGE)
	public ArrayList<DataInformationModel> datasList = new ArrayList<DataInformationModel>();

	public ExtendDataSearchResponse() {
		realServiceCode = "31001103";
	}

	@Override
	public ExtendDataSearchResponse clone() {
		ExtendDataSearchResponse o = null;
		try {
			o = (ExtendDataSearchResponse) super.clone();
			// The list is the only field that is not an int or String, so it is replaced with what
			// BusinessListUtil.cloneList returns for it; if this throws, o already holds the
			// super.clone result and that is returned.
			o.datasList = BusinessListUtil.cloneList(datasList);
		} catch (Exception E) {
			E.printStackTrace();
		}
		return o;
	}
}
