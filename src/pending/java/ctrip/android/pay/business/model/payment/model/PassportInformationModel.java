/*
 * Holds the payment password and the fingerprint or face payment details, both optional by their
 * annotations. clone() copies the object and then replaces the nested TouchPayInfoModel with its
 * own clone.
 */
package ctrip.android.pay.business.model.payment.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * 支付密码及指纹刷脸付信息
 */
public class PassportInformationModel extends CtripBusinessBean implements Cloneable {
    public PassportInformationModel() {
        realServiceCode = "31002002";
    }

    /**
     * 密码支付
     */
    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String password = "";
    /**
     * 指纹刷脸付信息
     */
    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "TouchPayInfo", type = SerializeType.NullableClass)
    public TouchPayInfoModel touchPayInfoModel = new TouchPayInfoModel();

    @Override
    public PassportInformationModel clone() {
        PassportInformationModel result = null;
        try {
            result = (PassportInformationModel) super.clone();
            // Skipped when touchPayInfoModel is null. Otherwise the copy gets the nested clone()
            // result in place of what super.clone() set, even if that result is null.
            if (touchPayInfoModel != null) {
                result.touchPayInfoModel = touchPayInfoModel.clone();
            }
        } catch (Exception e) {
            // result is assigned before the nested clone, so an exception from
            // TouchPayInfoModel.clone() returns the copy with touchPayInfoModel as super.clone()
            // left it. Only a failure in super.clone() returns null.
            BusinessLogUtil.d("Exception", e);

        }
        return result;
    }

}
