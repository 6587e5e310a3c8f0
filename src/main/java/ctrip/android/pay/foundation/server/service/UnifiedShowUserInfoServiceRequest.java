/*
 * Holds the request for one service call that shows user information: eight annotated fields read
 * by the framework's serializers, and a constructor that stamps the service code into the
 * inherited realServiceCode. clone is built from super.clone. Its fields overlap those of
 * UnifiedSaveUserInfoServiceRequest, but here payToken sits at index 1 and orderId at index 2, the
 * reverse of that class. Positions and tags therefore cannot be copied from one class to the
 * other.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 电子签展示个人信息
 */
public class UnifiedShowUserInfoServiceRequest extends CtripBusinessBean implements Cloneable {

    //支付请求ID
    @SerializeField(format = "支付请求ID", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String requestId = "";

    //令牌
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String payToken = "";

    //订单号
    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Int20)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.INT64, label = ProtoBufferField.Label.OPTIONAL)
    public long orderId = 0;

    //类别1         银行卡实名认证;2         支付宝实名认证；
    @SerializeField(format = "1         银行卡实名认证;;2         支付宝实名认证；", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Int4)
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

    //支付宝授权码
    @SerializeField(format = "", index = 6, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String authCode = "";

    /**
     * Last field, at index 7 with tag 8. This is the string form of the card id, beside the int
     * cardInfoID at index 4, and both are optional.
     */
    @SerializeField(format = "", index = 7, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String sCardInfoID = "";

    /**
     * Only sets the service code. Every field keeps its declared default until the caller fills
     * it.
     */
    public UnifiedShowUserInfoServiceRequest() {

        realServiceCode = "31102601";
    }

    @Override
    public UnifiedShowUserInfoServiceRequest clone() {
        UnifiedShowUserInfoServiceRequest model = null;
        try {
            // The cast holds because super.clone returns an object of this runtime class.
            model = (UnifiedShowUserInfoServiceRequest) super.clone();
        } catch (Exception e) {
            // The failure is only printed, so a failing super.clone makes the method return the
            // initial null.
            e.printStackTrace();
        }
        return model;
    }

}
