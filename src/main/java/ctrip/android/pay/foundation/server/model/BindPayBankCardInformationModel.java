/*
 * Carries the parameters for paying with one bound card. The card's identity and the amount to
 * charge are required at indices 0 to 4. Indices 5 to 21 are optional extras that repeat card
 * details and add verification inputs such as the security code, expiry, holder identity, phone,
 * reference ID and verification code. Only SerializeField annotations are used, with no protobuf
 * tags. The constructor sets the service code, and clone returns a copy whose two PriceType fields
 * are shared with the original.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * <b>类说明：</b>绑定银行卡支付参数信息
 */
public class BindPayBankCardInformationModel extends CtripBusinessBean implements Cloneable {
    /**
     * 绑卡ID
     */
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String bindCardID = "";
    /**
     * 支付金额
     */
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Price)
    public PriceType cardAmount = new PriceType();
    /**
     * 卡品牌ID
     */
    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String brandID = "";
    /**
     * 卡渠道ID
     */
    @SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String channelID = "";
    /**
     * 支付方式ID
     */
    @SerializeField(format = "", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String paymentWayID = "";

    /**
     * An optional limit next to the required cardAmount. It starts as a new PriceType so it is
     * never null before filling.
     */
    @SerializeField(format = "", length = 0, require = false, index = 5, type = SerializeType.Price, serverType = "")
    public PriceType limitAmout = new PriceType();

    @SerializeField(format = "", length = 0, require = false, index = 6, type = SerializeType.Int10, serverType = "")
    public int cardStatus = 0;

    @SerializeField(format = "", length = 0, require = false, index = 7, type = SerializeType.Dynamic, serverType = "")
    public String brandType = "";

    /**
     * Same name and Int10 type as cardBitmap in BindCardInformationModel, whose format there marks
     * 1 as the default payment card, but here the field is optional.
     */
    @SerializeField(format = "", length = 0, require = false, index = 8, type = SerializeType.Int10, serverType = "")
    public int cardBitmap = 0;

    /**
     * An int with no code list in its format, whereas BindCardInformationModel documents cardType
     * as 1 for credit and 2 for debit.
     */
    @SerializeField(format = "", length = 0, require = false, index = 9, type = SerializeType.Int10, serverType = "")
    public int cardType = 0;

    @SerializeField(format = "", length = 0, require = false, index = 10, type = SerializeType.Dynamic, serverType = "")
    public String sCardInfoId = "";

    @SerializeField(format = "", length = 0, require = false, index = 11, type = SerializeType.Dynamic, serverType = "")
    public String cardNumber = "";

    @SerializeField(format = "", length = 0, require = false, index = 12, type = SerializeType.Dynamic, serverType = "")
    public String collectionId = "";

    /**
     * A String here, while BindCardInformationModel holds cardNoRefID as a long, so moving the
     * value between the two models needs a conversion such as String.valueOf.
     */
    @SerializeField(format = "", length = 0, require = false, index = 13, type = SerializeType.Dynamic, serverType = "")
    public String cardNoRefID = "";

    /**
     * Serialized as Dynamic, unlike the Code4 type that AddCardInformationModel uses for its
     * security code.
     */
    @SerializeField(format = "", length = 0, require = false, index = 14, type = SerializeType.Dynamic, serverType = "")
    public String cVV2 = "";

    /**
     * Dynamic here, not the Date type that AddCardInformationModel uses for expireDate.
     */
    @SerializeField(format = "", length = 0, require = false, index = 15, type = SerializeType.Dynamic, serverType = "")
    public String expireDate = "";

    @SerializeField(format = "", length = 0, require = false, index = 16, type = SerializeType.Dynamic, serverType = "")
    public String cardHolder = "";

    /**
     * A plain int with no code list in its format. AddCardInformationModel's iDCardType format
     * lists the codes, for example 1 for an identity card and 2 for a passport.
     */
    @SerializeField(format = "", length = 0, require = false, index = 17, type = SerializeType.Int10, serverType = "")
    public int iDCardType = 0;

    @SerializeField(format = "", length = 0, require = false, index = 18, type = SerializeType.Dynamic, serverType = "")
    public String iDCardNumber = "";

    @SerializeField(format = "", length = 0, require = false, index = 19, type = SerializeType.Dynamic, serverType = "")
    public String mobilephone = "";

    /**
     * referenceID and verifyCode take indices 20 and 21, while AddCardInformationModel carries the
     * same pair at 11 and 12.
     */
    @SerializeField(format = "", length = 0, require = false, index = 20, type = SerializeType.Dynamic, serverType = "")
    public String referenceID = "";

    @SerializeField(format = "", length = 0, require = false, index = 21, type = SerializeType.Dynamic, serverType = "")
    public String verifyCode = "";

    /**
     * This service code differs from the list models because the class carries the parameters for
     * paying with a bound card.
     */
    public BindPayBankCardInformationModel() {
        super.realServiceCode = "31002002";
    }

    /**
     * super.clone copies only the cardAmount reference, so the clone and the original share one
     * PriceType. A change to the amount through either object shows in both. On failure, null is
     * returned after logging.
     */
    @Override
    public BindPayBankCardInformationModel clone() {
        BindPayBankCardInformationModel result = null;
        try {
            // Strings and ints are independent after the copy because Strings are immutable. Both
            // cardAmount and limitAmout, however, stay shared PriceType references.
            result = (BindPayBankCardInformationModel) super.clone();
        } catch (Exception e) {
            BusinessLogUtil.d("Exception", e);
        }
        return result;
    }
}
