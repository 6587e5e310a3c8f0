/*
 * Carries the DCC details for a card payment: the currency code, the settlement amount as a
 * PriceType, and the exchange rate as text. Each field is marked required in its SerializeField
 * annotation, and PayCreditCardInformationModel holds one instance as dCCInfoModel.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * DCC相关信息
 */
public class DCCInfoEntityModel extends CtripBusinessBean implements Cloneable {
    public DCCInfoEntityModel() {
        realServiceCode = "31000301";
    }

    /**
     * DCC币种
     */
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Code4)
    public String dCCCurrency = "";
    /**
     * 结算金额
     */
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Price)
    public PriceType dCCAmount = new PriceType();
    /**
     * 汇率
     */
    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String dCCExchange = "";

    /**
     * Returns the super.clone() result, or null after logging if that call throws.
     * PayCreditCardInformationModel.clone() stores this return value directly, so a failure here
     * leaves the copy's dCCInfoModel null.
     */
    @Override
    public DCCInfoEntityModel clone() {
        DCCInfoEntityModel result = null;
        try {
            result = (DCCInfoEntityModel) super.clone();
        } catch (Exception e) {
            BusinessLogUtil.d("Exception", e);

        }
        return result;
    }

}
