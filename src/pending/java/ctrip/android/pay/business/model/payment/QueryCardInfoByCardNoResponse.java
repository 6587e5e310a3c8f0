/*
 * Response body for the card-number lookup, paired with QueryCardInfoByCardNoRequest through the
 * same service code. result gives the outcome: 0 for success, 1 for a bad card number, 2 for an
 * unsupported BIN, 3 for an unavailable bank channel, and 31 to 35 for discount cases such as
 * usage limits or an ended campaign. The four lists carry message items, card information, credit
 * cards and payment discount information, and of these only creditCardList is marked require =
 * true. clone gives the copy its own result of BusinessListUtil.cloneList for all four lists.
 */
package ctrip.android.pay.business.model.payment;

import ctrip.android.pay.foundation.server.basicModel.BasicItemSettingModel;
import ctrip.android.pay.foundation.server.model.CardInformationModel;
import ctrip.android.pay.foundation.server.model.CreditCardModel;
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

/**
 * result defaults to 0, the value its format lists as success, so a response whose result was
 * never set reads as a success. ctripQuickPayAgreementTitle is the only String field and defaults
 * to an empty string.
 */
public class QueryCardInfoByCardNoResponse  extends CtripBusinessBean implements Cloneable{

    /**
     * 服务返回状态
     */
    @SerializeField(format="0 = Success = 成功;1 = Fail = 卡号错误;2=UnSuportBin=不支持此卡Bin;3=银行通道不可用;31=卡不满足当前优惠;32=达到优惠次数上限;33=活动结束;34=超出库存;35=有可用活动;", index = 0, length=0, require = true, serverType="", type=SerializeType.Int4)
    @ProtoBufferField(tag=1,type=Datatype.INT32, label=Label.OPTIONAL)
    public int result = 0 ;

    /**
     * 返回信息列表
     */
    @SerializeField(format="", index = 1, length=0, require = false, serverType="BasicItemSetting", type=SerializeType.List)
    @ProtoBufferField(tag=2,type=Datatype.MESSAGE, label=Label.REPEATED)
    public ArrayList<BasicItemSettingModel> resultMessageList = new ArrayList<BasicItemSettingModel>();

    /**
     * 卡信息列表
     */
    @SerializeField(format="", index = 2, length=0, require = false, serverType="CardInformation", type=SerializeType.List)
    @ProtoBufferField(tag=3,type=Datatype.MESSAGE, label=Label.REPEATED)
    public ArrayList<CardInformationModel> cardInfoList = new ArrayList<CardInformationModel>();

    /**
     * 信用卡列表
     */
    @SerializeField(format="", index = 3, length=0, require = true, serverType="CreditCard", type=SerializeType.List)
    @ProtoBufferField(tag=4,type=Datatype.MESSAGE, label=Label.REPEATED)
    public ArrayList<CreditCardModel> creditCardList = new ArrayList<CreditCardModel>();

    /**
     * 携程快捷支付协议标题
     */
    @SerializeField(format="", index = 4, length=0, require = false, serverType="", type=SerializeType.Dynamic)
    @ProtoBufferField(tag=5,type=Datatype.STRING, label=Label.OPTIONAL)
    public String ctripQuickPayAgreementTitle = "" ;

    /**
     * 支付优惠信息列表
     */
    @SerializeField(format="", index = 5, length=0, require = false, serverType="PDiscountInformation", type=SerializeType.List)
    @ProtoBufferField(tag=6,type=Datatype.MESSAGE, label=Label.REPEATED)
    public ArrayList<PDiscountInformationModel> pDiscountInfoList = new ArrayList<PDiscountInformationModel>();


    public QueryCardInfoByCardNoResponse (){
        // This must equal the code set by QueryCardInfoByCardNoRequest so the pair stays matched.
        super.realServiceCode="31001301";
    }

    @Override
    public  QueryCardInfoByCardNoResponse clone(){
        QueryCardInfoByCardNoResponse object = null;
        try {
            // super.clone copies the int result and the String title, which need nothing more. The
            // lists are then reassigned in field order.
            object = (QueryCardInfoByCardNoResponse) super.clone();
            // Each of the four list fields is replaced through BusinessListUtil.cloneList.
            // Otherwise the copy would hold the very same list objects as the original.
            object.resultMessageList=BusinessListUtil.cloneList(this.resultMessageList);
            object.cardInfoList=BusinessListUtil.cloneList(this.cardInfoList);
            object.creditCardList=BusinessListUtil.cloneList(this.creditCardList);
            object.pDiscountInfoList=BusinessListUtil.cloneList(this.pDiscountInfoList);
        } catch (Exception e) {
            // The exception is only printed. null is returned if super.clone threw, and a partly
            // reassigned copy is returned if a later cloneList call did.
            e.printStackTrace();
        }

        return object;

    }

}
