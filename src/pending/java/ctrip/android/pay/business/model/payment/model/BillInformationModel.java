/*
 * Wraps a single required bill number string. The constructor sets a fixed realServiceCode. clone
 * returns a copy holding the same billNo, or null if super.clone() throws, in which case the
 * exception is only logged.
 */
package ctrip.android.pay.business.model.payment.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * <b>类说明：</b>单据信息
 */
public class BillInformationModel extends CtripBusinessBean implements Cloneable {
    /**
     * 单据号
     */
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String billNo = "";

    public BillInformationModel() {
        super.realServiceCode = "31001901";
    }

    @Override
    public BillInformationModel clone() {
        BillInformationModel result = null;
        try {
            result = (BillInformationModel) super.clone();
        } catch (Exception e) {
            BusinessLogUtil.d("Exception", e);
        }
        return result;
    }
}
