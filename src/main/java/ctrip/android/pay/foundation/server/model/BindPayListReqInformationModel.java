/*
 * Holds the parameters of a request for a user's bound payment list: a required request ID, the
 * payment business type, the payee and an optional payBitMap. The payType codes are powers of two
 * (1 Pay, 2 Guarantee, 4 PreAuth, 8 PrePay, 16 aftPay), so a combined value such as 5 could only
 * be 1 plus 4. payee is 1 for ToCtrip or 2 for ToAgent, such as a hotel.
 */
package ctrip.android.pay.foundation.server.model;


import ctrip.business.handle.protobuf.ProtoBufferField;import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * <b>类说明：</b>用户绑定列表请求参数信息model
 */
public class BindPayListReqInformationModel extends CtripBusinessBean implements Cloneable {
    /**
     * 请求ID
     */
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String requestID = "";
    /**
     * 本次支付方式的业务类型
     * <br>1 = Pay = 支付
     * <br>2 = Guarantee = 担保
     * <br>4= PreAuth=预授权
     * <br>8=PrePay=先付
     * <br>16=aftPay=后付
     */
    @SerializeField(format = "1 = Pay = 支付;2 = Guarantee = 担保;4= PreAuth=预授权;8=PrePay=先付;16=aftPay=后付;", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int payType = 0;
    /**
     * 1 = ToCtrip = 预付给携程; 2 = ToAgent = 预付给代理(酒店);
     */
    @SerializeField(format = "1 = ToCtrip = 预付给携程;2 = ToAgent = 预付给代理(酒店);", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int payee = 0;

    /**
     * payBitMap is the only field with both a SerializeField entry at index 3 and a
     * ProtoBufferField entry (tag 1, optional INT32), so it is described for both encodings. It is
     * not required and defaults to 0.
     */
    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int payBitMap = 0;

    /**
     * Shares its realServiceCode string with BindBasicItemSettingModel and
     * BindBankCardInformationModel.
     */
    public BindPayListReqInformationModel() {
        super.realServiceCode = "31002001";
    }

    @Override
    public BindPayListReqInformationModel clone() {
        BindPayListReqInformationModel result = null;
        try {
            result = (BindPayListReqInformationModel) super.clone();
        } catch (Exception e) {
            BusinessLogUtil.d("Exception", e);
        }
        return result;
    }
}
