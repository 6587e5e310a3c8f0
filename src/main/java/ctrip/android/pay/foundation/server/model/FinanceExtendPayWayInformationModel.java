/*
 * Describes one finance extension payment method offered at checkout, with brand, channel and
 * payment-way identifiers, an integer status, a usable balance as a PriceType, and several display
 * strings. It also holds a repeated list of FncCouponInfoModel entries. Each field has a
 * serialization index and a protobuf tag one higher, running from index 0 and tag 1 to index 13
 * and tag 14. The constructor sets realServiceCode, and clone copies through the superclass,
 * returning null on failure.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

import java.util.ArrayList;

/**
 * 拿去花等金融扩展支付方式
 */
public class FinanceExtendPayWayInformationModel extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String brandId = "";

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String brandType = "";

    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String channelId = "";

    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String paymentWayID = "";

    /**
     * The only integer among this class's scalar fields. Every other scalar here is a string,
     * apart from the PriceType balance.
     */
    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int status = 0;

    /**
     * Initialised to a new PriceType, so the balance is never null on a freshly built instance.
     */
    @SerializeField(index = 5, format = "", length = 0, require = false, serverType = "", type = SerializeType.Price)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.Price, label = ProtoBufferField.Label.OPTIONAL)
    public PriceType canUsedBalance = new PriceType();

    @SerializeField(index = 6, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String instructionDesc = "";

    @SerializeField(index = 7, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String introduceTip = "";

    @SerializeField(index = 8, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String overDraftText = "";

    /**
     * Held as a single string rather than a list; any splitting into separate keys is left to the
     * code that reads it.
     */
    @SerializeField(index = 9, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 10, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String supportedDiscountKeys = "";

    @SerializeField(index = 10, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 11, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String fncExPaySwitchTxt = "";

    @SerializeField(index = 11, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 12, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String fncName = "";

    /**
     * The only field in this class with a non-empty serverType, "CouponInfo". It is also the only
     * repeated message field. It starts as an empty list, so an absent coupon list reads as size 0
     * rather than null.
     */
    @SerializeField(index = 12, format = "", length = 0, require = false, serverType = "CouponInfo", type = SerializeType.List)
    @ProtoBufferField(tag = 13, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<FncCouponInfoModel> couponInfoList = new ArrayList<FncCouponInfoModel>();

    /**
     * The last index/tag pair in this class (13 and 14); a new field should follow with 14 and 15.
     */
    @SerializeField(index = 13, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 14, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String realSource = "";
    /**
     * Every instance is stamped with this realServiceCode at construction.
     */
    public FinanceExtendPayWayInformationModel() {
        realServiceCode = "31102001";
    }

    @Override
    public FinanceExtendPayWayInformationModel clone() {
        // The list and PriceType fields get no copying of their own here. Whether the clone shares
        // them with the original depends on the superclass clone. If that throws, null is
        // returned.
        FinanceExtendPayWayInformationModel model = null;
        try {
            model = (FinanceExtendPayWayInformationModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
