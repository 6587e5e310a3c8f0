/*
 * Builds the request for one service call that queries instalment information: ten annotated
 * fields read by the framework's serializers. couponInfoList is the only repeated field. The
 * constructor sets the inherited realServiceCode. clone also gives the copy a list produced by
 * BusinessListUtil.cloneList. The required fields are requestId, payToken, payBalance and orderId.
 * Going by its format, calType chooses between a normal calculation and one that uses coupon
 * information, and couponInfoList supplies that information.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.FncCouponInfoModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.util.BusinessListUtil;

import java.util.ArrayList;

/**
 * 获取分期信息
 */
public class UnifiedStageInfoQueryServiceRequest extends CtripBusinessBean implements Cloneable {

    /**
     * This runs after the field initializers, so couponInfoList is already an empty ArrayList and
     * payBalance a new PriceType when the service code is set.
     */
    public UnifiedStageInfoQueryServiceRequest() {

        // Each request class sets its own code here, and the inherited field carries it with the
        // request.
        this.realServiceCode = "31101102";
    }

    //支付动作服务协议，此次服务调用的唯一标识
    @SerializeField(format = "支付请求ID", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String requestId = "";

    //支付动作的唯一标识
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String payToken = "";

    //比价金额
    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Price)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.Price, label = ProtoBufferField.Label.OPTIONAL)
    public PriceType payBalance = new PriceType();

    //订单号
    @SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Int20)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.INT64, label = ProtoBufferField.Label.OPTIONAL)
    public long orderId = 0;

    //NORMAL:正常试算 默认值;COUPON:带有券信息的试算
    @SerializeField(format = "NORMAL:正常试算 默认值;COUPON:带有券信息的试算", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String calType = "";

    //优惠信息
    @SerializeField(format = "", index = 5, length = 0, require = false, serverType = "FncCouponInfo", type = SerializeType.List)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<FncCouponInfoModel> couponInfoList = new ArrayList<>();

    //变更条件
    @SerializeField(format = "", index = 6, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String changeTerm = "";

    //可用期数
    @SerializeField(format = "", index = 7, length = 0, require = false, serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int stageCount = 0;

    //试验信息
    @SerializeField(format = "", index = 8, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String abTestInfo = "";

    //1=已开通 2=不可用4=维护中8=上次成功支付方式16=可激活32=临时提额
    @SerializeField(format = "1=已开通 2=不可用4=维护中8=上次成功支付方式16=可激活32=临时提额", index = 9, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 10, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int status = 0;

    /**
     * Only couponInfoList is reassigned after super.clone. All other fields, including payBalance,
     * keep what super.clone produced.
     */
    @Override
    public UnifiedStageInfoQueryServiceRequest clone() {
        UnifiedStageInfoQueryServiceRequest model = null;
        try {
            model = (UnifiedStageInfoQueryServiceRequest) super.clone();
            // This gives the copy the list returned by BusinessListUtil.cloneList in place of the
            // one super.clone left. If the call throws, model is already set, so the copy is still
            // returned with the earlier list value.
            model.couponInfoList = BusinessListUtil.cloneList(couponInfoList);
        } catch (Exception e) {
            // Only a failure in super.clone itself leaves model null. Anything thrown after it
            // still returns the partly built copy.
            e.printStackTrace();
        }
        return model;
    }
}
