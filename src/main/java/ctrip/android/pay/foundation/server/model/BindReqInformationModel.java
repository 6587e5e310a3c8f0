/*
 * Holds a bind request's ID, pay type and payee, using the same code lists as
 * BindPayReqInformationModel. Only SerializeField mappings exist, because no field here carries a
 * ProtoBufferField tag.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

public class BindReqInformationModel extends CtripBusinessBean implements Cloneable {

    /**
     * 支付请求ID
     */
    @SerializeField(format = "", length = 0, require = false, index = 0, type = SerializeType.Dynamic, serverType = "")
    public String requestID;

    /**
     * 支付类型
     * 1=Pay=支付;
     * 2=Guarantee=担保;
     * 4=PreAuth=预授权;
     * 8= PrePay=先付;
     * 16= aftPay=后付;
     */
    @SerializeField(format = "1 = Pay = 支付;2 = Guarantee = 担保;4= PreAuth=预授权;8=PrePay=先付;16=aftPay=后付;", length = 0, require = true, index = 1, type = SerializeType.Int10, serverType = "")
    public int payType;
    /**
     * 延时记账接收者
     * 1=ToCtrip=预付给携程;
     * 2=ToAgent=预付给代理(酒店);
     */
    @SerializeField(format = "1 = ToCtrip = 预付给携程;2 = ToAgent = 预付给代理(酒店);", length = 0, require = true, index = 2, type = SerializeType.Int10, serverType = "")
    public int payee;

    /**
     * requestID starts as "", and payType and payee start at 0, a value outside both listed code
     * sets.
     */
    public BindReqInformationModel() {
        requestID = "";
        payType = 0;
        payee = 0;
        // Uses the same realServiceCode as BindSelectPayTypeInfoModel and
        // BindWalletInformationModel.
        realServiceCode = "31002001";
    }

    @Override
    public BindReqInformationModel clone() {
        BindReqInformationModel bean = null;
        try {
            bean = (BindReqInformationModel) super.clone();
        } catch (Exception e) {
            // The error from super.clone is printed, and clone returns null.
            e.printStackTrace();
        }
        return bean;
    }
}
