/*
 * Carries a rate query reply: a result code and message plus two repeated message lists, one of
 * BasicItemSettingModel and one of PayTransInformationModel. The list fields pair
 * SerializeType.List with the protobuf REPEATED label. Indices 0 to 3 map to tags 1 to 4, and the
 * constructor fixes realServiceCode.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.android.pay.foundation.server.basicModel.BasicItemSettingModel;
import ctrip.android.pay.foundation.server.model.PayTransInformationModel;
import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import java.util.ArrayList;

/**
 * 外卡费率查询
 */
public class PaymentRateQueryResponse extends CtripBusinessBean implements Cloneable {
    @SerializeField(index = 0, format = "", length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(tag = 1, type = ProtoBufferField.Datatype.INT32, label = ProtoBufferField.Label.OPTIONAL)
    public int resultCode = 0;

    @SerializeField(index = 1, format = "", length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(tag = 2, type = ProtoBufferField.Datatype.STRING, label = ProtoBufferField.Label.OPTIONAL)
    public String resultMessage = "";

    /**
     * This starts as an empty ArrayList, so a new bean whose reply has no entries reports size 0
     * instead of null.
     */
    @SerializeField(index = 2, format = "", length = 0, require = false, serverType = "", type = SerializeType.List)
    @ProtoBufferField(tag = 3, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<BasicItemSettingModel> payDisplaySettingsList = new ArrayList<BasicItemSettingModel>();

    /**
     * Tag 4 follows the same rule: it is repeated and an empty list by default.
     */
    @SerializeField(index = 3, format = "", length = 0, require = false, serverType = "", type = SerializeType.List)
    @ProtoBufferField(tag = 4, type = ProtoBufferField.Datatype.MESSAGE, label = ProtoBufferField.Label.REPEATED)
    public ArrayList<PayTransInformationModel> payTransInfosList = new ArrayList<PayTransInformationModel>();
    public PaymentRateQueryResponse() {
        realServiceCode = "31101105";
    }

    @Override
    public PaymentRateQueryResponse clone() {
        PaymentRateQueryResponse model = null;
        try {
            // This method copies neither list; whatever super.clone() does with these references
            // applies to the copy.
            model = (PaymentRateQueryResponse) super.clone();
        } catch (Exception e) {
            // A failure is printed and leaves the method returning null.
            e.printStackTrace();
        }
        return model;
    }
}
