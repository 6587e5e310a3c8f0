/*
 * Holds the request that creates a payment SMS, described only through SerializeField annotations
 * whose index values 0 to 7 fix the field order. Unlike the neighbouring beans it has no protobuf
 * tags. The constructor sets its service code, and clone returns a copy or null.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

public class PaymentSmsCreateRequest extends CtripBusinessBean implements Cloneable {

    @SerializeField(format = "", index = 0, length = 0, require = true, type = SerializeType.Int4)
    public int serviceVersion = 0;
    @SerializeField(format = "", index = 1, length = 0, require = true, type = SerializeType.Int20)
    public long orderID = 0;
    /**
     * Created as a fresh PriceType, so the required amount is not null unless a caller assigns
     * null.
     */
    @SerializeField(index = 2, length = 0, require = true, type = SerializeType.Price)
    public PriceType orderAmount = new PriceType();
    @SerializeField(index = 3, length = 0, require = true, type = SerializeType.Dynamic)
    public String mobilephone = "";
    /**
     * @param  isNewCard
     *            0或1
     */
    @SerializeField(index = 4, length = 0, require = true, type = SerializeType.Boolean)
    public boolean isNewCard = false;
    /**
     * Card number, type ID and category (indices 5 to 7) are the optional fields; category starts
     * at the NULL enum constant rather than a Java null.
     */
    @SerializeField(index = 5, length = 0, require = false, type = SerializeType.Dynamic)
    public String cardNumber = "";

    @SerializeField(format = "", index = 6, length = 0, require = false, type = SerializeType.Int10)
    public int cardTypeID = 0;

    @SerializeField(format = "CCD=1=直连信用卡;CCY=2=银联非标准信用卡;DC=3=银联储蓄卡", index = 7, length = 0, require = false, serverType = "PaymentCardTypeCategory", type = SerializeType.Enum)
    public PaymentCardTypeCategoryEnum cardTypeCategory = PaymentCardTypeCategoryEnum.NULL;

    public PaymentSmsCreateRequest() {
        // Uses the same service code string as the SMS enquiry request and both SMS responses.
        super.realServiceCode = "31000401";
    }

    @Override
    public PaymentSmsCreateRequest clone() {
        PaymentSmsCreateRequest value = null;
        try {
            value = (PaymentSmsCreateRequest) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

}
