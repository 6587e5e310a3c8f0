/*
 * Carries the request for one service call that sends a verification code: twelve annotated
 * fields, each with a SerializeField index and a ProtoBufferField tag, where the tag is index plus
 * one throughout. The constructor sets the inherited realServiceCode. clone copies the object and
 * then replaces the two nested model objects with their own clones. The plain fields start at ""
 * or 0, cardTypeCategory starts at PaymentCardTypeCategoryEnum.NULL, and the two nested models
 * start as fresh empty instances, so none of them is null unless a caller sets it so.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum;
import ctrip.android.pay.foundation.server.model.SDiscountSubInformationModel;
import ctrip.android.pay.foundation.server.model.SendMsgCardInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 短信验证码发送
 */
public class UnifiedSendVerificationCodeRequest extends CtripBusinessBean implements Cloneable {

    /**
     * Although it is declared above the fields, this body runs after all field initializers, so
     * amount and both nested models already exist when realServiceCode is set.
     */
    public UnifiedSendVerificationCodeRequest() {

        this.realServiceCode = "31101601";
    }

    //支付动作服务协议，此次服务调用的唯一标识
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String requestId = "";

    //支付动作服务协议，支付动作的唯一标识
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String payToken = "";

    //手机号
    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String phoneNum = "";

    //金额
    @SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Price)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.Price, label = ProtoBufferField.Label.OPTIONAL)
    public PriceType amount = new PriceType();

    //扩展类别1=礼品卡发送风控手机验证码2=信用卡发送风控手机验证码4=银行短信8=风控补充验证16=有效期过期更新卡信息32=快捷银行短信64=重新绑卡发短信128 =拿去花发送短信
    @SerializeField(format = "1=礼品卡发送风控手机验证码;2=信用卡发送风控手机验证码;4=银行短信;8=风控补充验证;16=有效期过期更新卡信息;32=快捷银行短信;64=重新绑卡发短信;128 =拿去花发送短信", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int seniorType = 0;

    //发送比价验证码时交易的币种
    @SerializeField(format = "", index = 5, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int exRateTransType = 0;

    /**
     * Required order number, typed Int20 for the framework serializer and INT64 for protobuf to
     * hold the Java long.
     */
    @SerializeField(format = "", index = 6, length = 0, require = true, serverType = "", type = SerializeType.Int20)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.INT64, label = ProtoBufferField.Label.OPTIONAL)
    public long orderId = 0;

    //1 = CCD = 直连信用卡2 = CCY = 银联非标准信用卡3 = DC = 银联储蓄卡
    @SerializeField(format = "1 = CCD = 直连信用卡;2 = CCY = 银联非标准信用卡;3 = DC = 银联储蓄卡", index = 7, length = 0, require = false, serverType = "PaymentCardTypeCategory", type = SerializeType.Enum)
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.ENUM, label = ProtoBufferField.Label.OPTIONAL)
    public PaymentCardTypeCategoryEnum cardTypeCategory = PaymentCardTypeCategoryEnum.NULL;

    /**
     * Marked NullableClass and optional, yet it is initialized to an empty instance. clone copies
     * it only when it is non-null.
     */
    @SerializeField(format = "", index = 8, length = 0, require = false, serverType = "SendMsgCardInformation", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public SendMsgCardInformationModel sendMsgCardInfoModel = new SendMsgCardInformationModel();

    //风控场景标识
    @SerializeField(format = "", index = 9, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 10, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String riskCode = "";

    //不同位表示不同的对外功能：1=活动不可用客人选择继续
    @SerializeField(format = "1=活动不可用客人选择继续", index = 10, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 11, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String oPBitMap = "";

    //营销结构对象
    @SerializeField(format = "", index = 11, length = 0, require = false, serverType = "SDiscountSubInformation", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 12, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public SDiscountSubInformationModel sDiscountInfoModel = new SDiscountSubInformationModel();


    /**
     * After super.clone, the two nested model fields are replaced with the results of their own
     * clone calls. Every other field keeps what super.clone gave it.
     */
    @Override
    public UnifiedSendVerificationCodeRequest clone() {
        UnifiedSendVerificationCodeRequest model = null;
        try {
            model = (UnifiedSendVerificationCodeRequest) super.clone();
            // The null checks matter because both fields are public and NullableClass. Calling
            // clone on null would throw into the catch, and the copy would keep whatever
            // super.clone had put in these fields.
            if (sendMsgCardInfoModel != null) {
                model.sendMsgCardInfoModel = sendMsgCardInfoModel.clone();
            }
            if (sDiscountInfoModel != null) {
                model.sDiscountInfoModel = sDiscountInfoModel.clone();
            }
        } catch (Exception e) {
            // model is already set once super.clone succeeds. So if a nested clone fails, that
            // copy is still returned, with any nested field not yet replaced left as super.clone
            // made it. Only a failing super.clone gives a null result.
            e.printStackTrace();
        }
        return model;
    }
}
