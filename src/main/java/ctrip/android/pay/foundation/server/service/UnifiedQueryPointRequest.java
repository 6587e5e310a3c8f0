/*
 * Request bean for service code 31103501. It carries seventeen fields describing a payment card,
 * its holder and an amount, alongside a request id and a pay token. Only requestId and payToken
 * are required; the other fifteen are optional and default to empty strings or zero.
 * SerializeField indexes run 0 to 16 and protobuf tags 1 to 17 in declaration order, so a field
 * appended to this pattern would take index 17 and tag 18.
 */
package ctrip.android.pay.foundation.server.service;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;
import ctrip.business.handle.protobuf.ProtoBufferField;
import ctrip.business.handle.protobuf.ProtoBufferField.Datatype;
import ctrip.business.handle.protobuf.ProtoBufferField.Label;

public class UnifiedQueryPointRequest extends CtripBusinessBean implements Cloneable {

    public UnifiedQueryPointRequest() {
        super.realServiceCode = "31103501";
    }

    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 1, type = Datatype.STRING)
    public String requestId = "";

    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 2, type = Datatype.STRING)
    public String payToken = "";

    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 3, type = Datatype.STRING)
    public String brandId = "";

    @SerializeField(format = "", index = 3, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 4, type = Datatype.STRING)
    public String channelId = "";

    @SerializeField(format = "", index = 4, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 5, type = Datatype.STRING)
    public String cardNo = "";

    /**
     * cardInfoId is a 64-bit long. The last field, sCardInfoId, is a separate String, and this
     * class does nothing to link the two.
     */
    @SerializeField(format = "", index = 5, length = 0, require = false, serverType = "", type = SerializeType.Int20)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 6, type = Datatype.INT64)
    public long cardInfoId = 0;

    /**
     * expiryDate and the card, holder, id and phone strings that follow have empty format
     * attributes, so this bean enforces no layout on them.
     */
    @SerializeField(format = "", index = 6, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 7, type = Datatype.STRING)
    public String expiryDate = "";

    @SerializeField(format = "", index = 7, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 8, type = Datatype.STRING)
    public String cardVerifyNo = "";

    @SerializeField(format = "", index = 8, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 9, type = Datatype.STRING)
    public String cardHolder = "";

    @SerializeField(format = "", index = 9, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 10, type = Datatype.STRING)
    public String idType = "";

    @SerializeField(format = "", index = 10, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 11, type = Datatype.STRING)
    public String idNumber = "";

    @SerializeField(format = "", index = 11, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 12, type = Datatype.STRING)
    public String phoneNum = "";

    /**
     * The bean states no unit or scale for amount, and its default 0 is indistinguishable from an
     * explicit zero amount.
     */
    @SerializeField(format = "", index = 12, length = 0, require = false, serverType = "", type = SerializeType.Int20)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 13, type = Datatype.INT64)
    public long amount = 0;

    @SerializeField(format = "", index = 13, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 14, type = Datatype.STRING)
    public String bindId = "";

    /**
     * A 64-bit long, so it can hold up to 64 bits; this class gives none of them a meaning.
     */
    @SerializeField(format = "", index = 14, length = 0, require = false, serverType = "", type = SerializeType.Int20)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 15, type = Datatype.INT64)
    public long cardStatusBitmap = 0;

    /**
     * pointStatus pairs Int10 with INT32 like the other int fields in these beans, and its format
     * lists no allowed codes.
     */
    @SerializeField(format = "", index = 15, length = 0, require = false, serverType = "", type = SerializeType.Int10)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 16, type = Datatype.INT32)
    public int pointStatus = 0;

    @SerializeField(format = "", index = 16, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    @ProtoBufferField(label = Label.OPTIONAL, tag = 17, type = Datatype.STRING)
    public String sCardInfoId = "";

    @Override
    public UnifiedQueryPointRequest clone() {
        // Starts as null, so a throwing super.clone() leads to a printed stack trace and a null
        // return.
        UnifiedQueryPointRequest result = null;

        try {
            result = (UnifiedQueryPointRequest) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
