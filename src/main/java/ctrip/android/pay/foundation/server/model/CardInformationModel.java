/*
 * Holds a card's type, type ID and bank code as annotated fields and tags every new instance with
 * a fixed service code in its constructor. clone() returns a typed copy through the superclass,
 * logging and returning null if copying fails.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * CardInformation
 *
 */
public class CardInformationModel extends CtripBusinessBean implements Cloneable {

    /**
     * The listed codes 1, 2, 4 and 8 are distinct powers of two, and the default 0 matches none of
     * them.
     */
    @SerializeField(format = "1 = CCD = 直连信用卡;" +
            "2 = CCY = 银联非标准信用卡;" +
            "4 = DC = 银联储蓄卡;" +
            "8=ALI=支付宝储蓄卡外列",
            index = 0, length = 0, require = false, serverType = "", type = SerializeType.Int4)
    public int cardType = 0;

    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Int4)
    public int cardTypeID = 0;

    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String bankCode = "";

    public CardInformationModel() {
        this.realServiceCode = "31001301";
    }

    @Override
    public CardInformationModel clone() {
        CardInformationModel bean = null;
        try {
            bean = (CardInformationModel) super.clone();
        } catch (Exception e) {
            BusinessLogUtil.d("Exception", e);
        }
        return bean;
    }
}
