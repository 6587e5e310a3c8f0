/*
 * Carries the request for one service call: twelve public fields, each annotated with a
 * SerializeField index and a ProtoBufferField tag that the framework's serializers read. The
 * constructor stamps this call's service code into the inherited realServiceCode field. clone
 * returns a copy built by super.clone. Callers fill the fields directly before sending. The first
 * four fields (requestId, orderId, payToken, category) are marked require = true and the rest are
 * optional, and every field starts at "" or 0 rather than null.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 电子签保存个人信息
 */
public class UnifiedSaveUserInfoServiceRequest extends CtripBusinessBean implements Cloneable {

    //支付请求ID
    @SerializeField(format = "支付请求ID", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String requestId = "";

    //订单号
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int20)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.INT64, label = ProtoBufferField.Label.OPTIONAL)
    public long orderId = 0;

    //令牌
    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String payToken = "";

    //类别1. 银行卡实名认证2. 支付宝实名认证4. 出行人实名认证
    @SerializeField(format = "1. 银行卡实名认证;2. 支付宝实名认证;4. 出行人实名认证", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int category = 0;

    //银行卡id
    @SerializeField(format = "", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int cardInfoID = 0;

    //会员支付宝uid
    @SerializeField(format = "", index = 5, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String aliPayUID = "";

    /**
     * In this class every tag equals index plus one, as here with index 6 and tag 7. A new field
     * should take the next free pair (index 12, tag 13) so that no protobuf field number is
     * reused.
     */
    @SerializeField(format = "", index = 6, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String authCode = "";

    //用户名
    @SerializeField(format = "", index = 7, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String userName = "";

    //1. 身份证
    @SerializeField(format = "1. 身份证", index = 8, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String iDType = "";

    /**
     * Optional string that goes with iDType above. Both default to "", so an unset value is the
     * empty string, not null.
     */
    @SerializeField(format = "", index = 9, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 10, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String iDNum = "";

    /**
     * String counterpart of the int cardInfoID at index 4. Both are optional and carry their own
     * defaults ("" and 0).
     */
    @SerializeField(format = "", index = 10, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 11, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String sCardInfoID = "";

    /**
     * Highest index and tag in the class (11 and 12), and like all fields after category it is
     * optional.
     */
    @SerializeField(format = "", index = 11, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 12, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String iDNumLast4 = "";

    /**
     * Only sets the service code. All payload fields keep their declared defaults until the caller
     * assigns them.
     */
    public UnifiedSaveUserInfoServiceRequest() {

        realServiceCode = "31102401";
    }

    /**
     * Narrows the return type so callers get this class back without a cast.
     */
    @Override
    public UnifiedSaveUserInfoServiceRequest clone() {
        UnifiedSaveUserInfoServiceRequest model = null;
        try {
            model = (UnifiedSaveUserInfoServiceRequest) super.clone();
        } catch (Exception e) {
            // The exception is only printed, so if super.clone fails the method returns the null
            // that model started with. Callers need to check the result for null.
            e.printStackTrace();
        }
        return model;
    }

}
