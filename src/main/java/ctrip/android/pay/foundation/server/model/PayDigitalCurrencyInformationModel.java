/*
 * Bean describing a digital-currency payment. It has seven fields; brandId and payAmount are the
 * required ones. payAmount is a PriceType written with the Price type in both formats, not as a
 * string. subType selects 1 for h5 mode or 2 for api mode, and defaults to 2. The constructor
 * stamps realServiceCode, and clone returns null on failure.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

public class PayDigitalCurrencyInformationModel extends CtripBusinessBean implements Cloneable {

    /**
     * brandId has no doc comment. It is required at index 0, tag 1.
     */
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 1, type = ProtoBufferField.Datatype.STRING)
    public String brandId = "";

    /**
     * brandType is optional and defaults to an empty string.
     */
    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 2, type = ProtoBufferField.Datatype.STRING)
    public String brandType = "";

    /**
     * 渠道Id
     */
    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 3, type = ProtoBufferField.Datatype.STRING)
    public String channelId = "";

    /**
     * 支付金额
     */
    @SerializeField(format = "", index = 3, length = 0, require = true, serverType = "", type = SerializeType.Price)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 4, type = ProtoBufferField.Datatype.Price)
    public PriceType payAmount = new PriceType();

    /**
     * 供应商标识
     */
    @SerializeField(format = "", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 5, type = ProtoBufferField.Datatype.STRING)
    public String collectionId = "";


    /**
     * chargeMode has no doc comment. It is an int defaulting to 0, written as Int10 at index 5,
     * tag 6.
     */
    @SerializeField(format = "", index = 5, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 6, type = ProtoBufferField.Datatype.INT32)
    public int chargeMode = 0;


    /**
     * 1=h5模式;2=api模式
     */
    @SerializeField(format = "1=h5模式;2=api模式", index = 6, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(label = ProtoBufferField.Label.OPTIONAL, tag = 7, type = ProtoBufferField.Datatype.INT32)
    public int subType = 2;

    /**
     * Only realServiceCode is set. payAmount already holds a fresh PriceType from its initializer,
     * so it is not null after construction.
     */
    public PayDigitalCurrencyInformationModel() {
        super.realServiceCode = "31100303";
    }

    /**
     * Any exception from super.clone is printed and swallowed, so the method can return null.
     */
    @Override
    public PayDigitalCurrencyInformationModel clone() {
        PayDigitalCurrencyInformationModel cloneObj = null;
        try {
            cloneObj = (PayDigitalCurrencyInformationModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloneObj;
    }
}
