/*
 * Response bean for the installment-information query. It holds a result flag, three message
 * strings, a rule string and a list of CardInstallmentDetailModel entries. Each field carries a
 * SerializeField position from 0 to 5 and a protobuf tag that is always that index plus one. Every
 * field starts non-null, so an unfilled response reads as result 0 with empty strings and an empty
 * list.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.CardInstallmentDetailModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

/**
 * 查询分期信息返回
 *
 */
public class CardStageInfoQueryResponse extends CtripBusinessBean implements Cloneable{

    /**
     * 0: 成功，1: 失败
     */
    @SerializeField(format="0: 成功;1: 失败",index = 0, length = 0, require = true, serverType ="", type = SerializeType.Int4)
    @ProtoBufferField(label = Label.OPTIONAL,type = Datatype.INT32, tag=1)
    public int result = 0;

    /**
     * subCode
     */
    @SerializeField(format="",index = 1, length = 0, require = false, serverType ="" ,type = SerializeType.Dynamic)
	@ProtoBufferField(label = Label.OPTIONAL,type = Datatype.STRING, tag=2)
    public String subCode = "";

    /**
     * resultMessage
     */
    @SerializeField(format="",index = 2, length = 0, require = true, serverType ="" ,type = SerializeType.Dynamic)
	@ProtoBufferField(label = Label.OPTIONAL,type = Datatype.STRING, tag=3)
    public String resultMessage = "";

    /**
     * debugMessage
     */
    @SerializeField(format="",index = 3, length = 0, require = true, serverType ="" ,type = SerializeType.Dynamic)
	@ProtoBufferField(label = Label.OPTIONAL,type = Datatype.STRING, tag=4)
    public String debugMessage = "";

    /**
     * rule
     */
    @SerializeField(format="",index = 4, length = 0, require = true, serverType ="" ,type = SerializeType.Dynamic)
	@ProtoBufferField(label = Label.OPTIONAL,type = Datatype.STRING, tag=5)
    public String rule = "";

    /**
     * 不同金额区间的的分期数目列表
     */
    @SerializeField(format="",index = 5, length = 0, require = false, serverType ="CardInstallmentDetail" ,type = SerializeType.List)
    @ProtoBufferField(label = Label.REPEATED,type = Datatype.MESSAGE, tag=6)
    public  ArrayList<CardInstallmentDetailModel> installmentDetailsList = new ArrayList<CardInstallmentDetailModel>();

	public CardStageInfoQueryResponse(){
		// Stamped into the inherited realServiceCode on every construction, so each new instance
		// carries this code before any field is filled.
		super.realServiceCode = "31101104";
	}

	/**
	 * clone对象
	 */
	@Override
	public CardStageInfoQueryResponse clone() {
		try {
			// Strings are immutable, so sharing the int and String values that super.clone()
			// carries over is harmless.
			CardStageInfoQueryResponse  o=(CardStageInfoQueryResponse)super.clone();
			// The list is the one mutable field, so it alone is replaced with the result of
			// BusinessListUtil.cloneList rather than kept as the reference super.clone() carried
			// over.
			o.installmentDetailsList = BusinessListUtil.cloneList(this.installmentDetailsList);
			return o;
		} catch (Exception e) {
			// Any exception, including a refused clone, is only printed here and never rethrown.
			e.printStackTrace();
			// A failed clone yields null, so callers of clone() must check for null before using
			// the copy.
			return null;
		}
	}
}
