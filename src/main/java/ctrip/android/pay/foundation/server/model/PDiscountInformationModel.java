/*
 * Describes one instant discount, fixed or random, with its key, type, status, the payment
 * catalogs and card it applies to, amounts, display texts and bank details. Each sent field has a
 * SerializeField index and a ProtoBufferField tag one higher, while couponBackExtendModel carries
 * no annotation. Equality and hashing look only at discountKey, so discounts can be matched or
 * deduplicated in collections by key alone, and a clone keeps the same key and therefore compares
 * equal to its source.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

import java.util.Objects;

/**
 * 立减( 包括随机立减、固定立减 )
 */
public class PDiscountInformationModel extends CtripBusinessBean implements Cloneable {

    /**
     * discountKey is the identity used by equals and hashCode below; changing it on an object
     * already held in a HashSet or used as a HashMap key leaves it filed under its old hash.
     */
    @SerializeField(
            index = 0,
            type = SerializeType.Dynamic,
            require = true
    )
    @ProtoBufferField(
            tag = 1,
            label = ProtoBufferField.Label.OPTIONAL,
            type = ProtoBufferField.Datatype.STRING
    )
    public String discountKey = "";
    //1=固定立减;2=随机立减
    @SerializeField(
            format = "1=\u56fa\u5b9a\u7acb\u51cf2=\u968f\u673a\u7acb\u51cf",
            index = 1,
            type = SerializeType.Int10,
            require = true
    )
    @ProtoBufferField(
            tag = 2,
            label = ProtoBufferField.Label.OPTIONAL,
            type = ProtoBufferField.Datatype.INT32
    )
    public int discountType = 0;
    //1=可用;2=不显示活动广告条
    @SerializeField(
            format = "1=\u53ef\u7528;2=\u4e0d\u663e\u793a\u6d3b\u52a8\u5e7f\u544a\u6761",
            index = 2,
            type = SerializeType.Int10,
            require = true
    )
    @ProtoBufferField(
            tag = 3,
            label = ProtoBufferField.Label.OPTIONAL,
            type = ProtoBufferField.Datatype.INT32
    )
    public int discountStatus = 0;
    //1=第三方;2=卡类;4=信用支付(拿去花)
    @SerializeField(
            format = "1=\u7b2c\u4e09\u65b9;2=\u5361\u7c7b;4=\u4fe1\u7528\u652f\u4ed8(\u62ff\u53bb\u82b1)",
            index = 3,
            type = SerializeType.Int10,
            require = false
    )
    @ProtoBufferField(
            tag = 4,
            label = ProtoBufferField.Label.OPTIONAL,
            type = ProtoBufferField.Datatype.INT32
    )
    public int supportCatalogs = 0;
    @SerializeField(
            index = 4,
            type = SerializeType.Int4,
            require = false
    )
    @ProtoBufferField(
            tag = 5,
            label = ProtoBufferField.Label.OPTIONAL,
            type = ProtoBufferField.Datatype.INT32
    )
    public int cardTypeID = 0;
    /**
     * Amounts use Int20 and INT64 and are held in a long, unlike the int-based type and status
     * codes; no unit or scale is applied anywhere in this class.
     */
    @SerializeField(
            index = 5,
            type = SerializeType.Int20,
            require = false
    )
    @ProtoBufferField(
            tag = 6,
            label = ProtoBufferField.Label.OPTIONAL,
            type = ProtoBufferField.Datatype.INT64
    )
    public long availableMinAmount = 0;
    @SerializeField(
            index = 6,
            type = SerializeType.Int20,
            require = false
    )
    @ProtoBufferField(
            tag = 7,
            label = ProtoBufferField.Label.OPTIONAL,
            type = ProtoBufferField.Datatype.INT64
    )
    public long discountAmount = 0;
    @SerializeField(
            index = 7,
            type = SerializeType.Int10,
            require = false
    )
    @ProtoBufferField(
            tag = 8,
            label = ProtoBufferField.Label.OPTIONAL,
            type = ProtoBufferField.Datatype.INT32
    )
    public int discountLevel = 0;
    /**
     * The string fields from here on are not required and start as empty strings rather than null,
     * so code reading them need not check for null on a fresh bean.
     */
    @SerializeField(
            index = 8,
            type = SerializeType.Dynamic,
            require = false
    )
    @ProtoBufferField(
            tag = 9,
            label = ProtoBufferField.Label.OPTIONAL,
            type = ProtoBufferField.Datatype.STRING
    )
    public String discountTitle = "";
    @SerializeField(
            index = 9,
            type = SerializeType.Dynamic,
            require = false
    )
    @ProtoBufferField(
            tag = 10,
            label = ProtoBufferField.Label.OPTIONAL,
            type = ProtoBufferField.Datatype.STRING
    )
    public String promotionId = "";
    @SerializeField(
            index = 10,
            type = SerializeType.Dynamic,
            require = false
    )
    @ProtoBufferField(
            tag = 11,
            label = ProtoBufferField.Label.OPTIONAL,
            type = ProtoBufferField.Datatype.STRING
    )
    public String extend = "";
    @SerializeField(
            index = 11,
            type = SerializeType.Dynamic,
            require = false
    )
    @ProtoBufferField(
            tag = 12,
            label = ProtoBufferField.Label.OPTIONAL,
            type = ProtoBufferField.Datatype.STRING
    )
    public String bankName = "";
    @SerializeField(
            index = 12,
            type = SerializeType.Dynamic,
            require = false
    )
    @ProtoBufferField(
            tag = 13,
            label = ProtoBufferField.Label.OPTIONAL,
            type = ProtoBufferField.Datatype.STRING
    )
    public String supportBrands = "";
    @SerializeField(
            index = 13,
            type = SerializeType.Dynamic,
            require = false
    )
    @ProtoBufferField(
            tag = 14,
            label = ProtoBufferField.Label.OPTIONAL,
            type = ProtoBufferField.Datatype.STRING
    )
    public String discountContent = "";
    @SerializeField(
            index = 14,
            type = SerializeType.Dynamic,
            require = false
    )
    @ProtoBufferField(
            tag = 15,
            label = ProtoBufferField.Label.OPTIONAL,
            type = ProtoBufferField.Datatype.STRING
    )
    public String bankCode = "";
    @SerializeField(
            index = 15,
            type = SerializeType.Dynamic,
            require = false
    )
    @ProtoBufferField(
            tag = 16,
            label = ProtoBufferField.Label.OPTIONAL,
            type = ProtoBufferField.Datatype.STRING
    )
    public String notice = "";

    /**
     * Index 17 and tag 18 are held by no field in this class, since the next field, methodId,
     * takes index 18 and tag 19.
     */
    @SerializeField(index = 16, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 17, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String couponBackExtend = "";

    // Parsed from couponBackExtend on the client; not sent.
    public CouponBackExtendModel couponBackExtendModel;

    @SerializeField(index = 18, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 19, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int methodId = 0;

    public PDiscountInformationModel() {
        super.realServiceCode = "31001301";
    }

    @Override
    public PDiscountInformationModel clone() {
        PDiscountInformationModel clone = null;
        try {
            // Only a field copy is made: couponBackExtendModel and the strings are not replaced
            // afterwards, so the copy refers to the same objects super.clone leaves in them, and a
            // failed copy prints the trace and returns null.
            clone = (PDiscountInformationModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return clone;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument fails instanceof and gives false, as does any object of another type;
        // between two discounts, every field other than the key, such as discountAmount or
        // discountTitle, is ignored.
        if (!(o instanceof PDiscountInformationModel)) {
            return false;
        } else {
            // A null key on the other side matches only a null key here; otherwise Objects.equals
            // compares the strings, so two discounts keyed "A" are equal even if their amounts are
            // 5 and 10.
            return ((PDiscountInformationModel) o).discountKey == null ? this.discountKey == null :
                    Objects.equals(((PDiscountInformationModel) o).discountKey, this.discountKey);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the key alone, matching equals; a null key hashes to 0, so two beans with null
        // keys land in the same bucket and also compare equal.
        return Objects.hashCode(discountKey);
    }
}
