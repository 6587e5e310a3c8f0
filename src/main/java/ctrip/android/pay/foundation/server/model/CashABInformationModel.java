/*
 * Describes one cash payment way: its identifiers, a status code and a charge mode, serialized in
 * SerializeField index order. Unlike CashInformationModel, it has no cash amount or receive branch
 * and site fields, so cashStatus takes index 4 and chargeMode takes index 5.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * CashABInformation
 *
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class CashABInformationModel extends CtripBusinessBean implements Cloneable {

    // Fields 0 to 3 mirror CashInformationModel and keep the same indexes.
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String paymentWayID = "";

    // Each required string defaults to "", so an unset value is sent as empty rather than null.
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String brandId = "";

    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String brandType = "";

    @SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String channelId = "";

    // The values 1 and 2 are listed as separate states, with no bit combination defined.
    @SerializeField(format = "1 = LastPayWay=上次成功支付方式;" +
            "2=NeedVirifyPhoneCode=需要手机验证码验证",
            index = 4, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    public int cashStatus = 0;

    // chargeMode is optional here at index 5, while CashInformationModel puts it at index 7 with a
    // protobuf tag. Code that maps one model to the other must not copy indexes across.
    @SerializeField(format = "", index = 5, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    public int chargeMode = 0;

    public CashABInformationModel() {
        // This uses service code 31000101, not 31000303 like CashInformationModel.
        this.realServiceCode = "31000101";
    }

    @Override
    public CashABInformationModel clone() {
        CashABInformationModel bean = null;
        try {
            // The copy comes from super.clone() and keeps the same field values as the source.
            bean = (CashABInformationModel) super.clone();
        } catch (Exception e) {
            // The exception is only logged, so null is returned whenever cloning fails.
            BusinessLogUtil.d("Exception", e);
        }
        return bean;
    }
}
