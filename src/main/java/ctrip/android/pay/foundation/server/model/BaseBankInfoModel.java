/*
 * Describes one bank in a base-data list: identifiers, names and pinyin spellings, plus version,
 * operation and sort values and a nested list of sub-bank entries. Each protobuf tag is one higher
 * than its serializer index, so both encodings list the fields in the same order. The only method,
 * clone(), copies the bean and then replaces the nested list with what BusinessListUtil.cloneList
 * returns.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

/**
 * 银行基本信息
 * [中文名]基础数据信息
 * */
public class BaseBankInfoModel extends CtripBusinessBean implements Cloneable {
	
	@ProtoBufferField(tag=1, type = Datatype.INT32, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Int4, require = true, index = 0, length = 0, serverType = "", format = "")
	public int dataVersion = 0;

	/**
	 * Plain int whose codes appear only in the annotation's format text: 1 add, 2 delete, 4
	 * modify. Nothing here checks the value, and the default 0 is none of them.
	 */
	@ProtoBufferField(tag=2, type = Datatype.INT32, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Int4, require = true, index = 1, length = 0, serverType = "", format = "1=Add;2=Delete;4=Modify;")
	public int operateType = 0;

	@ProtoBufferField(tag=3, type = Datatype.INT32, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Int10, require = true, index = 2, length = 0, serverType = "", format = "")
	public int dataSort = 0;

	/**
	 * The format text lists the value 1 as Hot. The field defaults to 0.
	 */
	@ProtoBufferField(tag=4, type = Datatype.INT32, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Int10, require = true, index = 3, length = 0, serverType = "", format = "1 = Hot = 热门;")
	public int categoryBitMap = 0;

	@ProtoBufferField(tag=5, type = Datatype.INT32, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Int10, require = true, index = 4, length = 0, serverType = "", format = "")
	public int bankKey = 0;

	@ProtoBufferField(tag=6, type = Datatype.INT32, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Int10, require = true, index = 5, length = 0, serverType = "", format = "")
	public int bankID = 0;

	@ProtoBufferField(tag=7, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Dynamic, require = true, index = 6, length = 0, serverType = "", format = "")
	public String bankCode = "";

	@ProtoBufferField(tag=8, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Dynamic, require = true, index = 7, length = 0, serverType = "", format = "")
	public String bankName = "";

	/**
	 * The only scalar field with require = false; every other scalar here is required.
	 */
	@ProtoBufferField(tag=9, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Dynamic, require = false, index = 8, length = 0, serverType = "", format = "")
	public String bankShortName = "";

	@ProtoBufferField(tag=10, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Dynamic, require = true, index = 9, length = 0, serverType = "", format = "")
	public String bankPinyin = "";

	/**
	 * Serialized as Code2, while the other strings here use Dynamic.
	 */
	@ProtoBufferField(tag=11, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Code2, require = true, index = 10, length = 0, serverType = "", format = "")
	public String bankPYInitial = "";

	@ProtoBufferField(tag=12, type = Datatype.STRING, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Dynamic, require = true, index = 11, length = 0, serverType = "", format = "")
	public String bankShortPY = "";

	/**
	 * A repeated message in protobuf and a List of server type SubBankInfo for the other
	 * serializer. It is optional and starts as an empty list, so it is not null after
	 * construction.
	 */
	@ProtoBufferField(tag=13, type = Datatype.MESSAGE, label = Label.REPEATED)
	@SerializeField(type = SerializeType.List, require = false, index = 12, length = 0, serverType = "SubBankInfo", format = "")
	public ArrayList<SubBankInfoModel> subDataList = new ArrayList<SubBankInfoModel>();

	@Override
	public BaseBankInfoModel clone() {
		// cloneList runs inside the same try. If it throws, the exception is printed and the copy
		// from super.clone() is still returned with the list field it already had.
		BaseBankInfoModel o = null;
		try {
			o = (BaseBankInfoModel) super.clone();
			o.subDataList = BusinessListUtil.cloneList(this.subDataList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	public BaseBankInfoModel(){
		this.realServiceCode = "32009507";
	}
}
