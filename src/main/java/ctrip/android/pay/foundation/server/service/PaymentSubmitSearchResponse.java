/*
 * Holds the reply to the payment submission call. Its fields have SerializeField indexes from 0 to
 * 23, and riskCode and sendPhone also carry protobuf tags 1 and 2. The constructor writes the same
 * service code that the request uses. clone() takes the superclass copy and replaces only
 * thirdPartyInfoModel with that model's own clone, logging any exception instead of throwing it.
 */
package ctrip.android.pay.foundation.server.service;


import ctrip.business.handle.protobuf.ProtoBufferField;import ctrip.android.pay.foundation.server.model.ThirdPayPackageModel;
import ctrip.android.pay.foundation.server.model.FncCouponResultInformationModel;
import ctrip.android.pay.foundation.server.model.PDiscountInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

import java.util.ArrayList;

/**
 * Reply to PaymentSubmitSearchRequest. Serialization follows the index in each annotation, not the
 * order of the fields. orderIDExtend carries the order number as a long when the int orderID is
 * too small to hold it.
 */
public class PaymentSubmitSearchResponse extends CtripBusinessBean implements Cloneable {
    /**
     * 调用结果Code
     */
    @SerializeField(serverType = "", type = SerializeType.Int4,length = 0,index = 0, require = true, format = "0 = Success = 成功;1 = Fault =  失败;2 = NeedUpdate =  失败（需要进行旧卡更新）（5.4新增）;3= NeetInsert = 新增  (5.4由于走招财猫流程，会出现使用旧卡，对应的银行必填项缺失的情况 ，需要让客户端让此卡号走正常新增,不触发招财猫优化流程);4=支付单已提交;5=礼品卡金额不足;6=常用卡已删除;7=钱包风控验证失效;8=实时支付已成功，重复提交;9=指纹支付验证失败;10=信用卡风控验证失效;11=支付方式不可用;12=扣款成功;13=银行和卡号不一致")
    public int result = 0;
    /**
     * 调试信息(不对用户展示)
     */
    @SerializeField(serverType = "", type = SerializeType.Dynamic,length = 0,index = 1, require = false, format = "")
    public String debugMessage = "";
    /**
     * 消息内容
     */
    @SerializeField(serverType = "", type = SerializeType.Dynamic,length = 0,index = 2, require = true, format = "")
    public String resultMessage = "";
    /**
     * 支付订单号
     */
    @SerializeField(serverType = "", type = SerializeType.Int10,length = 0,index = 3, require = true, format = "")
    public int orderID = 0;
    /**
     * 单个int类型不足时，传回Long类型的订单号，可选。
     */
    @SerializeField(serverType = "", type = SerializeType.Int20,length = 0,index = 4, require = false, format = "")
    public long orderIDExtend = 0L;
    /**
     * 支付单号
     */
    @SerializeField(serverType = "", type = SerializeType.Dynamic,length = 0,index = 5, require = false, format = "")
    public String billNo = "";
    /**
     * 第三方支付信息
     */
    @SerializeField(serverType = "ThirdPayPackage", type = SerializeType.NullableClass,length = 0,index = 6, require = false, format = "")
    public ThirdPayPackageModel thirdPartyInfoModel = new ThirdPayPackageModel();


    /**
     * Only riskCode and sendPhone carry a protobuf tag in this class. The tag equals the index
     * minus 6, so index 7 gives tag 1 and index 8 gives tag 2.
     */
    @SerializeField(index = 7, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String riskCode = "";

    @SerializeField(index = 8, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String sendPhone = "";

    /**
     * From here on the fields carry only SerializeField, so they have no protobuf tag. Their index
     * still runs on without a gap, from 9 to 23.
     */
    @SerializeField(serverType = "", type = SerializeType.Int4,length = 0,index = 9, require = false, format = "")
    public int identityVerify = 0;

    @SerializeField(serverType = "", type = SerializeType.Dynamic,length = 0,index = 10, require = false, format = "")
    public String nativeWechatUrl = "";

    @SerializeField(serverType = "", type = SerializeType.Dynamic,length = 0,index = 11, require = false, format = "")
    public String weixinDaifuUrl = "";

    /**
     * Declared Int4 here, while the request field with the same name is Int10.
     */
    @SerializeField(serverType = "", type = SerializeType.Int4,length = 0,index = 12, require = false, format = "")
    public int streamControlBitmap = 0;

    @SerializeField(serverType = "", type = SerializeType.Int4,length = 0,index = 13, require = false, format = "")
    public int passWordPayGuideInterval = 0;

    @SerializeField(serverType = "", type = SerializeType.Dynamic,length = 0,index = 14, require = false, format = "")
    public String sCardInfoId = "";

    /**
     * Like orderIDExtend, this amount is an Int20 long, so it can hold values past the int range.
     */
    @SerializeField(serverType = "", type = SerializeType.Int20,length = 0,index = 15, require = false, format = "")
    public long discountAmount = 0L;

    /**
     * The field name is spelled as declared. The model is created at construction, so it is
     * non-null unless set to null later.
     */
    @SerializeField(serverType = "FncCouponResultInformation", type = SerializeType.NullableClass,length = 0,index = 16, require = false, format = "")
    public FncCouponResultInformationModel fncCounponResultModel = new FncCouponResultInformationModel();

    @SerializeField(serverType = "", type = SerializeType.Int4,length = 0,index = 17, require = false, format = "")
    public int orderLeftTime = 0;

    @SerializeField(serverType = "", type = SerializeType.Int4,length = 0,index = 18, require = false, format = "")
    public int thresholdTime = 0;

    @SerializeField(serverType = "", type = SerializeType.Dynamic,length = 0,index = 19, require = false, format = "")
    public String seqID = "";

    /**
     * The list starts empty rather than null.
     */
    @SerializeField(serverType = "PDiscountInformation", type = SerializeType.List,length = 0,index = 20, require = false, format = "")
    public ArrayList<PDiscountInformationModel> pDiscountInfoList = new ArrayList<PDiscountInformationModel>();

    @SerializeField(serverType = "", type = SerializeType.Int4,length = 0,index = 21, require = false, format = "")
    public int vCodeStatus = 0;

    @SerializeField(serverType = "", type = SerializeType.Dynamic,length = 0,index = 22, require = false, format = "")
    public String bankPhoneNo = "";

    /**
     * This is the highest index, 23. A new field would take index 24 to keep the sequence.
     */
    @SerializeField(serverType = "", type = SerializeType.Int4,length = 0,index = 23, require = false, format = "")
    public int notifyOptType = 0;

    /**
     * Must keep the same service code as PaymentSubmitSearchRequest so that replies are matched to
     * it.
     */
    public PaymentSubmitSearchResponse () {
        // Written on every construction, so each reply instance carries the code without the
        // caller setting it.
        super.realServiceCode = "31000301";
    }

    /**
     * Only thirdPartyInfoModel is a mutable nested object, so it is the only field that needs a
     * copy of its own; the ints, long and strings are fine when shared.
     */
    @Override
    public PaymentSubmitSearchResponse clone() {
        // Stays null only if super.clone() throws. A failure in the nested clone comes after o is
        // assigned.
        PaymentSubmitSearchResponse o = null;
        try {
            o = (PaymentSubmitSearchResponse) super.clone();
            // When thirdPartyInfoModel is null, the copy keeps the null carried over by the
            // shallow clone.
            if(this.thirdPartyInfoModel != null){
                o.thirdPartyInfoModel = this.thirdPartyInfoModel.clone();
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, and null is returned in their place.
            BusinessLogUtil.d("Exception", e);
        }
        // After a nested failure this is the shallow copy, which shares thirdPartyInfoModel with
        // this response. It is null only when the first step failed.
        return o;
    }
}
