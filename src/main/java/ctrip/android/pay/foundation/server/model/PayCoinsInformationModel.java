/*
 * Bean describing a coin deduction, with eight fields; brandId and channelId are the required
 * ones. deductionCoins and coinsStatus are 64-bit longs written as Int20 and INT64, while
 * deductionAmount is kept as a string. coinsStatus combines bits per its comment: 1 unavailable, 2
 * query timeout, so 3 carries both. The constructor stamps realServiceCode, and clone returns null
 * on failure.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class PayCoinsInformationModel extends CtripBusinessBean implements Cloneable {

    /**
     * brandId has no doc comment. It is required at index 0, tag 1, and defaults to an empty
     * string.
     */
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 1, type = ProtoBufferField.Datatype.STRING)
    public String brandId = "";

    /**
     * 渠道Id
     */
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 2, type = ProtoBufferField.Datatype.STRING)
    public String channelId = "";

    /**
     * 抵扣数量
     */
    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Int20)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 3, type = ProtoBufferField.Datatype.INT64)
    public long deductionCoins = 0;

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
    public long coinsStatus = 0;

    /**
     * transactionId
     */
    @SerializeField(format = "", index = 5, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 6, type = ProtoBufferField.Datatype.STRING)
    public String transactionId = "";

    /**
     * reservedValue
     */
    @SerializeField(format = "", index = 6, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 7, type = ProtoBufferField.Datatype.STRING)
    public String reservedValue = "";

    /**
     * chargeMode uses the same int type, Int10 wire type and 0 default as the chargeMode fields of
     * EGiftInfoModel and PayDigitalCurrencyInformationModel.
     */
    @SerializeField(format = "", index = 7, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 8, type = ProtoBufferField.Datatype.INT32)
    public int chargeMode = 0;

    /**
     * Shares realServiceCode with EGiftInfoModel, PasswordAuthDataModel and
     * PayDigitalCurrencyInformationModel.
     */
    public PayCoinsInformationModel() {
        super.realServiceCode = "31100303";
    }

    /**
     * If super.clone throws, the stack trace is printed and null is returned.
     */
    @Override
    public PayCoinsInformationModel clone() {
        PayCoinsInformationModel cloneObj = null;
        try {
            cloneObj = (PayCoinsInformationModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloneObj;
    }
}
