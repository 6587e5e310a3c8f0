/*
 * Bean describing one e-gift deduction. It has seven fields; brandId is the only one marked
 * require=true. egiftStatus is a 64-bit value whose comment says statuses combine as bits: 1 means
 * unavailable and 2 means query timeout, so a value of 3 carries both. The constructor stamps
 * realServiceCode, and clone returns null if super.clone throws.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * String fields default to an empty string and numeric fields to 0, so an unfilled bean serializes
 * without nulls.
 */
public class EGiftInfoModel extends CtripBusinessBean implements Cloneable {

    /**
     * EGift id
     */
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 1, type = ProtoBufferField.Datatype.STRING)
    public String brandId = "";

    /**
     * 渠道id
     */
    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 2, type = ProtoBufferField.Datatype.STRING)
    public String channelId = "";

    /**
     * eGiftNumber
     */
    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 3, type = ProtoBufferField.Datatype.STRING)
    public String egiftNumber = "";

    /**
     * 抵扣金额
     */
    @SerializeField(format = "", index = 3, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 4, type = ProtoBufferField.Datatype.STRING)
    public String deductionAmount = "";

    /**
     * 1=不可用 2=查询超时（位运算）
     */
    @SerializeField(format = "1=不可用 2=查询超时（位运算）", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Int20)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 5, type = ProtoBufferField.Datatype.INT64)
    public long egiftStatus = 0;

    /**
     * chargeMode has no doc comment. It is an int defaulting to 0, written as Int10 at index 5 and
     * tag 6.
     */
    @SerializeField(format = "", index = 5, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 6, type = ProtoBufferField.Datatype.INT32)
    public int chargeMode = 0;

    /**
     * transactionId
     */
    @SerializeField(format = "", index = 6, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 7, type = ProtoBufferField.Datatype.STRING)
    public String transactionId = "";

    /**
     * Uses the same realServiceCode value as PasswordAuthDataModel, PayCoinsInformationModel and
     * PayDigitalCurrencyInformationModel.
     */
    public EGiftInfoModel() {
        super.realServiceCode = "31100303";
    }

    /**
     * The exception from super.clone is printed and swallowed, so the result may be null and
     * callers must check it.
     */
    @Override
    public EGiftInfoModel clone() {
        EGiftInfoModel cloneObj = null;
        try {
            cloneObj = (EGiftInfoModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloneObj;
    }
}
