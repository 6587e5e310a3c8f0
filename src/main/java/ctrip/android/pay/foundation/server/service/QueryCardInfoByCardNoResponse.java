/*
 * Holds the reply to the card-number query: a result code, lists of message settings, channel
 * info, credit cards, P-account discounts and card installments, plus a quick-pay title, point
 * text, a point-query model and an encrypted payment string. It shares its service code with
 * QueryCardInfoByCardNoRequest. clone copies the bean, then replaces each list with the result of
 * BusinessListUtil.cloneList and the point-query model with its own clone.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.basicModel.BasicItemSettingModel;
import ctrip.android.pay.foundation.server.model.CardInformationModel;
import ctrip.android.pay.foundation.server.model.CardInstallmentModel;
import ctrip.android.pay.foundation.server.model.CreditCardModel;
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;
import ctrip.android.pay.foundation.server.model.PointQueryInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

/**
 * The result codes cover card and channel errors from 1 to 3 and discount outcomes from 31 to 35,
 * and 35 reports an available offer, so a nonzero result is not always a failure. Tags run one
 * above the index up to index 7; tag 9 is skipped, so index 8 maps to tag 10 and index 9 maps to
 * tag 11.
 */
public class QueryCardInfoByCardNoResponse extends CtripBusinessBean implements Cloneable{
	
	//0 = Success = 成功;1 = Fail = 卡号错误;2=UnSuportBin=不支持此卡Bin;3=银行通道不可用;31=卡不满足当前优惠;32=达到优惠次数上限;33=活动结束;34=超出库存;35=有可用活动;
	@SerializeField(index=0, type=SerializeType.Int4, serverType="", length=0, require=true, format="0 = Success = 成功;1 = Fail = 卡号错误;2=UnSuportBin=不支持此卡Bin;3=银行通道不可用;31=卡不满足当前优惠;32=达到优惠次数上限;33=活动结束;34=超出库存;35=有可用活动;")
	@ProtoBufferField(tag=1, type=Datatype.INT32, label=Label.OPTIONAL)
	public int result = 0;
	//返回成功或失败信息
	@SerializeField(index=1, type=SerializeType.List, serverType="BasicItemSetting", length=0, require=false, format="")
	@ProtoBufferField(tag=2, type=Datatype.MESSAGE, label=Label.REPEATED)
	public ArrayList<BasicItemSettingModel> resultMessageList = new ArrayList<BasicItemSettingModel>();
	//通道信息
	@SerializeField(index=2, type=SerializeType.List, serverType="CardInformation", length=0, require=false, format="")
	@ProtoBufferField(tag=3, type=Datatype.MESSAGE, label=Label.REPEATED)
	public ArrayList<CardInformationModel> cardInfoList = new ArrayList<CardInformationModel>();
	//信用卡列表
	@SerializeField(index=3, type=SerializeType.List, serverType="CreditCard", length=0, require=true, format="")
	@ProtoBufferField(tag=4, type=Datatype.MESSAGE, label=Label.REPEATED)
	public ArrayList<CreditCardModel> creditCardList = new ArrayList<CreditCardModel>();
	//携程快捷协议支付title
	@SerializeField(index=4, type=SerializeType.Dynamic, serverType="", length=0, require=false, format="")
	@ProtoBufferField(tag=5, type=Datatype.STRING, label=Label.OPTIONAL)
	public String ctripQuickPayAgreementTitle = "";
	//P账户信息
	@SerializeField(index=5, type=SerializeType.List, serverType="PDiscountInformation", length=0, require=false, format="")
	@ProtoBufferField(tag=6, type=Datatype.MESSAGE, label=Label.REPEATED)
	public ArrayList<PDiscountInformationModel> pDiscountInfoList = new ArrayList<PDiscountInformationModel>();
	//积分展示文本
	@SerializeField(index=6, type=SerializeType.Dynamic, serverType="", length=0, require=false, format="")
	@ProtoBufferField(tag=7, type=Datatype.STRING, label=Label.OPTIONAL)
	public String pointText = "";
	//PointQueryInformation
	@SerializeField(index=7, type=SerializeType.NullableClass, serverType="PointQueryInformation", length=0, require=false, format="")
	@ProtoBufferField(tag=8, type=Datatype.MESSAGE, label=Label.OPTIONAL)
	public PointQueryInformationModel pointQueryInfoModel = new PointQueryInformationModel();
	//支付信息加密
	@SerializeField(index=8, type=SerializeType.Dynamic, serverType="", length=0, require=false, format="")
	@ProtoBufferField(tag=10, type=Datatype.STRING, label=Label.OPTIONAL)
	public String paymentInfoEncryption = "";
	//CardInstallment
	@SerializeField(index=9, type=SerializeType.List, serverType="CardInstallment", length=0, require=false, format="")
	@ProtoBufferField(tag=11, type=Datatype.MESSAGE, label=Label.REPEATED)
	public ArrayList<CardInstallmentModel> cardInstallmentList = new ArrayList<CardInstallmentModel>();

	public QueryCardInfoByCardNoResponse() {
		super();
		// This is the same code as the request bean, which ties this reply to that call.
		super.realServiceCode = "31101301";
	}

	@Override
	public QueryCardInfoByCardNoResponse clone() {
		Object varible = null;
		try
		{
			// The lists are replaced one by one after the copy is made. A throw partway through,
			// such as from the point-model clone, leaves the later fields, including
			// cardInstallmentList, as the inherited clone set them.
			varible = super.clone();
			((QueryCardInfoByCardNoResponse)varible).resultMessageList = BusinessListUtil.cloneList(resultMessageList);
			((QueryCardInfoByCardNoResponse)varible).cardInfoList = BusinessListUtil.cloneList(cardInfoList);
			((QueryCardInfoByCardNoResponse)varible).creditCardList = BusinessListUtil.cloneList(creditCardList);
			((QueryCardInfoByCardNoResponse)varible).pDiscountInfoList = BusinessListUtil.cloneList(pDiscountInfoList);
			// pointQueryInfoModel is a NullableClass field and may be null; in that case the copy
			// keeps the null instead of calling clone on it.
			if (pointQueryInfoModel != null)
			{
				PointQueryInformationModel cloneObj = pointQueryInfoModel.clone();
				((QueryCardInfoByCardNoResponse)varible).pointQueryInfoModel = cloneObj;
			}
			((QueryCardInfoByCardNoResponse)varible).cardInstallmentList = BusinessListUtil.cloneList(cardInstallmentList);
		}
		catch (Exception ex)
		{
			// The trace is printed and the method goes on to return varible, which is null only if
			// super.clone itself threw.
			ex.printStackTrace();
		}
		return (QueryCardInfoByCardNoResponse)varible;
	}
}
