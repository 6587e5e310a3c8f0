/*
 * Holds one bound bank card of a user as a bean whose public fields the serializers read and write
 * through their annotations. The SerializeField index gives each field's position, and require
 * marks the mandatory ones. Fields 0 to 8 are required and carry no protobuf tag, while the later
 * fields are optional and most of them also carry a ProtoBufferField tag. The constructor stamps
 * the service code, clone makes a field-by-field copy, and two getters expose the bank code and
 * the card number.
 */
package ctrip.android.pay.foundation.server.model;



import ctrip.business.handle.protobuf.ProtoBufferField;import ctrip.business.handle.PriceType;import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.privateClass.BusinessLogUtil;

/**
 * <b>类说明：</b>用户已绑定银行卡信息
 */
public class BindCardInformationModel extends CtripBusinessBean implements Cloneable {
    /**
     * 绑卡ID
     */
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String bindCardID = "";
    /**
     * 卡所属银行ID
     */
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    public int cardBankID = 0;
    /**
     * 卡所属银行名字
     */
    @SerializeField(format = "", index = 2, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String cardBankName = "";
    /**
     * 卡类型
     * <br>1=信用卡
     * <br>2=储蓄卡
     */
    @SerializeField(format = "1=信用卡;2=储蓄卡", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Int4)
    public int cardType = 0;
    /**
     * 卡描述
     */
    @SerializeField(format = "", index = 4, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String cardDesc = "";
    /**
     * 卡BitMap
     * <br>1：默认支付
     */
    @SerializeField(format = "1=默认支付", index = 5, length = 0, require = true, serverType = "", type = SerializeType.Int10)
    public int cardBitmap = 0;
    /**
     * 卡品牌ID
     */
    @SerializeField(format = "", index = 6, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String brandID = "";
    /**
     * 卡渠道ID
     */
    @SerializeField(format = "", index = 7, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String channelID = "";
    /**
     * 支付方式ID
     */
    @SerializeField(format = "", index = 8, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    public String paymentWayID = "";

    /**
     * Starts as a fresh PriceType, so it is never null before filling. SerializeField index 9
     * pairs with protobuf tag 1, and each tagged field after it keeps this offset of 8, ending at
     * index 20 with tag 12.
     */
    @SerializeField(index = 9, format = "", length = 0, require = false, serverType = "", type = SerializeType.Price)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.Price, label = ProtoBufferField.Label.OPTIONAL)
    public PriceType balance = new PriceType();

    @SerializeField(index = 10, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String bankcode = "";

    @SerializeField(index = 11, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String brandType = "";

    /**
     * Int10 and INT32 both hold a 32-bit int, and the initializer value 0 remains unless the field
     * is filled.
     */
    @SerializeField(index = 12, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int cardInfoId = 0;

    /**
     * Int20 and INT64 pair with a long, so this reference number can exceed the int range.
     * BindPayBankCardInformationModel keeps its cardNoRefID as a String instead.
     */
    @SerializeField(index = 13, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int20)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.INT64, label = ProtoBufferField.Label.OPTIONAL)
    public long cardNoRefID = 0;

    /**
     * Unlike bindCardID, this field is optional, and getCardNum hands it back unchanged, so an
     * unset card number reads as the empty string.
     */
    @SerializeField(index = 14, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String cardNumber = "";

    @SerializeField(index = 15, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int cardPolicySubBitMap = 0;

    /**
     * Travels as one Dynamic string, not as a repeated field.
     */
    @SerializeField(index = 16, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String iDCardTypeList = "";

    /**
     * A fresh PriceType like balance, and clone shares this same instance between the copy and the
     * original.
     */
    @SerializeField(index = 17, format = "", length = 0, require = false, serverType = "", type = SerializeType.Price)
    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.Price, label = ProtoBufferField.Label.OPTIONAL)
    public PriceType limitAmount = new PriceType();

    @SerializeField(index = 18, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 10, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String mobilephone = "";

    @SerializeField(index = 19, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 11, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String sCardInfoId = "";

    /**
     * Serialized at index 40, out of sequence with its neighbours. It has no ProtoBufferField
     * annotation, so it has no protobuf tag, and the next field resumes at index 20.
     */
    @SerializeField(format = "", length = 0, require = false, index = 40, type = SerializeType.Dynamic, serverType = "")
    public String collectionId = "";

    /**
     * Last protobuf-tagged field (tag 12), and it holds the keys as one string.
     */
    @SerializeField(index = 20, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 12, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String supportedDiscountKeys = "";

    /**
     * Plain accessor over bankcode, returning the empty string by default.
     */
    public String getBankCode() {
        return bankcode;
    }

    /**
     * Plain accessor over cardNumber, returning the empty string by default.
     */
    public String getCardNum() {
        return cardNumber;
    }

    /**
     * Sets the service code shared by the bind-card list models. cardBitmap bit 1 marks the
     * default payment card, and cardType takes 1 for credit and 2 for debit.
     */
    public BindCardInformationModel() {
        // This code is shared with the bind-list request model and the static text item model, so
        // all three report the same service.
        super.realServiceCode = "31002001";
    }

    /**
     * This is a shallow copy, and all fields are Strings or ints, so nothing is shared that can
     * change. If cloning fails, the exception is only logged and the method returns null.
     */
    @Override
    public BindCardInformationModel clone() {
        BindCardInformationModel result = null;
        try {
            // Object.clone copies fields one by one, so balance and limitAmount end up as the same
            // PriceType instances in the copy and the original. A change to either amount through
            // one object shows in the other.
            result = (BindCardInformationModel) super.clone();
        } catch (Exception e) {
            // The exception is only logged, so result stays null and that is what the caller
            // receives.
            BusinessLogUtil.d("Exception", e);
        }
        return result;
    }
}
