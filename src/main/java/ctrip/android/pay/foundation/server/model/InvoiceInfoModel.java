/*
 * Holds invoice options for a payment as a bean whose fields each carry a SerializeField index and
 * a ProtoBufferField tag, so the same values can be written in either format; clone gives a copy
 * to edit without touching the original.
 */
package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.PriceType;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;

/**
 * 发票信息实体
 */
public class InvoiceInfoModel extends CtripBusinessBean implements Cloneable {

    @SerializeField(type = SerializeType.Boolean, index = 0)
    @ProtoBufferField(tag = 1, label = ProtoBufferField.Label.OPTIONAL, type = ProtoBufferField.Datatype.BOOL)
    public boolean needInvoice = false;
    @SerializeField(type = SerializeType.Price, index = 1)
    @ProtoBufferField(tag = 2, label = ProtoBufferField.Label.OPTIONAL, type = ProtoBufferField.Datatype.Price)
    public PriceType invoiceDeliveryFee = new PriceType();
    @SerializeField(type = SerializeType.Boolean, index = 2)
    @ProtoBufferField(tag = 3, label = ProtoBufferField.Label.OPTIONAL, type = ProtoBufferField.Datatype.BOOL)
    public boolean includeInTotalPrice = false;

    public InvoiceInfoModel() {
        super.realServiceCode = "31000102";
    }

    @Override
    public InvoiceInfoModel clone() {
        InvoiceInfoModel clone = null;
        try {
            // Nothing after this call replaces invoiceDeliveryFee, so the copy keeps whatever
            // PriceType reference super.clone gives it; if the call throws, the trace is printed
            // and null is returned.
            clone = (InvoiceInfoModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return clone;
    }
}
