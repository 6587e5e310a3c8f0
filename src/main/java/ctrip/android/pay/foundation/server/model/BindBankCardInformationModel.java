/*
 * Pairs a card amount with a required list of bound-card entries for serialization. The amount
 * uses the framework's Price type in both encodings, and clone() copies the bean and then replaces
 * only the list field.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

/**
 * 绑定银行卡信息
 * [中文名]绑定银行卡信息
 * */
public class BindBankCardInformationModel extends CtripBusinessBean implements Cloneable{
	/**
	 * Starts as a new PriceType, so it is not null after construction. clone() does not reassign
	 * this field.
	 */
	@ProtoBufferField(tag=1, type = Datatype.Price, label = Label.OPTIONAL)
	@SerializeField(type = SerializeType.Price, require = true, index = 0, length = 0, serverType = "", format = "")
	public PriceType cardAmount = new PriceType();

	/** 绑定银行卡信息集合 */
	@ProtoBufferField(tag=2, type = Datatype.MESSAGE, label = Label.REPEATED)
	@SerializeField(type = SerializeType.List, require = true, index = 1, length = 0, serverType = "BindCardInformation", format = "")
	public ArrayList<BindCardInformationModel> bindCardList = new ArrayList<BindCardInformationModel>();
	
	@Override
	public BindBankCardInformationModel clone() {
		// Null comes back only if super.clone() throws. If cloneList throws, the copy is still
		// returned with the list field it got from super.clone().
		BindBankCardInformationModel o = null;
		try {
			o = (BindBankCardInformationModel) super.clone();
			o.bindCardList = BusinessListUtil.cloneList(this.bindCardList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}
	
	public BindBankCardInformationModel(){
		this.realServiceCode = "31002001";
	}
}
