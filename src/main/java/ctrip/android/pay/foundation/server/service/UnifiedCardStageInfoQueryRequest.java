/*
 * Carries the inputs of one card instalment query, which a caller fills in and the framework then
 * serializes from the SerializeField and ProtoBufferField annotations on each public field. The
 * constructor fixes the inherited realServiceCode, so every instance goes to the same service.
 * clone() gives a copy whose String and int fields can be changed before sending without touching
 * the original.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.model.SDiscountSubInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 卡分期查询(统一)
 */
public class UnifiedCardStageInfoQueryRequest extends CtripBusinessBean implements Cloneable {
    /**
     * Each field carries two positions that move together. The SerializeField index counts from 0
     * and the ProtoBufferField tag counts from 1, so requestId is index 0 and tag 1. A new field
     * takes the next pair, index 11 and tag 12. Existing tags must not be renumbered, because
     * protobuf matches fields by tag.
     */
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String requestId = "";

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String payToken = "";

    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String brandId = "";

    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String channelId = "";

    @SerializeField(index = 4, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 5, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String collectionId = "";

    @SerializeField(index = 5, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 6, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String sCardInfoId = "";

    @SerializeField(index = 6, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 7, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String cardNum = "";

    /**
     * cardAmount is a PriceType written with the Price serialize type, so the amount travels in
     * that type's own encoding. It starts as a fresh PriceType rather than null.
     */
    @SerializeField(index = 7, format = "", length = 0, require = false, serverType = "", type = SerializeType.Price)
    @ProtoBufferField(tag = 8, type = ProtoBufferField.Datatype.Price, label = ProtoBufferField.Label.OPTIONAL)
    public PriceType cardAmount = new PriceType();

    /**
     * optType defaults to 0. An int cannot be empty, so an unset optType cannot be told apart from
     * an explicit 0.
     */
    @SerializeField(index = 8, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 9, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int optType = 0;

    @SerializeField(index = 9, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 10, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String selectedInsNum = "";

    /**
     * Starts as an empty SDiscountSubInformationModel rather than null, so callers can set its
     * fields directly without creating it first.
     */
    @SerializeField(index = 10, format = "", length = 0, require = false, serverType = "", type = SerializeType.NullableClass)
    @ProtoBufferField(tag = 11, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.OPTIONAL)
    public SDiscountSubInformationModel sDiscountInfoModel = new SDiscountSubInformationModel();
    /**
     * The service code is a fixed string set on construction and is not derived from any field.
     * Every clone inherits it as well.
     */
    public UnifiedCardStageInfoQueryRequest() {
        realServiceCode = "31101104";
    }

    /**
     * super.clone() copies field by field, so the clone shares cardAmount and sDiscountInfoModel
     * with the original, and editing inside either one changes both. Reassigning requestId or
     * optType on the clone leaves the original unchanged.
     */
    @Override
    public UnifiedCardStageInfoQueryRequest clone() {
        UnifiedCardStageInfoQueryRequest model = null;
        try {
            // If super.clone() throws, the stack trace is printed and model stays null. Callers
            // then receive null instead of an exception and must check for it.
            model = (UnifiedCardStageInfoQueryRequest) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
